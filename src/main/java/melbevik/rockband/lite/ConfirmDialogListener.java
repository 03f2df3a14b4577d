/*
 * Dialog button handler whose click does nothing, leaving the dialog to close; the stored parent
 * is never read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	private OnePlayerClickListener parent;

	ConfirmDialogListener(OnePlayerClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
