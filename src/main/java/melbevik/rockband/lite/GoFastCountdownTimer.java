/*
 * Drives the Go Fast question clock for a GoFastOnePlayerGameViewPaid. Each tick copies the whole
 * seconds left into the view's pointValue and score label. On expiry it handles the question as a
 * timed-out wrong answer: it updates the display, optionally highlights the right option and plays
 * a sound, records "Time Out" in the database, and resets the round number.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

public final class GoFastCountdownTimer extends CountDownTimer {

	private GoFastOnePlayerGameViewPaid gameView;

	public GoFastCountdownTimer(GoFastOnePlayerGameViewPaid paidView) {
		// 31000 ms in total with a tick every 1000 ms, so the seconds shown count down from about
		// 30.
		super(31000, 1000);
		gameView = paidView;
	}

	@Override
	public final void onFinish() {
		// Sound is stopped and the options disabled first, so no answer can be given after time
		// runs out.
		this.gameView.stopSound();
		this.gameView.questionLayout.setVisibility(View.VISIBLE);
		this.gameView.timerLayout.setVisibility(View.GONE);
		this.gameView.disableOptions();
		// The timed-out question is re-read from askedQuestions at questionIndex, so that index
		// must still point at the question being shown.
		this.gameView.currentQuestion = this.gameView.askedQuestions
				.get(this.gameView.questionIndex);
		String correctAnswer = this.gameView.currentQuestion.correctAnswer;
		// nextInt(13) yields 0 to 12, so incorrectResponses needs at least 13 entries.
		int random = this.gameView.random.nextInt(13);
		this.gameView.resultImage.setImageResource(R.drawable.wrong);
		this.gameView.responseView.setText(this.gameView.incorrectResponses[random]);
		// When the third setting is 1, the correct option is found by comparing its tag text
		// without regard to case; only the first matching option among A to D is highlighted.
		if (this.gameView.settings.third == 1) {
			if (correctAnswer.equalsIgnoreCase(this.gameView.optionA.getTag()
					.toString())) {
				this.gameView.optionA.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(this.gameView.optionB
					.getTag().toString())) {
				this.gameView.optionB.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(this.gameView.optionC
					.getTag().toString())) {
				this.gameView.optionC.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(this.gameView.optionD
					.getTag().toString())) {
				this.gameView.optionD.setBackgroundResource(R.drawable.rightans);
			}
		}
		if (this.gameView.soundFlag == 1) {
			this.gameView.playSound(this.gameView.nextIncorrectSound(), false);
		}
		// The timeout is stored as the answer "Time Out" in the permanent table. The temporary row
		// for this user and question is deleted before being reinserted, so only one temporary row
		// remains per pair.
		this.gameView.database.openDatabase();
		this.gameView.database.insertNonRepeatQuestion(this.gameView.userName,
				this.gameView.currentQuestion.questionId, "Time Out",
				this.gameView.currentQuestion.correctAnswer, this.gameView.gameId);
		this.gameView.database.deleteTempNonRepeatQuestion(this.gameView.userName,
				this.gameView.currentQuestion.questionId);
		this.gameView.database.insertTempNonRepeatQuestion(this.gameView.userName,
				this.gameView.currentQuestion.questionId, "Time Out",
				this.gameView.currentQuestion.correctAnswer, this.gameView.gameId);
		this.gameView.database.close();
		// The round counter goes back to 0 once the timeout has been recorded.
		this.gameView.roundNumber = 0;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division truncates, so 30999 ms left gives 30 points and 999 ms gives 0.
		this.gameView.pointValue = (int) (millisUntilFinished / 1000);
		this.gameView.scoreLabel.setText((new StringBuilder(String
				.valueOf(millisUntilFinished / 1000))).toString());
	}
}
