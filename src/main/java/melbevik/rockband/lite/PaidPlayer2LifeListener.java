/*
 * Dialog handler with the same body as PaidPlayer2AnswerListener. It passes the turn to player 2,
 * advances nQslno, shows score2 and sets the lifeline buttons from player 2's flags. It then
 * either calls showMultiPlayerQuestionsComplete, or shows the timer layout, restores the four
 * options, plays the timer sound when soundEnabled is 1 and starts the countdown.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.view.View;

final class PaidPlayer2LifeListener implements DialogInterface.OnClickListener {


    PaidPlayer2LifeListener(GoMillionaireTwoPlayerGameViewPaid gameView) {

        game=gameView;
      }


	private GoMillionaireTwoPlayerGameViewPaid game;
	

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
       
		game.nPlayer1LostStage = 3;
		game.players = 2;
		// The index is raised before showQuestion and the finished check, so both see the new
		// question: from 7 it loads question 8 and the counter reads 9/12.
		game.nQslno++;
        
		game.scoredisplay.setText((new StringBuilder(String.valueOf(game.currentCurrency))).append(game.formatWithCommas((new StringBuilder(String.valueOf(game.score2))).toString())).toString());
		if(game.nPlayer1Help2Available==1){
		    
			game.m_rounds_aid1.setClickable(true);	    
			game.m_rounds_aid1.setBackgroundResource(R.drawable.life1on);
			
	    }else{
		    game.m_rounds_aid1.setClickable(false);
		    game.m_rounds_aid1.setBackgroundResource(R.drawable.life1off);
	    }
		if(game.nPlayer2Help2Available==1){
			game.m_rounds_aid2.setClickable(true);
			game.m_rounds_aid2.setBackgroundResource(R.drawable.life2on);

	    }else{
		    game.m_rounds_aid2.setClickable(false);
		    game.m_rounds_aid2.setBackgroundResource(R.drawable.life2off);
        }
		
       game.showQuestion(game.nQslno); 
	   game.updateAnswerBackgrounds();
	   game.runcounter.setText((new StringBuilder(String.valueOf(game.nQslno + 1))).append("/12").toString());
	   game.tracker.trackPageView("/Android/Question");
	   if(game.multiquestionfinished==true && game.multistartno==game.nQslno){
		  game.showMultiPlayerQuestionsComplete();
	   }else{
	   
			  game.lltimer.setVisibility(View.VISIBLE);
	 	      game.llquestion.setVisibility(View.GONE);
	          game.optionA.setVisibility(View.VISIBLE);
	          game.optionB.setVisibility(View.VISIBLE);
		      game.optionC.setVisibility(View.VISIBLE);
		      game.optionD.setVisibility(View.VISIBLE);
		      game.llanswer.setLayoutAnimation(game.lac);
		      game.lltimer.startAnimation(game.animation);
         game.enableOptions();
         // The sound depends on the setting, but the countdown starts either way.
         if (game.soundEnabled == 1)
             game.playMusic(game.nextTicker(), true);
         game.timer.start();
	   }
	}
}
