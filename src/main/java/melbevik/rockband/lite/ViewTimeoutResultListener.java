/*
 * Dialog handler that cancels the countdown, then opens the two-player result screen with request
 * code 1 and the same extras as the other result handlers.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ViewTimeoutResultListener implements DialogInterface.OnClickListener {

        
    ViewTimeoutResultListener(GoMillionaireTwoPlayerGameView twoPlayerGameView) {

       view=twoPlayerGameView;
      }

	
	private GoMillionaireTwoPlayerGameView view;
		
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		view.countdownTimer.cancel();
        Intent intent = new Intent(view, TwoPlayerGameResult.class);
        
        intent.putExtra("user1", view.user1);
        intent.putExtra("user2", view.user2);
        intent.putExtra("gameid", view.gameId);
		// Each score is appended to an empty string, so it travels as text, not as a number.
		intent.putExtra("score1", view.score1+"");
		intent.putExtra("score2", view.score2+"");	
		intent.putExtra("player_1_answer_given", view.player1AnswersGiven);	
		intent.putExtra("player_2_answer_given", view.player2AnswersGiven);	

		intent.putExtra("title",view.title);
		
		view.startActivityForResult(intent, 1);

		
	}
}
