/*
 * Dialog button that leaves the paid BetBig game: stops the timer and audio, clears quitPending,
 * returns RESULT_OK (-1) with Home=Yes, and finishes the activity.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class HomeClickListener implements DialogInterface.OnClickListener {

	private BetBigOnePlayerGameViewPaid view;

	HomeClickListener(BetBigOnePlayerGameViewPaid view)
	{
		this.view=view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		view.timer.cancel();
		view.stopSound();
		view.stopEffect();
		view.quitPending=false;
		Intent in = new Intent();
		in.putExtra("Home", "Yes");			
		view.setResult(-1,in);
		view.finish();
	}

}
