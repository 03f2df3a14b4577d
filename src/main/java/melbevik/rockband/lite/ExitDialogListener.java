/*
 * Confirms quitting the fast two-player game. It stops sound and cancels the question timer before
 * finishing, so neither keeps running after the screen closes, then returns RESULT_OK (-1) with a
 * "Home" extra of "Yes".
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private GoFastTwoPlayerButtonListener activityHolder;

    ExitDialogListener(GoFastTwoPlayerButtonListener buttonListener) {
        this.activityHolder = buttonListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activityHolder.game.stopSound();
        activityHolder.game.questionTimer.cancel();
        Intent intent = new Intent();
        intent.putExtra("Home", "Yes");
        activityHolder.game.setResult(-1, intent);
        activityHolder.game.finish();
    }
}
