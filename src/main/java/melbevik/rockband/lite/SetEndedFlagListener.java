/*
 * Dialog button handler that sets keyConsumed to true on the one-player game view;
 * ExitToHomeListener3 sets that flag false when leaving.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetEndedFlagListener implements DialogInterface.OnClickListener {
    private GoMillionaireOnePlayerGameView view;

    SetEndedFlagListener(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        view.keyConsumed = true;
    }
}
