/*
 * Dialog button handler held by a GameButtonClickListener3 whose click does nothing, so pressing
 * it only lets the dialog close as an AlertDialog button normally does.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ExitCancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final GameButtonClickListener3 owner;

	ExitCancelDialogListener(GameButtonClickListener3 gameButtonClickListener3) {
		owner = gameButtonClickListener3;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
