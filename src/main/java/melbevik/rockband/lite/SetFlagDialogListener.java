/*
 * Sets keyHandled to true on the timed game screen. QuitGameDialogListener sets it back to false.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetFlagDialogListener implements DialogInterface.OnClickListener {
	
	private GoFastOnePlayerGameViewPaid player;
	
	SetFlagDialogListener(GoFastOnePlayerGameViewPaid player) {
		this.player = player;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		player.keyHandled = true; 							
	}
}
