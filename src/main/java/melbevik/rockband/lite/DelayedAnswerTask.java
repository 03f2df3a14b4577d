package melbevik.rockband.lite;

/**
 * Starts the looping timer sound on the host's game.
 */
final class DelayedAnswerTask implements Runnable {

    private AnswerHost answerHost;

    DelayedAnswerTask(AnswerHost answerHost) {
        this.answerHost = answerHost;
    }

    @Override
    public final void run() {
        answerHost.gameView.game.playSound(answerHost.gameView.game.getTimerSoundId(), true);
    }
}
