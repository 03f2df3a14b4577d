/*
 * Dialog button handler held by a PlayerNameErrorTask whose click does nothing, so the dialog just
 * closes.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpDialogListener2 implements
		android.content.DialogInterface.OnClickListener {

	private final PlayerNameErrorTask owner;

	NoOpDialogListener2(PlayerNameErrorTask playerNameErrorTask) {
		owner = playerNameErrorTask;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
