/*
 * Handles a dialog button by moving the two-player bet game on with nextTurn, whichever button
 * index was passed.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ContinueClickListener implements DialogInterface.OnClickListener {
    private BetBigTwoPlayerGameView gameView;

    ContinueClickListener(BetBigTwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.nextTurn();
    }
}
