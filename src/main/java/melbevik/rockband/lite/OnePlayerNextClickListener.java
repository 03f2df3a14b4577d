/*
 * After a question is flagged, logs a Flag_Question event with the current question's id, starts a
 * SubmitAnswerThread, and then either ends the game or advances. Reaching the last question, or
 * having no points left, opens the one-player result screen with the score and answer index.
 * Otherwise the next question is shown, the answers and animations are reset, and a fresh
 * countdown and looping timer sound start, unless the loaded-question limit brings up the upgrade
 * dialog instead.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class OnePlayerNextClickListener implements
		DialogInterface.OnClickListener {
	final BetBigOnePlayerClickListener holder;

	OnePlayerNextClickListener(BetBigOnePlayerClickListener lb1) {
		holder = lb1;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// questionIndex must be in range here, since the id is read before the index moves.
		holder.gameView.analyticsTracker.trackEvent(
				holder.gameView.resources
						.getString(R.string.strPlatformTopic), "Flag_Question",
				holder.gameView.questions.get(holder.gameView.questionIndex).questionId, 1);

		// The thread is given this listener and started before the index changes; the UI work
		// below does not wait for it.
		SubmitAnswerThread answer = new SubmitAnswerThread(this);
		answer.start();
		// The game ends on the last index or when points are zero or below; with a list of ten
		// questions, index 9 ends it.
		if (holder.gameView.questionIndex == (holder.gameView.questions.size() - 1)
				|| holder.gameView.points <= 0) {
			if (holder.gameView.timer != null) {
				holder.gameView.timer.cancel();
			}

			final Intent intent = new Intent(holder.gameView,
					OnePlayerGameResult.class);
			intent.putExtra("user", holder.gameView.userId);
			intent.putExtra("gameid", holder.gameView.gameId);
			// The score is sent as a string, made by appending points to an empty string.
			intent.putExtra("score", "" + holder.gameView.points);
			intent.putExtra("title", holder.gameView.title);
			// answers_given is the zero-based index of the current question, so on the last of ten
			// it is 9.
			intent.putExtra("answers_given", holder.gameView.questionIndex);
			holder.gameView.startActivityForResult(intent, 1);
		} else {
			// Show the next question
			holder.gameView.questionIndex++;
			holder.gameView.showQuestion(holder.gameView.questionIndex);
			holder.gameView.updateAnswerBackgrounds();
			holder.gameView.updateBetLabels();
			// The label counts from one over a fixed total of 10, so index 3 shows 4/10 whatever
			// the list size.
			holder.gameView.button08.setText((holder.gameView.questionIndex + 1)
					+ "/10");

			holder.gameView.enableAnswerButtons();

			holder.gameView.answerLayout
					.setLayoutAnimation(holder.gameView.layoutAnimation);
			holder.gameView.questionLayout
					.startAnimation(holder.gameView.slideAnimation);

			holder.gameView.analyticsTracker.trackPageView("/Android/Question");

			// The old countdown is cancelled before a new one may be assigned, so it does not keep
			// running next to its replacement.
			if (holder.gameView.timer != null) {
				holder.gameView.timer.cancel();
			}
			holder.gameView.analyticsTracker.trackPageView("/Android/Question");
			// When the repeat question lands on this index, showUpgradeDialog takes over and no
			// new timer or sound is started here.
			if (holder.gameView.questionsLoaded && holder.gameView.loadedCount == holder.gameView.questionIndex) {
				holder.gameView.showUpgradeDialog();
			} else {
				// Intialize the timer
				holder.gameView.timer = new BetBigOnePlayerCountdownTimer2(
						holder.gameView);
				holder.gameView.timer.start();

				// soundEnabled is an int flag, and only the value 1 plays the looping timer sound.
				if (holder.gameView.soundEnabled == 1) {
					holder.gameView.playSound(
							holder.gameView.nextTimerSoundId(), true);
				}
			}
		}
	}
}
