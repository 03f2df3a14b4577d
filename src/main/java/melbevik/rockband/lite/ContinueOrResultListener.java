/*
 * After a dialog button press, either ends the two-player bet game with the result screen or moves
 * on to the next turn.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ContinueOrResultListener implements DialogInterface.OnClickListener {
    private BetBigTwoPlayerGameView gameView;

    ContinueOrResultListener(BetBigTwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The game ends when player 1's score is 0 or the current question is the last; with 10
        // questions, index 9 ends it. score2 is not tested.
        if (this.gameView.score1 == 0 || this.gameView.questionIndex == this.gameView.questions.size() - 1) {
            Intent intent = new Intent(this.gameView, TwoPlayerGameResult.class);
            intent.putExtra("gameid", this.gameView.gameId);
            intent.putExtra("user1", this.gameView.user1);
            intent.putExtra("user2", this.gameView.user2);
            intent.putExtra("score1", this.gameView.score1 + "");
            intent.putExtra("score2", this.gameView.score2 + "");
            intent.putExtra("title", this.gameView.title + "");
            this.gameView.startActivityForResult(intent, 1);
            // Returning here keeps nextTurn from running once the result screen has been started.
            return;
        }
        this.gameView.nextTurn();
    }
}
