/*
 * Handles a dialog button press in a one-player quiz by either ending the game or moving to the
 * next question, working entirely through state on owner.game. Ending opens the result screen,
 * passing user, game id, score, title and answer index. Advancing updates the question, counter,
 * answers and animations. It then either shows the repeat dialog or starts a fresh countdown
 * timer.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Moves on to the next question, or shows the result screen when the
 * quiz is over.
 */
final class AdvanceQuestionClickListener implements 
																			DialogInterface.OnClickListener {
	AdvanceQuestionClickListener(BetBigClickListener owner) {
		super();
		this.owner = owner;
	}

	private BetBigClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With 10 questions, pressing at index 9 ends the quiz, and any non-positive score ends it
		// early.
		if(owner.game.questionIndex == 
    		owner.game.questions.size() - 1 || owner.game.points <= 0) {
    		owner.game.timer.cancel();
    		
    		Intent resultData = new Intent(owner.game, 
    				OnePlayerGameResult.class);
    		resultData.putExtra("user", owner.game.userId);
    		resultData.putExtra("gameid", owner.game.gameId);
    		resultData.putExtra("score", 
    				"" + owner.game.points);
    		resultData.putExtra("title", owner.game.title);
    		resultData.putExtra("answers_given", owner.game.questionIndex);
    		owner.game.startActivityForResult(resultData, 1);
    	} else {
			owner.game.questionIndex++;
	    	owner.game.showQuestion(owner.game.questionIndex);
	    	owner.game.refreshBackgrounds();
	    	owner.game.updateBetButtons();
	    	// The counter is one-based, so index 3 shows "4/10".
	    	owner.game.questionCounter.setText(""+(owner.game.questionIndex + 1) + "/10");
	    	owner.game.enableAnswers();
			owner.game.animatedLayout.setLayoutAnimation(owner.game.layoutAnimation);
			owner.game.timerLayout.startAnimation(owner.game.slideInAnimation);
			// Cancelling here means at most the new timer runs, or none while the repeat dialog is
			// up.
			owner.game.timer.cancel();
			if(owner.game.repeating && 
					owner.game.questionCount == 
						owner.game.questionIndex) {
				owner.game.showRepeatDialog();
			} else {
				if(owner.game.soundMode == 1) {
					owner.game.playSound(owner.game.getQuestionTimerId(), true);
				}
				owner.game.timer = new 
								BetBigOnePlayerCountdownTimer(
									owner.game);
				owner.game.timer.start();
			}
    	}
	}
}
