/*
 * Runnable that plays the next question-timer sound on a GoFastTwoPlayerGameView, passing true to
 * playSound.
 */
package melbevik.rockband.lite;

final class DelayedRefreshRunnable3 implements Runnable {
	
	private GoFastTwoPlayerGameView view;
		
	DelayedRefreshRunnable3(GoFastTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final void run() {
		view.playSound(view.nextQuestionTimerResId(), true);
	}
}
