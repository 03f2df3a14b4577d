/*
 * Advances the one-player game without flagging. It ends the game on the last question or when
 * points are zero or less; otherwise it shows the next question, resets the answers and
 * animations, and restarts the countdown. Unlike the flag path, it logs no analytics events and
 * starts no thread, and it starts the timer sound before creating the new timer.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class OnePlayerNextQuestionListener implements
		DialogInterface.OnClickListener {

	private BetBigOnePlayerClickListener holder;

	OnePlayerNextQuestionListener(BetBigOnePlayerClickListener lb1) {
		holder = lb1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Same end test as the flag path: the last index of questions, or points at or below zero.
		if (holder.gameView.questionIndex == (holder.gameView.questions.size() - 1)
				|| holder.gameView.points <= 0) {
			if (holder.gameView.timer != null) {
				holder.gameView.timer.cancel();
			}

			final Intent intent = new Intent(holder.gameView,
					OnePlayerGameResult.class);
			intent.putExtra("user", holder.gameView.userId);
			intent.putExtra("gameid", holder.gameView.gameId);
			intent.putExtra("score", "" + holder.gameView.points);
			intent.putExtra("title", holder.gameView.title);
			// Carries the zero-based index of the current question, not a count of answers.
			intent.putExtra("answers_given", holder.gameView.questionIndex);
			holder.gameView.startActivityForResult(intent, 1);
		} else {
			// Show the next question
			holder.gameView.questionIndex++;
			holder.gameView.showQuestion(holder.gameView.questionIndex);
			holder.gameView.updateAnswerBackgrounds();
			holder.gameView.updateBetLabels();
			// One-based position over a fixed 10, so index 0 shows 1/10.
			holder.gameView.button08.setText((holder.gameView.questionIndex + 1)
					+ "/10");

			holder.gameView.enableAnswerButtons();

			holder.gameView.answerLayout
					.setLayoutAnimation(holder.gameView.layoutAnimation);
			holder.gameView.questionLayout
					.startAnimation(holder.gameView.slideAnimation);

			// Stop the running timer
			if (holder.gameView.timer != null) {
				holder.gameView.timer.cancel();
			}
			
			// When loadedCount equals the new index, the upgrade dialog is shown instead, and the
			// old timer stays cancelled with no sound or new timer.
			if (holder.gameView.questionsLoaded && holder.gameView.loadedCount == holder.gameView.questionIndex) {
				holder.gameView.showUpgradeDialog();
			} else {
				if (holder.gameView.soundEnabled == 1) {
					holder.gameView.playSound(
							holder.gameView.nextTimerSoundId(), true);
				}
				holder.gameView.timer = new BetBigOnePlayerCountdownTimer2(
						holder.gameView);
				holder.gameView.timer.start();
			}
		}
	}

}
