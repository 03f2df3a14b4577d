/*
 * Shows the two-player game an alert saying the server could not be reached, with an OK button
 * handled by NoOpOfClickListener, then writes a verbose log line. Building the dialog requires the
 * main thread.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

final class TwoPlayerServerErrorRunnable implements Runnable {
    private TwoPlayerGameView view;

    TwoPlayerServerErrorRunnable(TwoPlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Tell the user that the server could not be reached
        new AlertDialog.Builder(view)
                .setPositiveButton("OK", new NoOpOfClickListener(this))
                .setMessage(
                        "Unable to connect the server! Please try again later.")
                .create().show();
        // Same fixed log tag and text as ServerErrorRunnable4.
        Log.v("Upgrade Response", "Is Empty");
    }
}
