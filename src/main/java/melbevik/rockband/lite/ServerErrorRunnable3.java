/*
 * Shows a server connection error with one OK button on the one-player screen and logs a verbose
 * note. Building and showing the dialog inside run means it has to run on the UI thread.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

final class ServerErrorRunnable3 implements Runnable {
	
	private OnePlayerGameView screen;
	
	ServerErrorRunnable3(OnePlayerGameView screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(screen);
		dlg.setPositiveButton("OK", new NoOpMfClickListener(this));
		dlg.setMessage("Unable to connect the server! Please try again later.");
		dlg.create().show();		
		Log.v("Upgrade Response", "Is Empty");
	}

}
