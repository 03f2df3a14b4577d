/*
 * On confirming exit from the two-player bet game, stops the timer and both sounds and clears
 * keyHandled. It then returns RESULT_OK (-1) with Home=Yes and finishes the activity.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ReturnHomeListener implements DialogInterface.OnClickListener {
    private BetBigTwoPlayerGameView gameView;

    ReturnHomeListener(BetBigTwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // timer.cancel has no null check, so a countdown must exist whenever this dialog can be
        // answered.
        this.gameView.timer.cancel();
        this.gameView.stopTimerSound();
        this.gameView.releaseEffectPlayer();
        this.gameView.keyHandled = false;
        Intent intent = new Intent();
        intent.putExtra("Home", "Yes");
        this.gameView.setResult(-1, intent);
        this.gameView.finish();
    }
}
