/*
 * Confirms quitting the untimed game. It stops the sound, clears keyHandled, returns RESULT_OK
 * with the extra "Home" set to "Yes", and finishes the screen.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class QuitToHomeListener implements DialogInterface.OnClickListener {
	
	private OnePlayerGameView screen;
	
	QuitToHomeListener(OnePlayerGameView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.stopSound();
		screen.keyHandled = false;
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		screen.setResult(Activity.RESULT_OK, intent);
		screen.finish();
	}
}
