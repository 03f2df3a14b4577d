/*
 * Runnable with the same body as ChallengeRunnable: when run, it calls updateGameCounters on the
 * holder's result screen.
 */
package melbevik.rockband.lite;

final class DelayedChallengeRunnable implements Runnable {

	private TwoPlayerResultClickListener holder;

	DelayedChallengeRunnable(TwoPlayerResultClickListener gg1) {
		holder = gg1;
	}

	@Override
	public final void run() {
		holder.result.updateGameCounters();
	}
}
