package melbevik.rockband.lite;

// Internal thread class - Flag Update Thread

final class FlagUpdateThread2 extends Thread {
	
	private GoFastUpgradeYesListener owner;
	private final String value;
		
	/**
	 * A value of "0" clears saveOnFinish; anything else sets it.
	 */
	FlagUpdateThread2(GoFastUpgradeYesListener owner, String value) {
		this.owner = owner;
		this.value = value;
	}
	
	public final void run() {
		if (value.equalsIgnoreCase("0")) {
			owner.view.saveOnFinish = false;
		} else {
			owner.view.saveOnFinish = true;
		}
		// upgradeOnFinish is set in both branches, after saveOnFinish.
		owner.view.upgradeOnFinish = true;
	}	
}
