/*
 * Runnable that calls the player's validateAndStart and then dismisses the player's dialog, so the
 * dialog stays up until validation returns.
 */
package melbevik.rockband.lite;

final class CounterDismissTask implements Runnable {

	private final TriviaFunTwoPlayerClickListener owner;

	CounterDismissTask(TriviaFunTwoPlayerClickListener triviaFunTwoPlayerClickListener) {
		owner = triviaFunTwoPlayerClickListener;
	}

	public final void run() {
		this.owner.player.validateAndStart();
		this.owner.player.dialog.dismiss();
	}
}
