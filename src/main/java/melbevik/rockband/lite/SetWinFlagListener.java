/*
 * Sets keyHandled to true on the untimed screen. QuitToHomeListener sets it back to false.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetWinFlagListener implements DialogInterface.OnClickListener {
	
	private OnePlayerGameView screen;
	
	SetWinFlagListener(OnePlayerGameView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.keyHandled = true;
	}
}
