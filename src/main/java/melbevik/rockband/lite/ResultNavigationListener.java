/*
 * Chooses the screen that follows when the ok button of a two-player game dialog is pressed. It
 * uses the same tests, in the same order and with the same extras, as FlagQuestionListener4, but
 * logs no analytics event and starts no submit thread. The listener changes no game state, so the
 * next screen depends only on player1Alive, player2Alive, questionIndex, currentPlayer and the
 * size of questions.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
*The on click listener used for handling what to do when
*the ok button is pressed by the player. The listener displays either the
*multi-player game result activity, or the status activity for the next turn.
*/
final class ResultNavigationListener implements DialogInterface.OnClickListener {

	private GameButtonClickListener game;

	ResultNavigationListener(GameButtonClickListener game) {
		this.game = game;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This test comes first, so a game where both players are out always ends, even with
		// questions left.
		if (game. gameView.player1Alive == 0 && game. gameView.player2Alive == 0)  {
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
		else if (game. gameView.questionIndex >= game. gameView.questions.size()) {
			// A questionIndex at or past the end of questions means no question remains to ask;
			// for example, 10 questions and questionIndex 10 land here.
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
			// On the last question the game ends only after player 2's turn or if player 2 is out.
			// With player 1 to move and player 2 still in, play goes to the status screen for one
			// more turn.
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
			// answers_given counts the questions through the current one, so questionIndex 3 sends
			// 4. The activity is started for a result with request code 9.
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
