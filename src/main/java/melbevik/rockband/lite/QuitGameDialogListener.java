/*
 * Confirms quitting the timed game. It cancels the countdown, stops the sound, clears keyHandled,
 * returns RESULT_OK with the extra "Home" set to "Yes", and finishes the screen.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class QuitGameDialogListener implements DialogInterface.OnClickListener {
	
	private GoFastOnePlayerGameViewPaid player;
	
	QuitGameDialogListener(GoFastOnePlayerGameViewPaid player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// timerThread must be non-null here, because it is cancelled without a check.
		player.timerThread.cancel();
		player.stopSound();
		player.keyHandled = false;
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		player.setResult(Activity.RESULT_OK, intent);
		player.finish();
	}
}
