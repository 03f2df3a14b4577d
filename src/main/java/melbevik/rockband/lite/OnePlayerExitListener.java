package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog handler that stops sound and the timer and returns home.
 */
final class OnePlayerExitListener implements
		DialogInterface.OnClickListener {

	private GameButtonClickListener2 holder;

	OnePlayerExitListener(GameButtonClickListener2 ch1) {
		holder = ch1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stop sound
		holder.gameView.stopTimerSound();

		// Stop sound effects
		holder.gameView.releaseEffectPlayer();

		// Stop the timer
		if (holder.gameView.timer != null) {
			holder.gameView.timer.cancel();
		}

		// Return to home activity
		final Intent homeIntent = new Intent();
		homeIntent.putExtra("Home", "Yes");
		holder.gameView.setResult(Activity.RESULT_OK, homeIntent);
		holder.gameView.finish();
	}
}
