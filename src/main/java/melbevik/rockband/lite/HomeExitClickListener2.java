package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Stops the timer and the sounds of the game and finishes it with a
 * "Home" result so that the caller returns to the home page.
 */
final class HomeExitClickListener2 implements android.content.DialogInterface.OnClickListener {

	/**
	 * The listener that created this one.
	 */
	private BetBigClickListener owner;
	
	HomeExitClickListener2(BetBigClickListener owner) {
		this.owner = owner;
	}

	/**
	 * Cancels the timer, stops sound and effects, and finishes the game
	 * returning to the home page.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The timer is cancelled before finishing so that no countdown tick runs against a
		// finished activity.
		owner.game.timer.cancel();
		owner.game.stopSound();
    	owner.game.stopEffect();
    	Intent returnIntent = new Intent();
		// The caller looks for the "Home" extra to decide whether to go back to the home page.
		returnIntent.putExtra("Home", "Yes");
		owner.game.setResult(Activity.RESULT_OK, returnIntent);
		owner.game.finish();
    }
}
