/*
 * Handles a dialog button by ending the current turn through finishTurn on the two-player bet
 * view; the dialog and the button index are ignored.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class CancelRoundListener implements DialogInterface.OnClickListener {
    private BetBigTwoPlayerGameView gameView;

    CancelRoundListener(BetBigTwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.finishTurn();
    }
}
