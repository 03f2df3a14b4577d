/*
 * Dialog handler that opens the two-player result screen with request code 1. It carries both user
 * names, the game id, both scores as strings, each player's answers-given value and the title.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ViewResultDialogListener implements DialogInterface.OnClickListener {

       
	ViewResultDialogListener(GoMillionaireTwoPlayerGameView twoPlayerGameView) {

        	view=twoPlayerGameView;
          }

		
		private GoMillionaireTwoPlayerGameView view;
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
    
			// Unlike the quit and timeout handlers, no countdown is cancelled here.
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
