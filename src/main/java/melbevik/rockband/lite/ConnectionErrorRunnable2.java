/*
 * Shows a connection-failure alert on the one-player BetBig game view, whose OK button is handled
 * by PlayStartListener, then logs a verbose message.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

final class ConnectionErrorRunnable2 implements Runnable
{
    final BetBigOnePlayerGameView view;

    ConnectionErrorRunnable2(BetBigOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public void run()
    {
        new AlertDialog.Builder(view).setPositiveButton("OK", new PlayStartListener(this)) .setMessage("Unable to connect the server! Please try again later."). create().show();
        Log.v("Upgrade Response", "Is Empty");
    }
}
