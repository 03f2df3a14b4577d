/*
 * Runnable that plays the question_timer1 raw sound on the game view, passing true to playSound.
 */
package melbevik.rockband.lite;

final class GoFastPlayTimerRunnable implements Runnable {

	private GoFastOnePlayerGameView	view;

	GoFastPlayTimerRunnable(GoFastOnePlayerGameView view) {
		this.view = view;
	}

	public final void run() {
		view.playSound(R.raw.question_timer1, true);
	}
}
