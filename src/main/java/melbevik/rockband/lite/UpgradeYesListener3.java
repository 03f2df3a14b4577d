package melbevik.rockband.lite;

import android.content.DialogInterface;

// Internal listener class: "Yes" to the upgrade prompt; it starts the flag thread, then continues the
// game as UpgradeNoListener2 does.

final class UpgradeYesListener3 implements DialogInterface.OnClickListener {
	
	final GoFastTwoPlayerGameView view;
	private final int level;
	private final String topic;
	
	/**
	 * level is sent as the event value; topic goes to the background thread.
	 */
	UpgradeYesListener3(GoFastTwoPlayerGameView view, int level, String topic) {
		this.view = view;
		this.level = level;
		this.topic = topic;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		view.tracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_Yes", view.resources.getString(R.string.strAppType), level);
		// The thread runs after the tracking event and does not block the dialog callback.
		new AnswerParseThread(this, topic).start();			
		new UpgradeNoListener2(view, level, null, topic).resume();
	}
}
