/*
 * When run, starts the timer sound on a loop, using the resource returned by
 * getTimerSoundResource.
 */
package melbevik.rockband.lite;

final class TwoPlayerNextRunnable implements Runnable {

	private GoFastTwoPlayerGameViewPaid game;

	TwoPlayerNextRunnable(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void run() {
		game.playSound(game.getTimerSoundResource(), true);
	}
}
