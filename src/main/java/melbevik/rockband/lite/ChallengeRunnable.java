/*
 * Runnable that asks the result screen held by the given listener to refresh its game counters.
 */
package melbevik.rockband.lite;

final class ChallengeRunnable implements Runnable {

	private TwoPlayerResultClickListener holder;

	ChallengeRunnable(TwoPlayerResultClickListener gg1) {
		holder = gg1;
	}

	@Override
	public final void run() {
		holder.result.updateGameCounters();
	}
}
