/*
 * Switches player 1's name entry between typing a new name and picking a saved one, as the radio
 * selection changes. user1Mode is 1 for the input box and 2 for the list.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

final class PlayerOneSourceListener implements RadioGroup.OnCheckedChangeListener {
	
	final TriviaFunTwoPlayer player;
	
	PlayerOneSourceListener(TriviaFunTwoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.RadioButton01) {
			// Choosing a new name clears whatever was typed before.
			player.user1InputBox.setText("");
			player.user1Mode = 1;
			player.user1InputBox.setVisibility(View.VISIBLE);
			player.user1ListBox.setVisibility(View.GONE);
		} else if (checkedId == R.id.RadioButton02) {
			// With no saved names, user1Mode and the visible views stay as they were and only a
			// notice appears. Its button listener gets this object.
			if (player.savedNames.length == 0) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(player);
				dlg.setTitle("No User");
				dlg.setMessage("There is no existing user to select. Please enter a new name.");
				dlg.setPositiveButton("Ok", new RadioSelectDialogListener(this));
				dlg.create().show();
			} else {
				player.user1Mode = 2;
				player.user1InputBox.setVisibility(View.GONE);
				player.user1ListBox.setVisibility(View.VISIBLE);
			}
		}

	}

}
