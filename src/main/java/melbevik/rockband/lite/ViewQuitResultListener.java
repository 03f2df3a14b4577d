/*
 * Dialog handler that cancels the countdown, then opens the two-player result screen with request
 * code 1. It passes both user names, the game id, both scores as strings, each player's
 * answers-given value and the title.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ViewQuitResultListener implements DialogInterface.OnClickListener {

	 
	    ViewQuitResultListener(GoMillionaireTwoPlayerGameView twoPlayerGameView) {

	        view=twoPlayerGameView;
	      }

		
		private GoMillionaireTwoPlayerGameView view;
		
		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			// Stopping the countdown first keeps it from running on while the result screen is up.
			view.countdownTimer.cancel();
	        Intent intent = new Intent(view, TwoPlayerGameResult.class);
			
			intent.putExtra("user1", view.user1);
			intent.putExtra("user2", view.user2);
			intent.putExtra("gameid", view.gameId);
			intent.putExtra("score1", view.score1+"");
			intent.putExtra("score2", view.score2+"");
			
			intent.putExtra("player_1_answer_given", view.player1AnswersGiven);	
			intent.putExtra("player_2_answer_given", view.player2AnswersGiven);
			intent.putExtra("title",view.title);
			
			view.startActivityForResult(intent, 1);
		}
}
