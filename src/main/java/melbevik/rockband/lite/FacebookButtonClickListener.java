/*
 * Handles the two buttons of the Facebook screen. Button01 trims the typed screen name and, if it
 * is empty, asks for one through a dialog whose Ok goes to a FocusDialogListener; otherwise it
 * asks for send confirmation, with Yes going to ShareChallengeListener and No to
 * DialogCloseListener. Button02 closes the screen.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

final class FacebookButtonClickListener implements View.OnClickListener {

	final Facebook	facebook;

	FacebookButtonClickListener(Facebook facebook) {
		this.facebook = facebook;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button01:
			String userName = facebook.nameInput.getText().toString().trim();
			// A name made only of spaces counts as empty once trimmed, so it gets the prompt too.
			if (userName.length() == 0) {
				new AlertDialog.Builder(facebook).setTitle("").setMessage("Please enter your Screen Name.").setPositiveButton(
						"Ok", new FocusDialogListener(FacebookButtonClickListener.this)).create().show();
			} else {
				new AlertDialog.Builder(facebook).setTitle("Confirmation").setMessage("You want to sent this message?").setPositiveButton(
						"Yes", new ShareChallengeListener(FacebookButtonClickListener.this)).setNegativeButton("No", new DialogCloseListener(FacebookButtonClickListener.this)).create().show();
			}
			break;
		case R.id.Button02:
			facebook.finish();
			break;
		}
	}
}
