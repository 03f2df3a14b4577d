/*
 * Decides, after a dialog button is pressed, whether the two-player game ends or goes on, using
 * only state on the owner's game activity. It opens TwoPlayerGameResult with request code 1 in
 * three cases: both players are out, the question index has reached or passed the list size, or
 * the last question is reached under the players condition. All three cases send the same names,
 * game id, scores, answer flags and title. Otherwise it opens goMillionaireStatus with request
 * code 9, so the game's result handler can tell the two returns apart by code.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class AnswerResultListener implements DialogInterface.OnClickListener {
    /**
     * Only the game field of this owner is read here.
     */
    private PaidButtonClickListener owner;

    AnswerResultListener(PaidButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both in-game counters at 0 means neither player is still in, so the game ends whatever
        // question it is on.
        if ((owner.game.nPlayer1InGame == 0) && (owner.game.nPlayer2InGame == 0)) {
            Intent intent = new Intent(owner.game, TwoPlayerGameResult.class);
            intent.putExtra("user1", owner.game.player1);
            intent.putExtra("user2", owner.game.player2);
            intent.putExtra("gameid", owner.game.gameid);
            // Scores go to the result screen as strings through + "", while the status branch
            // below sends the raw values.
            intent.putExtra("score1", owner.game.score1 + "");
            intent.putExtra("score2", owner.game.score2 + "");
            intent.putExtra("player_1_answer_given", owner.game.player1Answered);
            intent.putExtra("player_2_answer_given", owner.game.player2Answered);
            intent.putExtra("title", owner.game.title);
            owner.game.startActivityForResult(intent, 1);
        } else if (owner.game.nQslno >= owner.game.alMain1.size()) {
            Intent intent = new Intent(owner.game, TwoPlayerGameResult.class);
            intent.putExtra("user1", owner.game.player1);
            intent.putExtra("user2", owner.game.player2);
            intent.putExtra("gameid", owner.game.gameid);
            intent.putExtra("score1", owner.game.score1 + "");
            intent.putExtra("score2", owner.game.score2 + "");
            intent.putExtra("player_1_answer_given", owner.game.player1Answered);
            intent.putExtra("player_2_answer_given", owner.game.player2Answered);
            intent.putExtra("title", owner.game.title);
            owner.game.startActivityForResult(intent, 1);
        } else if ((owner.game.nQslno == owner.game.alMain1.size() - 1) && (owner.game.players == 2 || owner.game.nPlayer2InGame == 0)) {
            Intent intent = new Intent(owner.game, TwoPlayerGameResult.class);
            intent.putExtra("user1", owner.game.player1);
            intent.putExtra("user2", owner.game.player2);
            intent.putExtra("gameid", owner.game.gameid);
            intent.putExtra("score1", owner.game.score1 + "");
            intent.putExtra("score2", owner.game.score2 + "");
            intent.putExtra("player_1_answer_given", owner.game.player1Answered);
            intent.putExtra("player_2_answer_given", owner.game.player2Answered);
            intent.putExtra("title", owner.game.title);
            owner.game.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(owner.game, goMillionaireStatus.class);
            intent.putExtra("gamemode", 2);
            intent.putExtra("player1status", owner.game.nPlayer1InGame);
            intent.putExtra("player2status", owner.game.nPlayer2InGame);
            intent.putExtra("currentPlayer", owner.game.players);
            intent.putExtra("player1score", owner.game.score1);
            intent.putExtra("player2score", owner.game.score2);
            // nQslno is zero-based, so index 3 reports 4 answers given.
            intent.putExtra("answers_given", owner.game.nQslno + 1);
            owner.game.startActivityForResult(intent, 9);
        }
    }
}
