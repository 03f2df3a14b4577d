/*
 * Dialog button handler that finishes the Bonus activity, whichever button is pressed.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class BonusCloseDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final Bonus bonus;

	BonusCloseDialogListener(Bonus bonus) {
		this.bonus = bonus;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.bonus.finish();
	}
}
