/*
 * Shows a "Unable to connect the server" alert on the two-player game screen, with an OK button
 * wired to a PlaybackStartListener, and logs that the response was empty. Posted as a Runnable so
 * the dialog is shown on the UI thread.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

final class ConnectionErrorRunnable implements Runnable { 

    final BetBigTwoPlayerGameView view;

    ConnectionErrorRunnable(BetBigTwoPlayerGameView view2) {
        view = view2;
    }

    @Override
    public final void run() {
        (new AlertDialog.Builder(view)).setPositiveButton("OK", new PlaybackStartListener(this)).setMessage("Unable to connect the server! Please try again later.").create().show();
        Log.v("Upgrade Response", "Is Empty");
    }
}
