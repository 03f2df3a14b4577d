/*
 * Flags the current question by logging a "Flag_Question" event with that question's id. It then
 * starts a background thread that holds this listener and shows the score dialog without waiting
 * for that thread.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class FlagQuestionListener3 implements DialogInterface.OnClickListener{
    final TwoPlayerGameView gameView;

    FlagQuestionListener3(TwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.tracker.trackEvent(this.gameView.resources.getString(R.string.strPlatformTopic), "Flag_Question", ((Question) this.gameView.selectedQuestions.get(this.gameView.currentIndex)).questionId, 1);
        new QuestionFetchThread2(this).start();
        this.gameView.showScoreDialog();
    }

}
