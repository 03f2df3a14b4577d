/*
 * Records 0 as the player's do-not-show-again value, then closes OnePlayerGameResult with
 * RESULT_OK and an intent without extras.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

//close the in-app popup
final class ReviewSaveListener implements View.OnClickListener {
	private OnePlayerGameResult dialog;

	ReviewSaveListener(OnePlayerGameResult dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {


		// The database is opened only for this update and closed before the activity finishes.
		dialog.db.openDatabase();
		dialog.db.updateDoNotShowAgain(dialog.playerName,0);

		dialog.db.close();

		Intent intent = new Intent();
		dialog.setResult(Activity.RESULT_OK, intent);

		dialog.finish();

	}
}
