package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that flags the current question, then either ends the one-player game or
 * advances to the next question.
 */
final class OnePlayerNextClickListener implements
		DialogInterface.OnClickListener {
	final BetBigOnePlayerClickListener holder;

	OnePlayerNextClickListener(BetBigOnePlayerClickListener lb1) {
		holder = lb1;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// The event is logged before questionIndex changes, so it records the question being
		// flagged, not the next one.
		holder.gameView.analytics.logEvent(
				holder.gameView.resources
						.getString(R.string.strPlatformTopic), "Flag_Question",
				holder.gameView.questionPool.get(holder.gameView.questionIndex).questionId, 1);

		// The submit thread is started before the index moves; it holds this listener and reads
		// state through it.
		SubmitAnswerThread answer = new SubmitAnswerThread(this);
		answer.start();
		// The game ends on the last question of the pool or once score drops to zero or below,
		// whichever comes first.
		if (holder.gameView.questionIndex == (holder.gameView.questionPool.size() - 1)
				|| holder.gameView.score <= 0) {
			if (holder.gameView.countdownTimer != null) {
				holder.gameView.countdownTimer.cancel();
			}

			final Intent intent = new Intent(holder.gameView,
					OnePlayerGameResult.class);
			// Score is sent as a String, so the result screen must read it with getStringExtra.
			intent.putExtra("score", "" + holder.gameView.score);
			intent.putExtra("title", holder.gameView.gameTitle);
			intent.putExtra("answers_given", holder.gameView.questionIndex);
			holder.gameView.startActivityForResult(intent, 1);
		} else {
			// Show the next question
			holder.gameView.questionIndex++;
			holder.gameView.showQuestion(holder.gameView.questionIndex);
			holder.gameView.updateButtonBackgrounds();
			holder.gameView.updateScore();
			// Progress is shown one-based against a fixed total of 10, whatever the pool size.
			holder.gameView.progressButton.setText((holder.gameView.questionIndex + 1)
					+ "/10");

			holder.gameView.enableAnswers();

			holder.gameView.answersLayout
					.setLayoutAnimation(holder.gameView.layoutAnimation);
			holder.gameView.questionLayout
					.startAnimation(holder.gameView.slideInAnimation);

			holder.gameView.analytics.logPage("/Android/Question");

			// The old timer is cancelled before a new one is made, so two timers never tick at
			// once.
			if (holder.gameView.countdownTimer != null) {
				holder.gameView.countdownTimer.cancel();
			}
			holder.gameView.analytics.logPage("/Android/Question");
			// When the repeat question lands on this index, loadRepeatQuestion takes over and no
			// new timer or sound is started here.
			if (holder.gameView.isRepeating && holder.gameView.repeatQuestionIndex == holder.gameView.questionIndex) {
				holder.gameView.loadRepeatQuestion();
			} else {
				// Intialize the timer
				holder.gameView.countdownTimer = new BetBigOnePlayerCountdownTimer2(
						holder.gameView);
				holder.gameView.countdownTimer.start();

				if (holder.gameView.mode == 1) {
					holder.gameView.playSound(
							holder.gameView.getSoundResource(), true);
				}
			}
		}
	}
}
