package melbevik.rockband.lite;

import android.content.DialogInterface;

// Internal listener

final class BetUpgradeYesListener implements DialogInterface.OnClickListener {
	final BetBigOnePlayerGameView view;
	private final int level;
	private final String topic;
	
	BetUpgradeYesListener(BetBigOnePlayerGameView view, int level, String topic) {
		this.view = view;
		this.level = level;	
		this.topic = topic;
	}
	
	/**
	 * Logs the upgrade choice with level as the value, hands topic to a background thread, then
	 * continues the game as "No" does when no Bonus is due.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		view.analyticsTracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_Yes", view.resources.getString(R.string.strAppType), level);
		new HelpVisibilityThread(this, topic).start();			
		new BetUpgradeNoListener(view, level, null, topic).resume();
	}
}
