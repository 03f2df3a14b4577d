/*
 * Runnable that, when run, plays the sound chosen by the game view's nextQuestionTimerSound,
 * passing true to playSound.
 */
package melbevik.rockband.lite;

final class GoFastDelayedTimerRunnable implements Runnable {

	private GoFastOnePlayerGameView	view;

	GoFastDelayedTimerRunnable(GoFastOnePlayerGameView view) {
		this.view = view;
	}

	public final void run() {
		view.playSound(view.nextQuestionTimerSound(), true);
	}
}
