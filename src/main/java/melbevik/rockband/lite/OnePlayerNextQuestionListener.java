package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog handler that ends the one-player game or moves on to the next question, without flagging
 * it.
 */
final class OnePlayerNextQuestionListener implements
		DialogInterface.OnClickListener {

	private BetBigOnePlayerClickListener holder;

	OnePlayerNextQuestionListener(BetBigOnePlayerClickListener lb1) {
		holder = lb1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ends on the last pool question or when score is zero or negative.
		if (holder.gameView.questionIndex == (holder.gameView.questionPool.size() - 1)
				|| holder.gameView.score <= 0) {
			if (holder.gameView.countdownTimer != null) {
				holder.gameView.countdownTimer.cancel();
			}

			final Intent intent = new Intent(holder.gameView,
					OnePlayerGameResult.class);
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
			// One-based progress against a fixed total of 10.
			holder.gameView.progressButton.setText((holder.gameView.questionIndex + 1)
					+ "/10");

			holder.gameView.enableAnswers();

			holder.gameView.answersLayout
					.setLayoutAnimation(holder.gameView.layoutAnimation);
			holder.gameView.questionLayout
					.startAnimation(holder.gameView.slideInAnimation);

			// Stop the running timer
			if (holder.gameView.countdownTimer != null) {
				holder.gameView.countdownTimer.cancel();
			}
			
			if (holder.gameView.isRepeating && holder.gameView.repeatQuestionIndex == holder.gameView.questionIndex) {
				holder.gameView.loadRepeatQuestion();
			} else {
				// Unlike the flagging variant, sound starts before the timer here; keep that order
				// if the sound must lead.
				if (holder.gameView.mode == 1) {
					holder.gameView.playSound(
							holder.gameView.getSoundResource(), true);
				}
				holder.gameView.countdownTimer = new BetBigOnePlayerCountdownTimer2(
						holder.gameView);
				holder.gameView.countdownTimer.start();
			}
		}
	}

}
