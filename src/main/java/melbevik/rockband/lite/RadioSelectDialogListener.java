package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Makes radioOne the checked choice and clears radioTwo, so the two stay mutually exclusive.
 */
final class RadioSelectDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final PlayerOneSourceListener owner;

	RadioSelectDialogListener(PlayerOneSourceListener playerOneSourceListener) {
		owner = playerOneSourceListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.player.radioOne.setChecked(true);
		this.owner.player.radioTwo.setChecked(false);
	}
}
