/*
 * Confirms leaving the one-player game for the home screen. It stops sound first, then returns
 * RESULT_OK with a Home extra of Yes so the calling activity can act on it, and finishes the
 * screen.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ExitToHomeListener2 implements DialogInterface.OnClickListener {

    private OnePlayerClickListener owner;

    ExitToHomeListener2(OnePlayerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.screen.stopSound();
        Intent exit = new Intent();
        exit.putExtra("Home", "Yes");
        owner.screen.setResult(Activity.RESULT_OK, exit);
        owner.screen.finish();
    }
}
