/*
 * Dialog handler that cancels the countdown, then opens the two-player result screen with request
 * code 1 and the same extras the other result handlers send.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaidTimeoutResultListener implements DialogInterface.OnClickListener {


    PaidTimeoutResultListener(GoMillionaireTwoPlayerGameViewPaid gameView) {

        game=gameView;
      }

	
	private GoMillionaireTwoPlayerGameViewPaid game;
		
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		game.timer.cancel();
        Intent intent = new Intent(game, TwoPlayerGameResult.class);
		
		intent.putExtra("user1", game.player1);
		intent.putExtra("user2", game.player2);
		intent.putExtra("gameid", game.gameid);
		// Each score is appended to an empty string, so the result screen receives text rather
		// than a number.
		intent.putExtra("score1", game.score1+"");
		intent.putExtra("score2", game.score2+"");
		intent.putExtra("player_1_answer_given", game.player1Answered);
		intent.putExtra("player_2_answer_given", game.player2Answered);
		intent.putExtra("title",game.title);
		game.startActivityForResult(intent, 1);
	}
}
