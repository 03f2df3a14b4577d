/*
 * Leaves a paid game from a dialog. It cancels the countdown, stops sound, and finishes the
 * activity with RESULT_OK and a "Home" extra of "Yes" for the caller to read.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class MillionaireHomeListener implements DialogInterface.OnClickListener {
	private PaidGameClickListener owner;
	
	MillionaireHomeListener(PaidGameClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		owner.game.countDownTimer.cancel();
		owner.game.stopSound();
		owner.game.stopSound();
		Intent i = new Intent();
		i.putExtra("Home", "Yes");
		owner.game.setResult(Activity.RESULT_OK, i);
		owner.game.finish();
	}
}
