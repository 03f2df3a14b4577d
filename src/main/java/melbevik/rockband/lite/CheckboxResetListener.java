package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Restores the default radio state: new user checked and existing user unchecked.
 */
final class CheckboxResetListener implements DialogInterface.OnClickListener {
	
	private UserSelectionListener playerSelection;
	
	CheckboxResetListener(UserSelectionListener  playerSelection) {
		this.playerSelection = playerSelection;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		playerSelection.player.newUserButton.setChecked(true);
		playerSelection.player.existingUserButton.setChecked(false);
	}
}
