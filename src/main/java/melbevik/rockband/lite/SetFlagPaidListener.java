/*
 * Dialog button handler that sets keyHandled to true on the paid one-player game view.
 * ExitPaidListener sets it back to false.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetFlagPaidListener implements DialogInterface.OnClickListener {
    private GoMillionaireOnePlayerGameViewPaid paidGameView;

    SetFlagPaidListener(GoMillionaireOnePlayerGameViewPaid paidGameView) {
        this.paidGameView = paidGameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        paidGameView.keyHandled = true;
    }
}
