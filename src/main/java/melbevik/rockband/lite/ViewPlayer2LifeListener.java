/*
 * Dialog handler with the same body as ViewPlayer2AnswerListener. It passes the turn to player 2
 * by setting player1LostState to 3 and currentPlayer to 2, advancing questionIndex and showing
 * score2. The lifeline buttons follow player 2's flags. It then either shows the upgrade dialog or
 * resets the answer area, optionally plays the timer sound and starts the countdown.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.view.View;

final class ViewPlayer2LifeListener implements DialogInterface.OnClickListener {

	    ViewPlayer2LifeListener(GoMillionaireTwoPlayerGameView twoPlayerGameView) {

           view=twoPlayerGameView;
         }

	
	private GoMillionaireTwoPlayerGameView view;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
      
		view.player1LostState = 3;
		view.currentPlayer = 2;
		// Raised before the question is loaded, so from index 7 the new question is index 8 and
		// the counter reads 9/12.
		view.questionIndex++;
        
		view.scoreButton.setText((new StringBuilder(String.valueOf(view.currencySymbol))).append(view.formatWithCommas((new StringBuilder(String.valueOf(view.score2))).toString())).toString());
		// Lifeline buttons are turned on or off from player2Lifeline1 and player2Lifeline2.
		if(view.player2Lifeline1==1){
		    
			view.lifeline1Button.setClickable(true);	    
			view.lifeline1Button.setBackgroundResource(R.drawable.life1on);
			
	    }else{
		    view.lifeline1Button.setClickable(false);
		    view.lifeline1Button.setBackgroundResource(R.drawable.life1off);
	    }
		if(view.player2Lifeline2==1){
			view.lifeline2Button.setClickable(true);
			view.lifeline2Button.setBackgroundResource(R.drawable.life2on);

	    }else{
	    	view.lifeline2Button.setClickable(false);
	    	view.lifeline2Button.setBackgroundResource(R.drawable.life2off);
        }
		
		view.showQuestion(view.questionIndex); 
		view.updateButtonBackgrounds();
		view.questionCounterButton.setText((new StringBuilder(String.valueOf(view.questionIndex + 1))).append("/12").toString());
		view.analyticsTracker.trackPageView("/Android/Question");
		// When shortQuestionList is set and the new index equals shortQuestionListSize, only the
		// upgrade dialog appears; the timer, sound and option reset are skipped.
		if(view.shortQuestionList==true && view.shortQuestionListSize==view.questionIndex){
		    	view.showUpgradeDialog();
		}else{
		    	// The four answer buttons are made visible again, so none stays hidden from the
		    	// previous question.
		    	view.timerLayout.setVisibility(View.VISIBLE);
			    view.questionLayout.setVisibility(View.GONE);
		    	view.answerAButton.setVisibility(View.VISIBLE);
		    	view.answerBButton.setVisibility(View.VISIBLE);
		    	view.answerCButton.setVisibility(View.VISIBLE);
		    	view.answerDButton.setVisibility(View.VISIBLE);
			    view.answerLayout.setLayoutAnimation(view.layoutAnimation);
			    view.timerLayout.startAnimation(view.slideInAnimation);
			    view.enableChoices();
			    if (view.timerSoundEnabled == 1)
			    	view.playSound(view.nextTimerSoundId(), true);
			    view.countdownTimer.start();
		}
	}
}
