/*
 * When run, restarts the question-timer sound on the Bet Big game, passing true to playSound.
 */
package melbevik.rockband.lite;

final class BetBigTimeoutTask implements Runnable {

    private BetBigOnePlayerGameViewPaid game;

    BetBigTimeoutTask(BetBigOnePlayerGameViewPaid game) {
        this.game = game;
    }

    @Override
    public final void run() {
        game.playSound(game.getQuestionTimerId(), true);
    }
}
