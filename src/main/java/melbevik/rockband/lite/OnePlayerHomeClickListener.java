package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog handler that stops the one-player game and returns home.
 */
final class OnePlayerHomeClickListener implements DialogInterface.OnClickListener {
	private BetBigOnePlayerClickListener holder;

	OnePlayerHomeClickListener(BetBigOnePlayerClickListener lb1) {
		holder = lb1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stop the timer
		if (holder.gameView.timer != null) {
			// The timer is stopped first, so it cannot change state while the game closes.
			holder.gameView.timer.cancel();
		}

		holder.gameView.stopSound();

		// Stop sound effects
		holder.gameView.stopEffect();

		// Return to home activity
		final Intent homeIntent = new Intent();
		// The caller checks the "Home" extra to also close itself and go back to the menu.
		homeIntent.putExtra("Home", "Yes");
		holder.gameView.setResult(Activity.RESULT_OK, homeIntent);
		holder.gameView.finish();
	}
}
