/*
 * Leaves the two-player game: cancels the question timer, stops sound, clears backKeyConsumed, and
 * finishes with RESULT_OK and a Home extra of Yes for the caller.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class TwoPlayerHomeListener implements DialogInterface.OnClickListener {
	private GoFastTwoPlayerGameViewPaid game;

	TwoPlayerHomeListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// questionTimer must already exist, because it is cancelled without a null check.
		game.questionTimer.cancel();
		game.stopSound();
		game.backKeyConsumed = false;

		// Return to home activity
		final Intent homeIntent = new Intent();
		homeIntent.putExtra("Home", "Yes");
		game.setResult(Activity.RESULT_OK, homeIntent);
		game.finish();
	}
}
