package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirms the exit to home: it stops the timer and sound, marks the question used, and finishes
 * with Home=Yes.
 */
final class ExitToHomeListener3 implements DialogInterface.OnClickListener {
    private GoMillionaireOnePlayerGameView view;

    ExitToHomeListener3(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        // The timer is cancelled first so that no time-up handling fires while the activity is
        // closing.
        view.countdown.cancel();

        // Mark the current question as used.
        view.markQuestionUsed();

        view.stopSound();

        // Disable the back key once clicked the home button.
        view.keyConsumed = false;

        // Return to the main screen
        Intent result = new Intent();
        result.putExtra("Home", "Yes");
        view.setResult(Activity.RESULT_OK, result);
        view.finish();
    }

}
