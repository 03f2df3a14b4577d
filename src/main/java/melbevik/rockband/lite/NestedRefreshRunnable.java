/*
 * Reaches the game view through the parent's host field and plays its next timer sound, passing
 * true.
 */
package melbevik.rockband.lite;

/**
 * Plays the timer sound.
 */
final class NestedRefreshRunnable implements Runnable {

	private PlayStartListener parent;

	NestedRefreshRunnable(PlayStartListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.host.view.playSound(parent.host.view.nextTimerSoundId(), true);
	}
}
