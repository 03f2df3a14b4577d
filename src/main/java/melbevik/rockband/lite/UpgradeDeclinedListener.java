/*
 * Handles No on the upgrade offer, and also supplies the resume path used after either answer.
 * onClick logs UpgradeToPaid_No with the plan code and starts SoundToggleThread with the user tag.
 * It then opens the Bonus screen (request code 9) when the answer flag is "no" in any letter case,
 * and otherwise calls resume. resume shows and animates the timer panel, re-enables the answers,
 * optionally plays the timer sound, and starts a fresh TimeoutCountDownTimer.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class UpgradeDeclinedListener implements DialogInterface.OnClickListener {
    final BetBigTwoPlayerGameView gameView;
    private final String answerFlag;
    private final int planCode;
    private final String userTag;

    UpgradeDeclinedListener(BetBigTwoPlayerGameView gameView, int i, String str, String str2) {
        this.gameView = gameView;
        this.planCode = i;
        // answerFlag may be null: UpgradeAcceptedListener passes null and only calls resume.
        // onClick dereferences the flag, so any instance used as a dialog button needs a non-null
        // value.
        this.answerFlag = str;
        this.userTag = str2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.analytics.trackEvent(this.gameView.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_No", this.gameView.resources.getString(R.string.strAppType), this.planCode);
        new SoundToggleThread(this, this.userTag).start();
        // The match is case-insensitive, so "No" and "NO" also open Bonus; any other value
        // resumes.
        if (this.answerFlag.equalsIgnoreCase("no")) {
            Intent i = new Intent(this.gameView, Bonus.class);
            i.putExtra("calling_id", 2);
            i.putExtra("user_name", this.gameView.user1);
            i.putExtra("game_id", this.gameView.gameId);
            // The return after starting Bonus skips resume, so no question timer starts on this
            // path.
            i.putExtra("refresh_db", true);
            this.gameView.startActivityForResult(i, 9);
            return;
        }
        resume();
    }

    /** Continues the game at the current question; "Yes" on the prompt continues this way too. */
    final void resume() {
        // Panels are swapped and animated before the answers are enabled and the timer starts.
        this.gameView.questionPanel.setVisibility(View.GONE);
        this.gameView.timerPanel.setVisibility(View.VISIBLE);
        this.gameView.animatedLayout.setVisibility(View.VISIBLE);
        this.gameView.animatedLayout.setLayoutAnimation(this.gameView.layoutAnimation);
        this.gameView.timerPanel.startAnimation(this.gameView.slideInAnimation);
        this.gameView.enableAnswerButtons();
        // The looping timer sound plays only when questionSoundOn is 1.
        if (this.gameView.questionSoundOn == 1) {
            this.gameView.playSound(this.gameView.nextTimerSound(), true);
        }
        // The countdown starts after the answers are enabled, so the player can answer from its
        // first tick; the page view is logged last.
        this.gameView.timer = new TimeoutCountDownTimer(this.gameView);
        this.gameView.timer.start();
        this.gameView.analytics.trackPageView("/Android/Question");
    }
}
