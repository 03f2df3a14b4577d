/*
 * Runnable that, when run, plays the game's timer sound through playSound with the second argument
 * true.
 */
package melbevik.rockband.lite;

final class DelayedRefreshRunnable implements Runnable {
				private BetBigTwoPlayerGameViewPaid game;
				DelayedRefreshRunnable(BetBigTwoPlayerGameViewPaid game) {
					this.game = game;
				}
				@Override
				public final void run() {
					game.playSound(game.getTimerSoundId(), true);
				}
			}
