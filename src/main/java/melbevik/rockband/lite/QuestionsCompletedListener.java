/*
 * Answers the prompt shown when a set of questions is done in the paid one-player millionaire
 * game. A "yes" answer logs a "Questions_Completed" event with the given value and restarts the
 * question countdown. When availableQuestions is above zero, it first reveals the timer and all
 * four answer buttons. Any other answer opens the Bonus screen for the user.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class QuestionsCompletedListener implements DialogInterface.OnClickListener {
    private GoMillionaireOnePlayerGameViewPaid paidGameView;
    private final String answer;
    private final int eventValue;

    QuestionsCompletedListener(GoMillionaireOnePlayerGameViewPaid goMillionaireOnePlayerGameViewPaid, String string, int eventValue) {
        this.paidGameView = goMillionaireOnePlayerGameViewPaid;
        this.answer = string;
        this.eventValue = eventValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The answer is matched ignoring case, so "Yes" also continues play.
        if (this.answer.equalsIgnoreCase("yes")) {
            this.paidGameView.analytics.trackEvent(this.paidGameView.resources.getString(R.string.strPlatformTopic), "Questions_Completed", "Go Millionaire", eventValue);
            // With zero or fewer questions available, the layouts stay as they are, and only the
            // answers, sound and timer restart.
            if (this.paidGameView.availableQuestions > 0) {
                this.paidGameView.questionLayout.setVisibility(View.GONE);
                this.paidGameView.timerLayout.setVisibility(View.VISIBLE);
                this.paidGameView.answerButtonA.setVisibility(View.VISIBLE);
                this.paidGameView.answerButtonB.setVisibility(View.VISIBLE);
                this.paidGameView.answerButtonC.setVisibility(View.VISIBLE);
                this.paidGameView.answerButtonD.setVisibility(View.VISIBLE);
                this.paidGameView.enableAnswers();
                // The timer sound loops (true) and plays only when the setting is exactly 1.
                if (this.paidGameView.timerSoundEnabled == 1)
                    this.paidGameView.playSound(this.paidGameView.nextTimerSoundId(), true);
                this.paidGameView.countDownTimer.start();
                // On the last question, where the index equals size minus 1, canContinue becomes
                // 0. For example, with 15 questions this happens at index 14.
                if (this.paidGameView.questionIndex == (this.paidGameView.questions.size() - 1))
                    this.paidGameView.canContinue = 0;
                this.paidGameView.timerLayout.startAnimation(this.paidGameView.slideInAnimation);
                this.paidGameView.answersLayout.setLayoutAnimation(this.paidGameView.layoutAnimation);
            } else {
                this.paidGameView.enableAnswers();
                if (this.paidGameView.timerSoundEnabled == 1)
                    this.paidGameView.playSound(this.paidGameView.nextTimerSoundId(), true);
                this.paidGameView.countDownTimer.start();
                if (this.paidGameView.questionIndex == (this.paidGameView.questions.size() - 1))
                    this.paidGameView.canContinue = 0;
                this.paidGameView.timerLayout.startAnimation(this.paidGameView.slideInAnimation);
                this.paidGameView.answersLayout.setLayoutAnimation(this.paidGameView.layoutAnimation);
            }
        } else {
            Intent intent = new Intent(this.paidGameView, Bonus.class);
            // Calling id 2 and request code 10 identify this Bonus launch; the database is not
            // refreshed.
            intent.putExtra("calling_id", 2);
            intent.putExtra("user_name", this.paidGameView.user);
            intent.putExtra("game_id", this.paidGameView.gameId);
            intent.putExtra("refresh_db", false);
            this.paidGameView.startActivityForResult(intent, 10);
        }
    }
}
