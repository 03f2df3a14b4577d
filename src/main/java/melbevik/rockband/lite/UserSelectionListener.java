/*
 * Switches the one-player login screen between typing a new name and picking an existing one,
 * setting loginMode to 1 or 2 and showing the matching input.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Reacts to user action of selecting the login mode.
 */
final class UserSelectionListener implements RadioGroup.OnCheckedChangeListener {

	final TriviaFunOnePlayer player;

	UserSelectionListener(TriviaFunOnePlayer player) {
		this.player = player;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.RadioButton01) { // new user
			// Clears any earlier name so a new user starts from an empty field.
			this.player.nameField.setText("");
			this.player.loginMode = 1;
			this.player.nameField.setVisibility(View.VISIBLE);
			this.player.userSpinner.setVisibility(View.GONE);
		}
		else if (checkedId == R.id.RadioButton02) { // existing user
			// With no saved users, the alert's Ok runs CheckboxResetListener, and loginMode and
			// the visible input stay unchanged.
			if (this.player.existingUsers.length == 0) {
				new AlertDialog.Builder(this.player)
				    .setTitle("No User")
				    .setMessage("There is no existing user to select. Please enter a new name.")
				    .setPositiveButton("Ok", new CheckboxResetListener(this))
				    .create().show();
			}
			else {
				this.player.loginMode = 2;
				this.player.nameField.setVisibility(View.GONE);
				this.player.userSpinner.setVisibility(View.VISIBLE);
			}
		}
	}
}
