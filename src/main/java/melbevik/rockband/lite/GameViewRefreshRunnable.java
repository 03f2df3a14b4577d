/*
 * When run, asks the game view for its next timer sound id and plays it, passing true.
 */
package melbevik.rockband.lite;

/**
 * Plays the timer sound.
 */
final class GameViewRefreshRunnable implements Runnable {

	private BetBigOnePlayerGameView parent;

	GameViewRefreshRunnable(BetBigOnePlayerGameView parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.playSound(parent.nextTimerSoundId(), true);
	}
}
