/*
 * Runnable that BetUpgradeNoListener.resume posts with a delay to play the next timer sound on the
 * game view.
 */
package melbevik.rockband.lite;

// Internal runnable class

final class RefreshRunnable implements Runnable {
	
	private BetUpgradeNoListener owner;
		
	RefreshRunnable(BetUpgradeNoListener owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.view.playSound(owner.view.nextTimerSoundId(), true);
	}
}
