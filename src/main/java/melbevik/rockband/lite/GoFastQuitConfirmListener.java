/*
 * Confirms quitting the one-player timed game. It cancels the timer, stops the sound and clears
 * keyHandled, then returns RESULT_OK with the extra Home set to Yes and finishes the activity.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class GoFastQuitConfirmListener implements DialogInterface.OnClickListener {

	private GoFastOnePlayerGameView	view;

	GoFastQuitConfirmListener(GoFastOnePlayerGameView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.timer.cancel();
		view.stopSound();
		view.keyHandled = false;

		Intent homePageResult = new Intent();
		homePageResult.putExtra("Home", "Yes");
		view.setResult(Activity.RESULT_OK, homePageResult);

		view.finish();
	}
}
