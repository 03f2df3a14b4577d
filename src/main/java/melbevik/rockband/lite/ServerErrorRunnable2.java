package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.util.Log;

/**
*The inner runnable class that shows the error dialog when the server
*could not be reached.
*/
final class ServerErrorRunnable2 implements Runnable {

	final GoMillionaireTwoPlayerGameView view;

	ServerErrorRunnable2(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// This builds the dialog, so it must run on the UI thread. Pressing OK starts the game
		// through StartGameListener.
		new AlertDialog.Builder(view)
		.setPositiveButton("OK", new StartGameListener(this))
		.setMessage("Unable to connect the server! Please try again later.").create().show();
		Log.v("Upgrade Response", "Is Empty");
	}

}
