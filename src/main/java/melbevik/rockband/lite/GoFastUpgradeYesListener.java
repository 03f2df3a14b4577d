package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * "Yes" to the upgrade prompt. It logs the event, then hands the answer to a background thread, so
 * the UI thread is not blocked, then continues the game as GoFastUpgradeNoListener does.
 */
final class GoFastUpgradeYesListener implements DialogInterface.OnClickListener {

	final GoFastOnePlayerGameView		view;
	private final int					category;
	private final String				answer;

	GoFastUpgradeYesListener(GoFastOnePlayerGameView view, int category, String answer) {
		this.view = view;
		this.category = category;
		this.answer = answer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.analytics.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_Yes", view.resources.getString(R.string.strAppType), category);
		FlagUpdateThread2 thread2 = new FlagUpdateThread2(this, answer);
		thread2.start();
		new GoFastUpgradeNoListener(view, category, null, answer).resume();
	}
}
