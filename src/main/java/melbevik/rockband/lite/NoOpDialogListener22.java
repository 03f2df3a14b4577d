/*
 * Dialog button handler held by a PlayerNameErrorTask whose click does nothing, so pressing it
 * only closes the dialog.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpDialogListener22 implements
		android.content.DialogInterface.OnClickListener {

	private final PlayerNameErrorTask owner;

	NoOpDialogListener22(PlayerNameErrorTask playerNameErrorTask) {
		owner = playerNameErrorTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
