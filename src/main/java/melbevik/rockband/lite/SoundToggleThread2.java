/*
 * Background thread that sets hasBetMode on the game view of its BetUpgradeNoListener. A value of
 * "0", in any case, sets it false; anything else sets it true. value must not be null.
 */
package melbevik.rockband.lite;

// Internal thread class

final class SoundToggleThread2 extends Thread {
	
	private BetUpgradeNoListener owner;
	private final String value;
		
	SoundToggleThread2(BetUpgradeNoListener owner, String value) {
		this.owner = owner;
		this.value = value;
	}
	
	public final void run() {
		if (value.equalsIgnoreCase("0")) {
			owner.view.hasBetMode = false;
		} else {
			owner.view.hasBetMode = true;
		}
	}	
}
