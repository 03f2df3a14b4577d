/*
 * On confirmation, leaves the game: it stops the timer and sound, returns RESULT_OK (-1) with
 * Home=Yes to the caller, and finishes the activity.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitHomeListener implements DialogInterface.OnClickListener {
    private PaidButtonClickListener holder;

    ExitHomeListener(PaidButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The timer is cancelled before finish so no further ticks reach the closing activity; it
        // must be non-null here, since no check is made.
        this.holder.game.timer.cancel();
        this.holder.game.stopSound();
        Intent intent = new Intent();
        intent.putExtra("Home", "Yes");
        this.holder.game.setResult(-1, intent);
        this.holder.game.finish();
    }
}
