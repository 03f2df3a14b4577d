/*
 * Dialog button handler that sets backKeyEnabled to true on the paid two-player game view;
 * TwoPlayerExitListener sets the same flag false on exit.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetBackKeyFlagListener implements DialogInterface.OnClickListener {
    private GoMillionaireTwoPlayerGameViewPaid view;

    SetBackKeyFlagListener(GoMillionaireTwoPlayerGameViewPaid view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        view.backKeyEnabled = true;
    }
}
