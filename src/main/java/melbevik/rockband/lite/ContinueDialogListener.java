/*
 * Handles a continue prompt in the two-player game. An answer of "yes" resumes play at the current
 * question with the answer panel, sound and tracking. Any other answer opens the Bonus screen for
 * player 1 with request code 9.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class ContinueDialogListener implements DialogInterface.OnClickListener {
    private final String answer;
    private TwoPlayerGameView gameView;

    ContinueDialogListener(TwoPlayerGameView gameView, String answer) {
        this.gameView = gameView;
        this.answer = answer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The answer is matched ignoring case, so "Yes" and "YES" also resume play.
        if (answer.equalsIgnoreCase("yes")) {
            gameView.nextButton.setVisibility(View.VISIBLE);
            gameView.questionPanel.setVisibility(View.GONE);
            gameView.answerPanel.setVisibility(View.VISIBLE);
            gameView.answerPanel.setLayoutAnimation(gameView.layoutAnimation);
            gameView.nextButton.startAnimation(gameView.slideInAnimation);
            gameView.enableAnswers();
            // Looping music plays only when the setting is exactly 1.
            if (gameView.loopMusicEnabled == 1)
                gameView.playSound(gameView.nextLoopSoundId(), true);
            gameView.tracker.trackPageView("/Android/Question");
        } else {
            Intent intent = new Intent(gameView, Bonus.class);

            intent.putExtra("calling_id", 2);
            intent.putExtra("user_name", gameView.player1Name);
            intent.putExtra("game_id", gameView.gameId);
            // refresh_db is false here, while the upgrade prompt's "no" path sends true.
            intent.putExtra("refresh_db", false);
            gameView.startActivityForResult(intent, 9);
        }
    }
}
