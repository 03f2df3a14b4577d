/*
 * Shows a connection-failure alert on the one-player GoMillionaire game view, with OK handled by
 * StartRoundListener, then writes a verbose log entry.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

final class GoMillionaireConnectionErrorRunnable implements Runnable
{
    final GoMillionaireOnePlayerGameView view;

    GoMillionaireConnectionErrorRunnable(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public void run()
    {
        new AlertDialog.Builder(view).setPositiveButton("OK", new StartRoundListener(this)) .setMessage("Unable to connect the server! Please try again later."). create().show();
        Log.v("Upgrade Response", "Is Empty");
    }
}
