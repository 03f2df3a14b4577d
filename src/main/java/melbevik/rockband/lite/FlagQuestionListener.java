/*
 * On confirming a flag, logs a Flag_Question event for the current question's id, starts
 * QuestionRequestThread3 with this listener, and ends the turn with finishTurn without waiting for
 * the thread.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class FlagQuestionListener implements DialogInterface.OnClickListener {
    final BetBigTwoPlayerGameView gameView;

    FlagQuestionListener(BetBigTwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.analytics.trackEvent(this.gameView.resources.getString(R.string.strPlatformTopic), "Flag_Question", ((Question) this.gameView.questions.get(this.gameView.questionIndex)).questionId, 1);
        new QuestionRequestThread3(this).start();
        this.gameView.finishTurn();
    }
}
