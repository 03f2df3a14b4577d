/*
 * When run, plays the next question-timer sound on the view reached through the host's owner,
 * passing true to playSound.
 */
package melbevik.rockband.lite;

final class DelayedAnswerTask implements Runnable {

    private StartGameListener2 answerHost;

    DelayedAnswerTask(StartGameListener2 answerHost) {
        this.answerHost = answerHost;
    }

    @Override
    public final void run() {
        answerHost.owner.view.playSound(answerHost.owner.view.nextQuestionTimerSound(), true);
    }
}
