package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Handles declining the upgrade: it logs the choice, updates the history flag, then either opens
 * the bonus screen or resumes the question.
 */
final class NoUpgradeListener implements DialogInterface.OnClickListener {
    final GoMillionaireOnePlayerGameView view;

    private final String value;

    private final int code;

    private final String flag;

    NoUpgradeListener(GoMillionaireOnePlayerGameView view, int code,
            String flag, String value) {
        this.view = view;
        this.code = code;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        view.trackerSession.trackEvent(view.res.getString(R.string.strPlatformTopic),
                "UpgradeToPaid_No", view.res.getString(R.string.strAppType),
                code);
        // The flag update runs on its own thread, so it may finish after the branch below has run.
        FlagUpdateThread3 flagUpdater = new FlagUpdateThread3(this, value);
        flagUpdater.start();

        // A flag of "no" leaves the question and opens the bonus screen with request code 10.
        if (flag.equalsIgnoreCase("no")) {
            Intent i = new Intent(view, Bonus.class);
            i.putExtra("calling_id", 2);
            i.putExtra("user_name", view.userName);
            i.putExtra("game_id", view.gameId);
            i.putExtra("refresh_db", true);
            view.startActivityForResult(i, 10);
        } else {
            resume();
        }
    }

    /** Continues the game at the current question; "Yes" on the prompt continues this way too. */
    final void resume() {
        // A positive remainingQuestions means the question screen was swapped for details, so it
        // is restored before resuming.
        if (view.remainingQuestions > 0) {
            view.timeoutPanel.setVisibility(View.GONE);
            view.questionPanel.setVisibility(View.VISIBLE);
            view.optionA.setVisibility(View.VISIBLE);
            view.optionB.setVisibility(View.VISIBLE);
            view.optionC.setVisibility(View.VISIBLE);
            view.optionD.setVisibility(View.VISIBLE);
            view.enableOptions();

            if (view.timerSoundEnabled == 1) {
                int nextSoundId = view.nextTimerSound();
                view.playSound(nextSoundId, true);
            }

            view.countdown.start();

            // On the last question, clearing playing makes the next Continue open the
            // result screen.
            if (view.questionIndex == (view.questions.size() - 1)) {
                view.playing = 0;
            }

            view.questionPanel.startAnimation(view.slideInAnim);
            view.answerList.setLayoutAnimation(view.layoutAnim);
        } else {
            view.enableOptions();

            if (view.timerSoundEnabled == 1) {
                int nextSoundId = view.nextTimerSound();
                view.playSound(nextSoundId, true);
            }

            view.countdown.start();

            if (view.questionIndex == (view.questions.size() - 1)) {
                view.playing = 0;
            }

            view.questionPanel.startAnimation(view.slideInAnim);
            view.answerList.setLayoutAnimation(view.layoutAnim);
        }
    }
}
