/*
 * On a dialog button click, reaches the Facebook screen through the parent listener and makes its
 * name input focusable again; it does not request focus.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and sets focus on EditText.
 */
final class FocusDialogListener implements android.content.DialogInterface.OnClickListener {

	private FacebookButtonClickListener parent;

	FocusDialogListener(FacebookButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.parent.facebook.nameInput.setFocusable(true);
	}
}
