package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Makes user1NewRadio the checked choice and clears user1ExistingRadio, so the two stay mutually exclusive.
 */
final class RadioSelectDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final PlayerOneSourceListener owner;

	RadioSelectDialogListener(PlayerOneSourceListener playerOneSourceListener) {
		owner = playerOneSourceListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.player.user1NewRadio.setChecked(true);
		this.owner.player.user1ExistingRadio.setChecked(false);
	}
}
