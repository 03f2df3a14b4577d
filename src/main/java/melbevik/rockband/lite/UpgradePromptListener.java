/*
 * Handles a button on the upgrade prompt in the two-player game. Every click logs an
 * "UpgradeToPaid_No" event with the app type and starts a background thread given the message. An
 * answer of "no" then opens the Bonus screen, and any other answer resumes play through resume,
 * which UpgradeYesListener also calls directly.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class UpgradePromptListener implements DialogInterface.OnClickListener {
    final TwoPlayerGameView gameView;
    private final String answer;
    private final int eventValue;
    private final String message;

    UpgradePromptListener(TwoPlayerGameView gameView, int eventValue, String answer, String message) {
        this.gameView = gameView;
        this.eventValue = eventValue;
        this.answer = answer;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        gameView.tracker.trackEvent(gameView.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_No",
                gameView.resources.getString(R.string.strAppType), this.eventValue);
        // The thread starts before the answer is checked, so it runs for both choices.
        new SoundToggleThread3(this,this.message).start();
        // A null answer would throw here. UpgradeYesListener builds this listener with a null
        // answer but calls only resume, never onClick.
        if (this.answer.equalsIgnoreCase("no")) {
            // For "no" the Bonus screen opens with a database refresh; its result (request 9)
            // resumes play.
            Intent intent = new Intent(this.gameView, Bonus.class);
            intent.putExtra("calling_id", 2);
            intent.putExtra("user_name", this.gameView.player1Name);
            intent.putExtra("game_id", this.gameView.gameId);
            intent.putExtra("refresh_db", true);
            this.gameView.startActivityForResult(intent, 9);
        } else {
            resume();
        }
    }

    /** Continues the game at the current question; "Yes" on the prompt continues this way too. */
    final void resume() {
        this.gameView.nextButton.setVisibility(View.VISIBLE);
        this.gameView.questionPanel.setVisibility(View.GONE);
        this.gameView.answerPanel.setVisibility(View.VISIBLE);
        this.gameView.answerPanel.setLayoutAnimation(this.gameView.layoutAnimation);
        this.gameView.nextButton.startAnimation(this.gameView.slideInAnimation);
        this.gameView.enableAnswers();
        // Loop music plays only when loopMusicEnabled is 1, and it loops (true).
        if (gameView.loopMusicEnabled == 1)
            gameView.playSound(gameView.nextLoopSoundId(), true);
        gameView.tracker.trackPageView("/Android/Question");
    }
}
