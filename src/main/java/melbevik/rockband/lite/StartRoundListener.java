/*
 * On a dialog button press, starts a new MillionaireTimer on the game view. When timerSoundEnabled
 * is 1, it first schedules the timer sound after a delay read from the sound_delay resource.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.os.Handler;

final class StartRoundListener implements DialogInterface.OnClickListener {
    final GoMillionaireConnectionErrorRunnable gameHolder;

    StartRoundListener(GoMillionaireConnectionErrorRunnable gameHolder) {
        this.gameHolder = gameHolder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.gameHolder.view.timerSoundEnabled == 1) {
            // sound_delay is parsed as milliseconds, so a non-numeric value throws
            // NumberFormatException here; the new Handler posts to the looper of the thread
            // running onClick.
            new Handler().postDelayed(new RefreshDelayTask(this), Long.parseLong(this.gameHolder.view.res.getString(R.string.sound_delay)));
        }
        // Each press builds and starts a fresh timer and stores it in countdown.
        this.gameHolder.view.countdown = new MillionaireTimer(this.gameHolder.view);
        this.gameHolder.view.countdown.start();
    }
}
