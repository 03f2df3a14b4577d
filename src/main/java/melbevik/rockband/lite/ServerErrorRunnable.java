/*
 * Shows an alert saying the server could not be reached, with an OK button handled by a
 * StartGameListener2 built from this runnable, and logs a verbose line tagged Upgrade Response.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

final class ServerErrorRunnable implements Runnable {

	final GoFastOnePlayerGameView	view;

	ServerErrorRunnable(GoFastOnePlayerGameView view) {
		this.view = view;
	}

	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(view);

		builder.setPositiveButton("OK", new StartGameListener2(this)).setMessage("Unable to connect the server! Please try again later.");

		builder.create().show();
		Log.v("Upgrade Response", "Is Empty");
	}
}
