package melbevik.rockband.lite;

/**
 * Sets the game view's enabled state from the given flag ("0" disables it)
 * and marks the view as ready.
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
		// ready is set after enabled so that readers which see ready also see the flag.
		owner.gameView.returnUrlPending = true;
	}
}
