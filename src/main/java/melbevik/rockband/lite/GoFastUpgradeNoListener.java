/*
 * Handles No on the timed game's upgrade prompt. It logs the choice with the stored category and
 * starts a FlagSetterThread carrying the message. If the stored answer is no (any case), it opens
 * the Bonus screen for request code 9 with the user, game id and a refresh flag. Otherwise it
 * calls resume, which replays the question timer sound when sound is on and starts a new
 * OnePlayerTimer.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class GoFastUpgradeNoListener implements DialogInterface.OnClickListener {

	final GoFastOnePlayerGameView			view;
	private final int						category;
	private final String					answer;
	private final String					message;

	GoFastUpgradeNoListener(GoFastOnePlayerGameView view, int category, String answer, String message) {
		this.view = view;
		this.category = category;
		this.answer = answer;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.analytics.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_No", view.resources.getString(R.string.strAppType), category);
		new FlagSetterThread(this, message).start();
		if (answer.equalsIgnoreCase("no")) {
			Intent intent = new Intent(view, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", view.userName);
			intent.putExtra("game_id", view.gameId);
			intent.putExtra("refresh_db", true);
			view.startActivityForResult(intent, 9);
		} else {
			resume();
		}
	}

	/** Continues the game at the current question; "Yes" on the prompt continues this way too. */
	final void resume() {
		if (view.soundFlag == 1)
			view.playSound(R.raw.question_timer1, true);
		view.timer = new OnePlayerTimer(view);
		view.timer.start();
	}
}
