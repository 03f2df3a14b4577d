/*
 * Connectivity callback that only records the result on the parent: initViews sets its connected
 * flag to true and releaseResources sets it to false.
 */
package melbevik.rockband.lite;

import android.app.Activity;

/**
 * Nested class for checking network status.
 */
final class TriviaFunOnePlayerNetworkCallback extends BaseGameScreen {

	private TriviaFunOnePlayer parent;

	TriviaFunOnePlayerNetworkCallback(TriviaFunOnePlayer parent, Activity activity) {
		super(activity);
		this.parent = parent;
	}

	@Override
	public void initViews() {
		parent.connected = true;
	}

	@Override
	public void releaseResources() {
		parent.connected = false;
	}
}
