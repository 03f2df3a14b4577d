package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Definition of <code>NextQuestionClickListener</code>.
 * Records a "Flag_Question" event for the current question, submits the
 * flag and then moves on to the next question, or shows the result screen
 * when the quiz is over.
 */
final class NextQuestionClickListener implements 
																			DialogInterface.OnClickListener {
	
	/**
	 * Listener that created this one.
	 */
	final BetBigClickListener owner;
	
	NextQuestionClickListener(BetBigClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Logs the flag event before questionIndex can move, so it names the question that was
		// flagged.
		owner.game.analytics.trackEvent(owner.game.resources.
				getString(R.string.strPlatformTopic), 
				"Flag_Question",
				owner.game.questions.get(owner.game.questionIndex).
				questionId, 1);
    	//submit the flag.
    	new PaidSubmitThread(this).start();
    	
    	// The quiz ends on the last question or when points reach zero or below; answers_given
    	// then holds the last index, not the count.
    	if(owner.game.questionIndex == 
    		owner.game.questions.size() - 1 || 
    		owner.game.points <= 0) {
    		owner.game.timer.cancel();
    		Intent resultData = new Intent(owner.game, 
    				OnePlayerGameResult.class);
    		resultData.putExtra("user", owner.game.userId);
    		resultData.putExtra("gameid", owner.game.gameId);
    		resultData.putExtra("score", "" + owner.game.points);
    		resultData.putExtra("title", owner.game.title);
    		resultData.putExtra("answers_given", owner.game.questionIndex);
    		owner.game.startActivityForResult(resultData, 1);
    	} else {
    		owner.game.questionIndex++;
    		owner.game.showQuestion(owner.game.questionIndex);
    		owner.game.refreshBackgrounds();
    		owner.game.updateBetButtons();
    		// The total "/10" is fixed and does not follow questions.size().
    		owner.game.questionCounter.setText(""+(owner.game.questionIndex + 1) + "/10");
    		owner.game.enableAnswers();
			owner.game.animatedLayout.setLayoutAnimation(owner.game.layoutAnimation);
			owner.game.timerLayout.startAnimation(owner.game.slideInAnimation);
			owner.game.analytics.trackPageView("/Android/Question");
			// The timer is cancelled late, after the animations, and the tracking call is made
			// twice.
			owner.game.timer.cancel();
			owner.game.analytics.trackPageView("/Android/Question");
			// When the loaded questions run out at this index, the repeat dialog is shown in
			// place of a new timer.
			if(owner.game.repeating && 
					owner.game.questionCount == 
						owner.game.questionIndex) {
				owner.game.showRepeatDialog();
			} else {
				// A new timer is made each time because a cancelled countdown timer is not
				// restarted here.
				owner.game.timer = new 
								BetBigOnePlayerCountdownTimer(
									owner.game);
				owner.game.timer.start();
				if(owner.game.soundMode == 1) {
					owner.game.playSound(owner.game.getQuestionTimerId(), true);
				}
			}
    	}
	}
}
