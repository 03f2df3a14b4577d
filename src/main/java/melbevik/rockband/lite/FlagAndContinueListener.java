package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Flags the current question, then opens the same result or status screen that
 * AnswerResultListener opens.
 */
final class FlagAndContinueListener implements DialogInterface.OnClickListener {
    final PaidButtonClickListener holder;

    FlagAndContinueListener(PaidButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is recorded while questionIndex is still valid, before the index check below.
        this.holder.game.analytics.track(this.holder.game.resources.getString(R.string.strPlatformTopic), "Flag_Question", ((Question) this.holder.game.questions.get(this.holder.game.questionIndex)).questionId, 1);
        new QuestionRequestThread4(this).start();
        // Both statuses at 0 means the game is over before the question count is checked.
        if ((this.holder.game.player1Status == 0) && (this.holder.game.player2Status == 0)) {
            Intent i = new Intent(this.holder.game, TwoPlayerGameResult.class);
            i.putExtra("user1", this.holder.game.user1);
            i.putExtra("user2", this.holder.game.user2);
            i.putExtra("gameid", this.holder.game.gameId);
            i.putExtra("score1", this.holder.game.score1 + "");
            i.putExtra("score2", this.holder.game.score2 + "");
            i.putExtra("player_1_answer_given", this.holder.game.player1Answered);
            i.putExtra("player_2_answer_given", this.holder.game.player2Answered);
            i.putExtra("title", this.holder.game.title);
            this.holder.game.startActivityForResult(i, 1);
        } else if (this.holder.game.questionIndex >= this.holder.game.questions.size()) {
            Intent i = new Intent(this.holder.game, TwoPlayerGameResult.class);
            i.putExtra("user1", this.holder.game.user1);
            i.putExtra("user2", this.holder.game.user2);
            i.putExtra("gameid", this.holder.game.gameId);
            i.putExtra("score1", this.holder.game.score1 + "");
            i.putExtra("score2", this.holder.game.score2 + "");
            i.putExtra("player_1_answer_given", this.holder.game.player1Answered);
            i.putExtra("player_2_answer_given", this.holder.game.player2Answered);
            i.putExtra("title", this.holder.game.title);
            this.holder.game.startActivityForResult(i, 1);
        } else if ((this.holder.game.questionIndex == this.holder.game.questions.size() - 1) && (this.holder.game.currentPlayer == 2)) {
            Intent i = new Intent(this.holder.game, TwoPlayerGameResult.class);
            i.putExtra("user1", this.holder.game.user1);
            i.putExtra("user2", this.holder.game.user2);
            i.putExtra("gameid", this.holder.game.gameId);
            i.putExtra("score1", this.holder.game.score1 + "");
            i.putExtra("score2", this.holder.game.score2 + "");
            i.putExtra("player_1_answer_given", this.holder.game.player1Answered);
            i.putExtra("player_2_answer_given", this.holder.game.player2Answered);
            i.putExtra("title", this.holder.game.title);
            this.holder.game.startActivityForResult(i, 1);
        } else {
            // Otherwise the status screen opens between turns with request code 9.
            Intent i = new Intent(this.holder.game, goMillionaireStatus.class);
            i.putExtra("gamemode", 2);
            i.putExtra("player1status", this.holder.game.player1Status);
            i.putExtra("player2status", this.holder.game.player2Status);
            i.putExtra("currentPlayer", this.holder.game.currentPlayer);
            i.putExtra("player1score", this.holder.game.score1);
            i.putExtra("player2score", this.holder.game.score2);
            // The count starts at 1, so index 4 is reported as 5 answers.
            i.putExtra("answers_given", this.holder.game.questionIndex + 1);
            this.holder.game.startActivityForResult(i, 9);
        }
    }
}
