/*
 * Reports the question on screen as flagged, then routes the two-player game exactly as the
 * answer-result dialog does. It logs a Flag_Question analytics event with the question's id and
 * starts QuestionRequestThread4 with this listener. Without waiting for that thread, it picks the
 * next screen. It opens TwoPlayerGameResult (request code 1) when both players are out, the index
 * is at or past the list end, or the last question is reached under the players condition.
 * Otherwise it opens goMillionaireStatus (request code 9).
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class FlagAndContinueListener implements DialogInterface.OnClickListener {
    final PaidButtonClickListener holder;

    FlagAndContinueListener(PaidButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // alMain1.get(nQslno) runs before the range checks below, so nQslno must point at an
        // existing question here; the event value is 1 for each flag.
        this.holder.game.tracker.trackEvent(this.holder.game.res.getString(R.string.strPlatformTopic), "Flag_Question", ((Question) this.holder.game.alMain1.get(this.holder.game.nQslno)).questionId, 1);
        // The request thread runs alongside the screen change below; nothing waits for it or reads
        // its outcome.
        new QuestionRequestThread4(this).start();
        // Both in-game counters at 0 means neither player is still in.
        if ((this.holder.game.nPlayer1InGame == 0) && (this.holder.game.nPlayer2InGame == 0)) {
            Intent i = new Intent(this.holder.game, TwoPlayerGameResult.class);
            i.putExtra("user1", this.holder.game.player1);
            i.putExtra("user2", this.holder.game.player2);
            i.putExtra("gameid", this.holder.game.gameid);
            // Scores are sent as strings here, but as raw values to the status screen.
            i.putExtra("score1", this.holder.game.score1 + "");
            i.putExtra("score2", this.holder.game.score2 + "");
            i.putExtra("player_1_answer_given", this.holder.game.player1Answered);
            i.putExtra("player_2_answer_given", this.holder.game.player2Answered);
            i.putExtra("title", this.holder.game.title);
            this.holder.game.startActivityForResult(i, 1);
        } else if (this.holder.game.nQslno >= this.holder.game.alMain1.size()) {
            Intent i = new Intent(this.holder.game, TwoPlayerGameResult.class);
            i.putExtra("user1", this.holder.game.player1);
            i.putExtra("user2", this.holder.game.player2);
            i.putExtra("gameid", this.holder.game.gameid);
            i.putExtra("score1", this.holder.game.score1 + "");
            i.putExtra("score2", this.holder.game.score2 + "");
            i.putExtra("player_1_answer_given", this.holder.game.player1Answered);
            i.putExtra("player_2_answer_given", this.holder.game.player2Answered);
            i.putExtra("title", this.holder.game.title);
            this.holder.game.startActivityForResult(i, 1);
        } else if ((this.holder.game.nQslno == this.holder.game.alMain1.size() - 1) && (this.holder.game.players == 2 || this.holder.game.nPlayer2InGame == 0)) {
            Intent i = new Intent(this.holder.game, TwoPlayerGameResult.class);
            i.putExtra("user1", this.holder.game.player1);
            i.putExtra("user2", this.holder.game.player2);
            i.putExtra("gameid", this.holder.game.gameid);
            i.putExtra("score1", this.holder.game.score1 + "");
            i.putExtra("score2", this.holder.game.score2 + "");
            i.putExtra("player_1_answer_given", this.holder.game.player1Answered);
            i.putExtra("player_2_answer_given", this.holder.game.player2Answered);
            i.putExtra("title", this.holder.game.title);
            this.holder.game.startActivityForResult(i, 1);
        } else {
            Intent i = new Intent(this.holder.game, goMillionaireStatus.class);
            i.putExtra("gamemode", 2);
            i.putExtra("player1status", this.holder.game.nPlayer1InGame);
            i.putExtra("player2status", this.holder.game.nPlayer2InGame);
            i.putExtra("currentPlayer", this.holder.game.players);
            i.putExtra("player1score", this.holder.game.score1);
            i.putExtra("player2score", this.holder.game.score2);
            // The zero-based index plus one gives answers_given, so index 3 sends 4.
            i.putExtra("answers_given", this.holder.game.nQslno + 1);
            this.holder.game.startActivityForResult(i, 9);
        }
    }
}
