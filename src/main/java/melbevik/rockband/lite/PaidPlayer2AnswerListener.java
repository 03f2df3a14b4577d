/*
 * Dialog handler that gives the next question of the paid screen to player 2. It sets player 1's
 * lost stage to 3 and players to 2, advances nQslno and shows score2. Each lifeline button is
 * enabled only while player 2's flag for it is 1. It then either ends the shared run or resets the
 * answer area and restarts the countdown.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.view.View;

final class PaidPlayer2AnswerListener implements DialogInterface.OnClickListener {

    PaidPlayer2AnswerListener(GoMillionaireTwoPlayerGameViewPaid gameView) {

        game=gameView;
      }

	
	private GoMillionaireTwoPlayerGameViewPaid game;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		game.nPlayer1LostStage = 3;
		game.players = 2;
		game.nQslno++;
        
		game.scoredisplay.setText((new StringBuilder(String.valueOf(game.currentCurrency))).append(game.formatWithCommas((new StringBuilder(String.valueOf(game.score2))).toString())).toString());
        // Player 2's flags are the Help2 ones: nPlayer1Help2Available drives the first button and
        // nPlayer2Help2Available the second.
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
		// When the run is marked finished and the new index equals multistartno, no timer, sound
		// or option reset happens.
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
        if (game.soundEnabled == 1)
            game.playMusic(game.nextTicker(), true);
        game.timer.start();
		}
	}
}
