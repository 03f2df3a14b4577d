/*
 * Mirrors network availability into the Bonus activity's hasInternet flag: the initViews override
 * sets it true and the releaseResources override sets it false. The submit button reads this flag.
 */
package melbevik.rockband.lite;

import android.app.Activity;

final class BonusNetworkStateCallback extends BaseGameScreen {

	private final Bonus bonus;

	BonusNetworkStateCallback(Bonus bonus, Activity callingActivity) {
		super(callingActivity);
		this.bonus = bonus;
	}

	@Override
	public final void initViews() {
		this.bonus.hasInternet = true;
	}

	@Override
	public final void releaseResources() {
		this.bonus.hasInternet = false;
	}
}
