package melbevik.rockband.lite;

// Internal thread class

final class FlagSetterThread extends Thread {
	
	private GoFastUpgradeNoListener owner;
	private final String value;
		
	/**
	 * A value of "0" clears saveOnFinish; anything else sets it. Unlike FlagUpdateThread2, it leaves
	 * upgradeOnFinish untouched.
	 */
	FlagSetterThread(GoFastUpgradeNoListener owner, String value) {
		this.owner = owner;
		this.value = value;
	}
	
	public final void run() {
		if (value.equalsIgnoreCase("0")) {
			owner.view.saveOnFinish = false;
		} else {
			owner.view.saveOnFinish = true;
		}
	}	
}
