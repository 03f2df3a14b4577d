/*
 * Picks the next timer sound from the view and plays it with true as the second argument, the same
 * pair of calls NoUpgradeListener.resume makes.
 */
package melbevik.rockband.lite;

final class RefreshQuestionRunnable implements Runnable {
    private GoMillionaireOnePlayerGameView view;

    RefreshQuestionRunnable(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        int nextSoundId = view.nextTimerSound();
        view.playSound(nextSoundId, true);
    }
}
