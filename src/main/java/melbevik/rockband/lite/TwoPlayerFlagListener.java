/*
 * Logs a Flag_Question event for the current question, starts a PaidQuestionRequestThread given
 * this listener, and then shows the turn dialog without waiting for the thread.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class TwoPlayerFlagListener implements DialogInterface.OnClickListener {
	final GoFastTwoPlayerGameViewPaid game;

	TwoPlayerFlagListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// questionIndex must point into questions, since the question id is read from that entry.
		game.tracker.trackEvent(
				game.resources.getString(R.string.strPlatformTopic),
				"Flag_Question",
				game.questions.get(game.questionIndex).questionId, 1);

		final PaidQuestionRequestThread flagThread = new PaidQuestionRequestThread(
				this);
		flagThread.start();
		game.showTurnDialog();
	}
}
