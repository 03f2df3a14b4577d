package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog button handler that hands the turn to player 1 and loads the next question in the paid
 * game.
 */
final class PaidPlayer1AnswerListener implements DialogInterface.OnClickListener {


    PaidPlayer1AnswerListener(GoMillionaireTwoPlayerGameViewPaid gamegeViewPaid) {

        game=gamegeViewPaid;
      }

	
	private GoMillionaireTwoPlayerGameViewPaid game;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
      
		// Marks the loss stage of player 2's turn as 2, the counterpart of player 1's stage 3 in
		// the player 2 listeners.
		game.player2LostStage = 2;
		game.currentPlayer = 1;
		// The score button shows the incoming player's score, here score1 with currency and
		// thousands separators.
		game.scoreButton.setText((new StringBuilder(String.valueOf(game.currencySymbol))).append(game.formatWithCommas((new StringBuilder(String.valueOf(game.score1))).toString())).toString());
		game.questionIndex++;
		// For player 1's turn the buttons follow the Help1 flags; the player 2 listeners use the
		// Help2 flags.
		if(game.player1Help1Available==1){
				game.lifelineButton1.setClickable(true);
				game.lifelineButton1.setBackgroundResource(R.drawable.life1on);
		}else{
				game.lifelineButton1.setClickable(false);
				game.lifelineButton1.setBackgroundResource(R.drawable.life1off);
		}
		if(game.player2Help1Available==1){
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
		// If the used-question limit is reached at this index, the all-used dialog is shown and
		// the timer is not started.
		if(game.allQuestionsUsed==true && game.repeatStartIndex==game.questionIndex){
				game.showAllUsedDialog();
		}else{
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
