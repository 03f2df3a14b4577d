package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
*The listener used for the yes button on the dialog that is displayed when the
*user is asked to upgrade to the paid version. The choice is recorded, a
*thread is started with the given url, and the game continues as
*UpgradeNoListener continues it.
*/
final class UpgradeYesListener2 implements DialogInterface.OnClickListener {

	private final int index;
	final GoMillionaireTwoPlayerGameView view;

	private final String url;

	UpgradeYesListener2(GoMillionaireTwoPlayerGameView view, int index, String url) {
		this.view = view;
		this.index = index;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index given to the constructor is recorded as the value of the "UpgradeToPaid_Yes"
		// event.
		view.analyticsTracker.trackEvent(
				view.resources.getString(R.string.strPlatformTopic),
				"UpgradeToPaid_Yes",
				view.resources.getString(R.string.strAppType), index);
		// The url is handed to a separate thread, so this click returns at once and does not wait
		// for that work.
		Thread thread = new FlagUpdateThread(this, url);
		thread.start();
		new UpgradeNoListener(view, index, null, url).resume();
	}
}
