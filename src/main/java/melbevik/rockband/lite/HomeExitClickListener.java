/*
 * Dialog listener that leaves a game screen for home. It cancels the player's countdown timer so
 * no further ticks or finish callback run, stops sound, returns RESULT_OK with the extra Home set
 * to "Yes" and finishes the activity.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class HomeExitClickListener implements DialogInterface.OnClickListener {

	
	private GameClickListener owner ;

	HomeExitClickListener(GameClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.player.timerThread.cancel();
		owner.player.stopSound();
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		owner.player.setResult(Activity.RESULT_OK, intent);
		owner.player.finish();
	}
}
