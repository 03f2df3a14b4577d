/*
 * Dialog button handler that only reopens the two-player game's score dialog and changes no game
 * state itself.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ResumeGameListener implements DialogInterface.OnClickListener {
    private TwoPlayerGameView gameView;
    ResumeGameListener(TwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.showScoreDialog();
    }
}
