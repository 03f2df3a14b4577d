/*
 * Runnable that plays the bet view's next timer sound, passing true as playSound's second
 * argument.
 */
package melbevik.rockband.lite;

final class RefreshViewTask implements Runnable {
    private BetBigTwoPlayerGameView view;

    RefreshViewTask(BetBigTwoPlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.playSound(this.view.nextTimerSound(), true);
    }
}
