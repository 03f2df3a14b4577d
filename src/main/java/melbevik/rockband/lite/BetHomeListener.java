/*
 * Leaves a BetBigOnePlayerGameView game from a dialog. It cancels the timer, stops sound and
 * effect, clears handleBackKey, and finishes with RESULT_OK and a "Home" extra of "Yes" for the
 * caller to read.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

// Internal listener

final class BetHomeListener implements DialogInterface.OnClickListener {
	private BetBigOnePlayerGameView view;

	BetHomeListener(BetBigOnePlayerGameView view) {
        this.view = view;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		view.timer.cancel();
		view.stopSound();
		view.stopEffect();
		view.handleBackKey = false;
		Intent i = new Intent();
		i.putExtra("Home", "Yes");
		view.setResult(Activity.RESULT_OK, i);
       	view.finish();
	}
}
