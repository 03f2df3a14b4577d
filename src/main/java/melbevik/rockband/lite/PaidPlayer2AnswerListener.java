package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog button handler that hands the turn to player 2 and loads the next question in the paid
 * game.
 */
final class PaidPlayer2AnswerListener implements DialogInterface.OnClickListener {

    PaidPlayer2AnswerListener(GoMillionaireTwoPlayerGameViewPaid gamegeViewPaid) {

        game=gamegeViewPaid;
      }

	
	private GoMillionaireTwoPlayerGameViewPaid game;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		game.player1LostStage = 3;
		game.currentPlayer = 2;
		// The index advances before showQuestion, so each turn shows a new question rather than
		// repeating the last one.
		game.questionIndex++;
        
		game.scoreButton.setText((new StringBuilder(String.valueOf(game.currencySymbol))).append(game.formatWithCommas((new StringBuilder(String.valueOf(game.score2))).toString())).toString());
        // For player 2's turn the first lifeline button follows player1Help2Available and the
        // second follows player2Help2Available.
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
		// The counter is one-based: index 0 shows "1/12".
		game.questionCounter.setText((new StringBuilder(String.valueOf(game.questionIndex + 1))).append("/12").toString());
        game.tracker.trackEvent("/Android/Question");
		// Once every question has been used, reaching the repeat start index shows the all-used
		// dialog instead of restarting the timer.
		if(game.allQuestionsUsed==true && game.repeatStartIndex==game.questionIndex){
				game.showAllUsedDialog();
		}else{
			// 0 is View.VISIBLE and 8 is View.GONE.
			game.timerLayout.setVisibility(0);
	 	    game.questionLayout.setVisibility(8);
	   	    game.optionA.setVisibility(0);
	        game.optionB.setVisibility(0);
		    game.optionC.setVisibility(0);
		    game.optionD.setVisibility(0);
		    game.answerLayout.setLayoutAnimation(game.layoutAnimation);
		    game.timerLayout.startAnimation(game.slideInAnimation);
        game.enableOptions();
        if (game.soundEnabled == 1)
            game.playSound(game.nextTimerSoundId(), true);
        game.timer.start();
		}
	}
}
