package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Restores the default checkbox state: started checked and allowOffline unchecked.
 */
final class CheckboxResetListener implements DialogInterface.OnClickListener {
	
	private UserSelectionListener playerSelection;
	
	CheckboxResetListener(UserSelectionListener  playerSelection) {
		this.playerSelection = playerSelection;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		playerSelection.player.started.setChecked(true);
		playerSelection.player.allowOffline.setChecked(false);
	}
}
