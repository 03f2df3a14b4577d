/*
 * Dialog handler that gives the next question of the paid screen to player 1. It sets player 2's
 * lost stage to 2 and players to 1, then shows score1. It moves nQslno on by one and sets each
 * lifeline button from player 1's flags. Last, it either reports the shared run as finished or
 * resets the answer area and starts a new countdown.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.view.View;

final class PaidPlayer1AnswerListener implements DialogInterface.OnClickListener {


    PaidPlayer1AnswerListener(GoMillionaireTwoPlayerGameViewPaid gameView) {

        game=gameView;
      }

	
	private GoMillionaireTwoPlayerGameViewPaid game;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
      
		game.nPlayer2LostStage = 2;
		game.players = 1;
		game.scoredisplay.setText((new StringBuilder(String.valueOf(game.currentCurrency))).append(game.formatWithCommas((new StringBuilder(String.valueOf(game.score1))).toString())).toString());
		game.nQslno++;
		if(game.nPlayer1Help1Available==1){
				game.m_rounds_aid1.setClickable(true);
				game.m_rounds_aid1.setBackgroundResource(R.drawable.life1on);
		}else{
				game.m_rounds_aid1.setClickable(false);
				game.m_rounds_aid1.setBackgroundResource(R.drawable.life1off);
		}
		if(game.nPlayer2Help1Available==1){
				game.m_rounds_aid2.setClickable(true);				
				game.m_rounds_aid2.setBackgroundResource(R.drawable.life2on);
		}else{
				game.m_rounds_aid2.setClickable(false);
				game.m_rounds_aid2.setBackgroundResource(R.drawable.life2off);
		}
		game.showQuestion(game.nQslno);
		game.updateAnswerBackgrounds();
		// nQslno counts from zero, so after it moves from 4 to 5 the counter reads 6/12; the 12 is
		// fixed text.
		game.runcounter.setText((new StringBuilder(String.valueOf(game.nQslno + 1))).append("/12").toString());
		game.tracker.trackPageView("/Android/Question");
		// The finished check uses the index after the increment, so multistartno is compared with
		// the question just loaded.
		if(game.multiquestionfinished==true && game.multistartno==game.nQslno){
				game.showMultiPlayerQuestionsComplete();
		}else{
			game.lltimer.setVisibility(View.VISIBLE);
			game.llquestion.setVisibility(View.GONE);
			// All four options are made visible again, undoing any hiding left from the previous
			// question.
			game.optionA.setVisibility(View.VISIBLE);
			game.optionB.setVisibility(View.VISIBLE);
			game.optionC.setVisibility(View.VISIBLE);
			game.optionD.setVisibility(View.VISIBLE);
			game.llanswer.setLayoutAnimation(game.lac);
			game.lltimer.startAnimation(game.animation);
			game.enableOptions();
			if (game.soundEnabled == 1)
				game.playMusic(game.nextTicker(), true);
			game.timer.start();
		}
	}
}
