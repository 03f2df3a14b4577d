/*
 * Runnable posted after the sound delay; it plays the game view's next timer sound, with true as
 * playSound's second argument.
 */
package melbevik.rockband.lite;

final class RefreshDelayTask implements Runnable {
    private StartRoundListener owner;

    RefreshDelayTask(StartRoundListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.gameHolder.view.playSound(this.owner.gameHolder.view.nextTimerSound(), true);
    }
}
