/*
 * Runs a 31-second answer clock with one-second ticks and, if it expires, scores the current
 * question as a timeout. onTick only updates the owner's title text. onFinish works directly on
 * the owner's fields in this order: stop sound, show the question layout and hide the timer,
 * disable answers, load the question and a wrong-answer message, subtract the bet, optionally
 * highlight the correct button and play a sound, then record a "Time Out" answer in the database.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

public final class BetBigOnePlayerCountdownTimer extends CountDownTimer {

	private BetBigOnePlayerGameViewPaid owner ;

	public BetBigOnePlayerCountdownTimer(BetBigOnePlayerGameViewPaid owner) {
	// 31000 ms total with a tick every 1000 ms, so the title counts down from about 30 to 0 before
	// onFinish runs.
	super(31000, 1000);
	this.owner = owner;
	}

	@Override
	public final void onFinish() {
		owner.stopSound();
		owner.questionLayout.setVisibility(View.VISIBLE);
		owner.timerLayout.setVisibility(View.GONE);					
		owner.disableAnswers();					
		owner.currentQuestion = owner.questions.get(owner.questionIndex);
		// nextInt(13) yields 0 to 12, so incorrectResponses must hold at least 13 entries.
		int randomResponse = owner.random.nextInt(13);
		owner.resultImage.setImageResource(R.drawable.wrong);						
		owner.messageText.setText(owner.incorrectResponses[randomResponse]);
		// No floor is applied: 50 points with a bet of 80 leaves -30.
		owner.points = owner.points - owner.betAmount;

		// The correct button is highlighted only when third (show answer) is 1; the first tag that
		// matches, ignoring case, wins.
		if (owner.settings.third == 1) {                        

			if(owner.currentQuestion.correctAnswer.equalsIgnoreCase(owner.answerButtonA.getTag().toString())) {

				owner.answerButtonA.setBackgroundResource(R.drawable.rightans);
			} else if(owner.currentQuestion.correctAnswer.equalsIgnoreCase(owner.answerButtonB.getTag().toString())) {

				owner.answerButtonB.setBackgroundResource(R.drawable.rightans);
			} else if(owner.currentQuestion.correctAnswer.equalsIgnoreCase(owner.answerButtonC.getTag().toString())) {

				owner.answerButtonC.setBackgroundResource(R.drawable.rightans);
			} else if(owner.currentQuestion.correctAnswer.equalsIgnoreCase(owner.answerButtonD.getTag().toString())) {

				owner.answerButtonD.setBackgroundResource(R.drawable.rightans);
			}

		}

		if(owner.soundsEnabled==1) {
			owner.playSound(owner.getIncorrectSoundId(), false);
		} 
		// The temp row for this question is deleted before it is inserted again, and the database
		// is closed only after all three writes.
		owner.database.openDatabase();			
		owner.database.insertNonRepeatQuestion(owner.userId, owner.currentQuestion.questionId, "Time Out", owner.currentQuestion.correctAnswer, owner.gameId);
		owner.database.deleteTempNonRepeatQuestion(owner.userId, owner.currentQuestion.questionId);
		owner.database.insertTempNonRepeatQuestion(owner.userId, owner.currentQuestion.questionId, "Time Out", owner.currentQuestion.correctAnswer, owner.gameId);
		owner.database.close();

	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division drops the fraction: 15400 ms left shows "15".
		owner.titleText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
	}
}
