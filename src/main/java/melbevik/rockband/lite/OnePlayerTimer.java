/*
 * Per-question countdown for the timed one-player game. Each tick updates the points a correct
 * answer would earn and the seconds shown. Finishing treats the question as missed: it shows a
 * wrong-answer message, reveals the right answer if the setting allows, records the question as
 * Time Out in the database and resets the multiplier to 0.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

public final class OnePlayerTimer extends CountDownTimer {
	private GoFastOnePlayerGameView view;
	/**
	 * Counts down 31 seconds, ticking once per second.
	 */
	public OnePlayerTimer(GoFastOnePlayerGameView view) {
		super(31000, 1000);
		this.view = view;
	}
	@Override
	public final void onFinish() {
		
		// Stop the timer sound
		view.stopSound();
		
		// Show the question text view and hide the question timer view
		view.questionLayout.setVisibility(View.VISIBLE);
		view.timerLayout.setVisibility(View.GONE);
		
		// Disable all options
		view.disableAnswers();
		
		view.currentQuestion = view.questionPool.get(view.questionIndex);
		String correctAnswer = view.currentQuestion.correctAnswer;
		
		// nextInt(13) gives 0 to 12, so incorrectResponses needs at least 13 entries.
		int i = view.random.nextInt(13);
		view.resultImage.setImageResource(R.drawable.wrong);
		view.feedbackView.setText(view.incorrectResponses[i]);
		// Only when settings.third is 1 is the correct button highlighted; the answer is matched
		// case-insensitively against each button's tag, and the first match wins.
		if (view.settings.third == 1) {
			if (correctAnswer.equalsIgnoreCase(view.answerButton1.getTag().toString())) {
				view.answerButton1.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(view.answerButton2.getTag().toString())) {
				view.answerButton2.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(view.answerButton3.getTag().toString())) {
				view.answerButton3.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(view.answerButton4.getTag().toString())) {
				view.answerButton4.setBackgroundResource(R.drawable.rightans);
			}
		}
		
									
		if (view.correctSoundFlag == 1) {
			view.playSound(view.nextIncorrectSound(), false);
		}
		view.database.openDatabase();
		view.database.insertNonRepeatQuestion(view.userName, view.currentQuestion.questionId, "Time Out", view.currentQuestion.correctAnswer, view.gameId);
		// The temporary record for this question is deleted before it is written again with Time
		// Out.
		view.database.deleteTempNonRepeatQuestion(view.userName, view.currentQuestion.questionId);
		view.database.insertTempNonRepeatQuestion(view.userName, view.currentQuestion.questionId, "Time Out", view.currentQuestion.correctAnswer, view.gameId);
		view.database.close();
		
		view.multiplier = 0;
			

        
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// countDownTime is milliseconds but points are given per second
		view.pointsPerCorrect = (int) (millisUntilFinished / 1000);
		view.topTextView.setText("" + (millisUntilFinished / 1000));
	}

}
