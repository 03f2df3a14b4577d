package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Records an accepted upgrade, starts the thread that sets the user's flag, then continues the game.
 */
final class UpgradeYesListener4 implements DialogInterface.OnClickListener {
	
	final OnePlayerGameView screen;
	
	private final String	userName;

	private final int		choiceIndex;
	
	UpgradeYesListener4(OnePlayerGameView screen, int choiceIndex, String userName) {
		this.screen = screen;
		this.choiceIndex = choiceIndex;
		this.userName = userName;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Stats tracking
		screen.tracker.trackEvent(screen.resources.getString(R.string.strPlatformTopic),"UpgradeToPaid_Yes",
					screen.resources.getString(R.string.strAppType), choiceIndex);

		SetFlagThread st = new SetFlagThread(this, userName);
		st.start();
		new UpgradeNoListener3(screen, choiceIndex, null, userName).resume();
	}
}
