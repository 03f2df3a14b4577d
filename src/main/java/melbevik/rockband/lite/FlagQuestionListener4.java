/*
 * Handles the confirming button of the flag-question dialog in the two-player game. It logs an
 * analytics event for the current question, starts GoMillionaireSubmitThread and then opens the
 * next screen without waiting for that thread. Every value it reads comes from the game view
 * reached through game.gameView. The branches are tried in order, and the first three open
 * TwoPlayerGameResult with identical extras, so any change to those extras has to be made in each
 * copy.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
*The on click listener used for flagging the current question. The flag is
*recorded and submitted, then the player is sent on to either the result
*activity or the status activity for the next turn.
*/
final class FlagQuestionListener4 implements DialogInterface.OnClickListener {

	final GameButtonClickListener game;

	FlagQuestionListener4(GameButtonClickListener game) {
		this.game = game;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The event label is the id of the question at questionIndex, so that index has to point
		// into questions when this runs.
		game. gameView.analyticsTracker.trackEvent(
				game. gameView.resources.getString(R.string.strPlatformTopic),
				"Flag_Question", ((Question) game. gameView.questions.get(game. gameView.questionIndex)).questionId, 1);
		// The submit runs on its own thread, and the screen change below does not wait for it to
		// finish.
		Thread thread = new GoMillionaireSubmitThread(this);
		thread.start();
		// This branch is checked first, so when both players are out the game ends at once,
		// however many questions are left.
		if (game. gameView.player1Alive == 0 && game. gameView.player2Alive == 0) {
			Intent intent = new Intent(game. gameView, TwoPlayerGameResult.class);
			intent.putExtra("user1", game. gameView.user1);
			intent.putExtra("user2", game. gameView.user2);
			intent.putExtra("gameid", game. gameView.gameId);
			// Scores reach the result screen as strings, while the status branch passes them
			// unconverted.
			intent.putExtra("score1", game. gameView.score1 + "");
			intent.putExtra("score2", game. gameView.score2 + "");
			intent.putExtra("player_1_answer_given", game. gameView.player1AnswersGiven);
			intent.putExtra("player_2_answer_given", game. gameView.player2AnswersGiven);
			intent.putExtra("title", game. gameView.title);

			game. gameView.startActivityForResult(intent, 1);
		}
		else if (game. gameView.questionIndex >= game. gameView.questions.size()) {
			Intent intent = new Intent(game. gameView, TwoPlayerGameResult.class);
			intent.putExtra("user1", game. gameView.user1);
			intent.putExtra("user2", game. gameView.user2);
			intent.putExtra("gameid", game. gameView.gameId);
			intent.putExtra("score1", game. gameView.score1 + "");
			intent.putExtra("score2", game. gameView.score2 + "");
			intent.putExtra("player_1_answer_given", game. gameView.player1AnswersGiven);
			intent.putExtra("player_2_answer_given", game. gameView.player2AnswersGiven);
			intent.putExtra("title", game. gameView.title);

			game. gameView.startActivityForResult(intent, 1);
		}
		else if (game. gameView.questionIndex == (game. gameView.questions.size() -1)&& (game. gameView.currentPlayer == 2 || game. gameView.player2Alive == 0)) {
			// This branch covers the last question once player 2 has had a turn or is out. For
			// example, with 10 questions, questionIndex 9 and currentPlayer 2 the game ends here;
			// with currentPlayer 1 and player 2 still in, it falls through to the status screen.
			Intent intent = new Intent(game. gameView, TwoPlayerGameResult.class);
			intent.putExtra("user1", game. gameView.user1);
			intent.putExtra("user2", game. gameView.user2);
			intent.putExtra("gameid", game. gameView.gameId);
			intent.putExtra("score1", game. gameView.score1 + "");
			intent.putExtra("score2", game. gameView.score2 + "");
			intent.putExtra("player_1_answer_given", game. gameView.player1AnswersGiven);
			intent.putExtra("player_2_answer_given", game. gameView.player2AnswersGiven);
			intent.putExtra("title", game. gameView.title);

			game. gameView.startActivityForResult(intent, 1);
		}
		else {
			// Otherwise the status screen shows the next turn with gamemode 2 and request code 9.
			// answers_given is one more than questionIndex, so index 4 reports 5.
			Intent intent = new Intent(game. gameView, goMillionaireStatus.class);
			intent.putExtra("gamemode", 2);
			intent.putExtra("player1status", game. gameView.player1Alive);
			intent.putExtra("player2status", game. gameView.player2Alive);
			intent.putExtra("currentPlayer", game. gameView.currentPlayer);
			intent.putExtra("player1score", game. gameView.score1);
			intent.putExtra("player2score", game. gameView.score2);
			intent.putExtra("answers_given", game. gameView.questionIndex + 1);
			game. gameView.startActivityForResult(intent, 9);

		}
	}
}
