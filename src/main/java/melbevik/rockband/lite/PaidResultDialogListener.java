/*
 * Dialog handler that opens the two-player result screen with request code 1. It carries both
 * player names, the game id, both scores as strings, each player's answers-given value and the
 * title.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaidResultDialogListener implements DialogInterface.OnClickListener {

    PaidResultDialogListener(GoMillionaireTwoPlayerGameViewPaid gameView) {

        game=gameView;
    }

	private GoMillionaireTwoPlayerGameViewPaid game;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Unlike the quit and timeout handlers, this one leaves the countdown untouched.
		Intent intent = new Intent(game, TwoPlayerGameResult.class);
		intent.putExtra("user1", game.player1);
		intent.putExtra("user2", game.player2);
		intent.putExtra("gameid", game.gameid);
		intent.putExtra("score1", game.score1+"");
		intent.putExtra("score2", game.score2+"");
		intent.putExtra("player_1_answer_given", game.player1Answered);
		intent.putExtra("player_2_answer_given", game.player2Answered);
		intent.putExtra("title",game.title);
		game.startActivityForResult(intent, 1);
	}
}
