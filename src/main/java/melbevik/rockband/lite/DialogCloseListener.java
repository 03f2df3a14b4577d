/*
 * Click handler that takes no action, so pressing its dialog button only closes the dialog; parent
 * is kept unread.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dismisses a dialog.
 */
final class DialogCloseListener implements android.content.DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	private FacebookButtonClickListener parent;

	DialogCloseListener(FacebookButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
