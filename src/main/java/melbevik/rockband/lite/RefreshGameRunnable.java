/*
 * Plays the timer sound chosen by nextTimerSoundId on the game view reached through the listener's
 * host, passing true as the second argument.
 */
package melbevik.rockband.lite;

final class RefreshGameRunnable implements Runnable {
    private StartGameListener holder;

    RefreshGameRunnable(StartGameListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.host.view.playSound(this.holder.host.view.nextTimerSoundId(), true);
    }
}
