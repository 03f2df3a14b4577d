/*
 * Dialog handler on the non-paid screen that gives the next question to player 1. It sets
 * player2LostState to 2 and currentPlayer to 1, shows score1 and advances questionIndex. It sets
 * the lifeline buttons from player 1's flags. It then either shows the upgrade dialog, when the
 * short list is used up, or resets the answer area and starts the countdown.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.view.View;

final class ViewPlayer1AnswerListener implements DialogInterface.OnClickListener {

 
    ViewPlayer1AnswerListener(GoMillionaireTwoPlayerGameView twoPlayerGameView) {

        view=twoPlayerGameView;
      }

	
	private GoMillionaireTwoPlayerGameView view;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
      
		view.player2LostState = 2;
		view.currentPlayer = 1;
		view.scoreButton.setText((new StringBuilder(String.valueOf(view.currencySymbol))).append(view.formatWithCommas((new StringBuilder(String.valueOf(view.score1))).toString())).toString());
		view.questionIndex++;
		// The lifeline buttons follow player1Lifeline1 and player1Lifeline2.
		if(view.player1Lifeline1==1){
				view.lifeline1Button.setClickable(true);
				view.lifeline1Button.setBackgroundResource(R.drawable.life1on);
		}else{
				view.lifeline1Button.setClickable(false);
				view.lifeline1Button.setBackgroundResource(R.drawable.life1off);
		}
		if(view.player1Lifeline2==1){
				view.lifeline2Button.setClickable(true);				
				view.lifeline2Button.setBackgroundResource(R.drawable.life2on);
		}else{
				view.lifeline2Button.setClickable(false);
				view.lifeline2Button.setBackgroundResource(R.drawable.life2off);
		}
		view.showQuestion(view.questionIndex); 
		view.updateButtonBackgrounds();
		// questionIndex counts from zero, so index 5 shows 6/12; the total is fixed at 12.
		view.questionCounterButton.setText((new StringBuilder(String.valueOf(view.questionIndex + 1))).append("/12").toString());		
		view.analyticsTracker.trackPageView("/Android/Question");
		// When shortQuestionList is set and the new index equals shortQuestionListSize, the
		// upgrade dialog is shown, and no timer, sound or option reset happens.
		if(view.shortQuestionList==true && view.shortQuestionListSize==view.questionIndex){
				view.showUpgradeDialog();
		}else{
			view.timerLayout.setVisibility(View.VISIBLE);
			view.questionLayout.setVisibility(View.GONE);
			view.answerAButton.setVisibility(View.VISIBLE);
			view.answerBButton.setVisibility(View.VISIBLE);
			view.answerCButton.setVisibility(View.VISIBLE);
			view.answerDButton.setVisibility(View.VISIBLE);
			view.answerLayout.setLayoutAnimation(view.layoutAnimation);
			view.timerLayout.startAnimation(view.slideInAnimation);
			view.enableChoices();
			// The timer sound plays only when timerSoundEnabled is 1, but the countdown starts in
			// either case.
			if (view.timerSoundEnabled == 1)
				view.playSound(view.nextTimerSoundId(), true);
			view.countdownTimer.start();
		}
	}
}
