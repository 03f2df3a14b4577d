package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Exit menu listener of two player game.
 * 
 */
final class TwoPlayerExitListener implements DialogInterface.OnClickListener {
    private GoMillionaireTwoPlayerGameViewPaid view;

    TwoPlayerExitListener(GoMillionaireTwoPlayerGameViewPaid view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        view.timer.cancel();

        view.stopSound();

        // Disable the back key once clicked the home button.
        view.backKeyEnabled = false;

        // Return to the main screen
        Intent result = new Intent();
        result.putExtra("Home", "Yes");
        view.setResult(Activity.RESULT_OK, result);
        view.finish();
    }
}
