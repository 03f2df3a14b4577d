package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Hands the turn to player 2 after a lost life in the paid game. Its steps match
 * PaidPlayer2AnswerListener.
 */
final class PaidPlayer2LifeListener implements DialogInterface.OnClickListener {


    PaidPlayer2LifeListener(GoMillionaireTwoPlayerGameViewPaid gamegeViewPaid) {

        game=gamegeViewPaid;
      }


	private GoMillionaireTwoPlayerGameViewPaid game;
	

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
       
		game.player1LostStage = 3;
		game.currentPlayer = 2;
		// The index is incremented before the question is shown; the lifeline button states use
		// the Help2 flags.
		game.questionIndex++;
        
		game.scoreButton.setText((new StringBuilder(String.valueOf(game.currencySymbol))).append(game.formatWithCommas((new StringBuilder(String.valueOf(game.score2))).toString())).toString());
		if(game.player1Help2Available==1){
		    
			game.lifelineButton1.setClickable(true);	    
			game.lifelineButton1.setBackgroundResource(R.drawable.life1on);
			
	    }else{
		    game.lifelineButton1.setClickable(false);
		    game.lifelineButton1.setBackgroundResource(R.drawable.life1off);
	    }
		if(game.player2Help2Available==1){
			game.lifelineButton2.setClickable(true);
			game.lifelineButton2.setBackgroundResource(R.drawable.life2on);

	    }else{
		    game.lifelineButton2.setClickable(false);
		    game.lifelineButton2.setBackgroundResource(R.drawable.life2off);
        }
		
       game.showQuestion(game.questionIndex); 
	   game.updateAnswerBackgrounds();
	   game.questionCounter.setText((new StringBuilder(String.valueOf(game.questionIndex + 1))).append("/12").toString());
	   game.tracker.trackEvent("/Android/Question");
	   // When all questions are used and the repeat start index is reached, the all-used dialog is
	   // shown instead of starting the timer.
	   if(game.allQuestionsUsed==true && game.repeatStartIndex==game.questionIndex){
		  game.showAllUsedDialog();
	   }else{
	   
			  // Shows the timer panel, hides the question panel and shows all four options again,
			  // which a lifeline may have hidden.
			  game.timerLayout.setVisibility(0);
	 	      game.questionLayout.setVisibility(8);
	          game.optionA.setVisibility(0);
	          game.optionB.setVisibility(0);
		      game.optionC.setVisibility(0);
		      game.optionD.setVisibility(0);
		      game.answerLayout.setLayoutAnimation(game.layoutAnimation);
		      game.timerLayout.startAnimation(game.slideInAnimation);
         game.enableOptions();
         // The looping timer sound plays only when sound is on; the timer starts either way.
         if (game.soundEnabled == 1)
             game.playSound(game.nextTimerSoundId(), true);
         game.timer.start();
	   }
	}
}
