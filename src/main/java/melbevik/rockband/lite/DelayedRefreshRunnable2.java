/*
 * Plays the game's next timer sound, passing true, on whatever thread runs this runnable.
 */
package melbevik.rockband.lite;

final class DelayedRefreshRunnable2 implements Runnable {
    private GoMillionaireOnePlayerGameViewPaid game;

    DelayedRefreshRunnable2(
	    GoMillionaireOnePlayerGameViewPaid game) {
	this.game = game;
    }

    public final void run() {
	this.game.playSound(this.game.nextTimerSoundId(), true);

    }

}
