/*
 * Dialog button handler whose only effect is setting keyConsumed to true on the fast two-player
 * game view.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetKeyConsumedFlagListener implements DialogInterface.OnClickListener {
    private GoFastTwoPlayerGameView view;

    SetKeyConsumedFlagListener(GoFastTwoPlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        view.keyConsumed = true;
    }
}
