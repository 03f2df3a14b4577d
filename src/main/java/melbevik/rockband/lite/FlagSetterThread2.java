package melbevik.rockband.lite;

/**
 * Sets the game view's history flag from the given flag ("0" clears it)
 * and marks the upgrade link as pending.
 */
final class FlagSetterThread2 extends Thread {

	/**
	 * Holder of enclosed view. 
	 */
	private UpgradeYesListener owner;
	/**
	 * Wrapped flag.
	 */
	private final String flag;
	
	FlagSetterThread2(UpgradeYesListener owner, String flag) {
		super();
		this.owner = owner;
		this.flag = flag;
	}

	/**
	 * Applies the flag to the game view.
	 */
	public final void run() {
		// Only "0", ignoring case, disables the view; any other value enables it. A null flag
		// throws.
		if(flag.equalsIgnoreCase("0")) {
			owner.gameView.historyPending = false;
		} else {
			owner.gameView.historyPending = true;
		}
		// returnUrlPending is set after historyPending so that readers which see it also see the flag.
		owner.gameView.returnUrlPending = true;
	}
}
