/*
 * Dialog handler that leaves a game for home. It stops sound and effects, cancels the question
 * timer, and finishes with result -1 (RESULT_OK) and the extra "Home"="Yes" for the caller to
 * read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class HomeExitDialogListener implements DialogInterface.OnClickListener {

	private final GameButtonClickListener3 owner;

	HomeExitDialogListener(GameButtonClickListener3 gameButtonClickListener3) {
		owner = gameButtonClickListener3;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.game.stopSound();
		this.owner.game.stopEffect();
		// questionTimer must already exist here, or cancel throws.
		this.owner.game.questionTimer.cancel();
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		// The result is set before finish so that the starting activity receives it in
		// onActivityResult.
		this.owner.game.setResult(-1, intent);
		this.owner.game.finish();
	}
}
