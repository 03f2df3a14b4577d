/*
 * Dialog listener that stops the game view's sound, sets RESULT_OK with the extra Home set to
 * "Yes" for the activity that started it, and then finishes the game view.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class HomeResultClickListener implements DialogInterface.OnClickListener {

	private GameButtonClickListener4 owner ;

	HomeResultClickListener(GameButtonClickListener4 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.gameView.stopSound();
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		owner.gameView.setResult(Activity.RESULT_OK, intent);
		owner.gameView.finish();
	}
}
