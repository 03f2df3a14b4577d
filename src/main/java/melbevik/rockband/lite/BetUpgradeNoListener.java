/*
 * Handles "No" on the upgrade prompt in a BetBigOnePlayerGameView game. It logs the choice with
 * level as the event value, then starts SoundToggleThread2, which sets hasBetMode from topic. A
 * flag of "no", in any case, opens the Bonus screen with request code 9. Any other flag calls
 * resume.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

// Internal listener

final class BetUpgradeNoListener implements DialogInterface.OnClickListener {
	final BetBigOnePlayerGameView view;
	private final int level;
	private final String flag;
	private final String topic;
	
	BetUpgradeNoListener(BetBigOnePlayerGameView view, int level, String flag, String topic) {
	    this.view = view;
		this.level = level;
		this.flag = flag;
		this.topic = topic;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		view.analyticsTracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_No", view.resources.getString(R.string.strAppType), level);
		new SoundToggleThread2(this, topic).start();
		// flag must not be null here. BetUpgradeYesListener passes null, but it only calls resume
		// and never onClick.
		if (flag.equalsIgnoreCase("no")) {
			Intent i = new Intent(view, Bonus.class);
			i.putExtra("calling_id", 2);
			i.putExtra("user_name", view.userId);
			i.putExtra("game_id", view.gameId);
			i.putExtra("refresh_db", true);
			view.startActivityForResult (i, 9);
		} else {
			resume();
		}
	}

	/** Continues the game at the current question; "Yes" on the prompt continues this way too. */
	final void resume() {
		if (view.soundEnabled == 1) {
			// The sound_delay string is parsed as milliseconds, so the timer sound starts after
			// that delay while the new timer starts at once.
			new Handler().postDelayed(new RefreshRunnable(this), Long.parseLong(view.resources.getString(R.string.sound_delay)));
		}
		view.timer = new BetBigOnePlayerCountdownTimer2(view);
		view.timer.start();
	}
}
