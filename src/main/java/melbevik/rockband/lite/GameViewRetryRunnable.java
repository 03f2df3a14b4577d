/*
 * Runs the same step: plays the game view's next timer sound id with the flag set true.
 */
package melbevik.rockband.lite;

/**
 * Plays the timer sound.
 */
final class GameViewRetryRunnable implements Runnable {

	private BetBigOnePlayerGameView parent;

	GameViewRetryRunnable(BetBigOnePlayerGameView parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.playSound(parent.nextTimerSoundId(), true);
	}
}
