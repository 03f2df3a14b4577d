/*
 * Confirms quitting the paid one-player game. It cancels the countdown, clears the question flag,
 * stops sound and resets keyHandled, then finishes with RESULT_OK (-1) and a "Home" extra of
 * "Yes".
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitPaidListener implements DialogInterface.OnClickListener {
    private GoMillionaireOnePlayerGameViewPaid paidGameView;
    ExitPaidListener(GoMillionaireOnePlayerGameViewPaid paidGameView) {
        this.paidGameView = paidGameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        paidGameView.countDownTimer.cancel();
        paidGameView.clearQuestionFlag();
        paidGameView.stopSound();
        paidGameView.keyHandled = false;
        Intent intent = new Intent();
        intent.putExtra("Home", "Yes");
        paidGameView.setResult(-1, intent);
        paidGameView.finish();
    }
}
