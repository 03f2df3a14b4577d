/*
 * Dialog button handler that finishes the Bonus activity, whichever button is pressed.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class BonusFinishDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final Bonus bonus;

	BonusFinishDialogListener(Bonus bonus) {
		this.bonus = bonus;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.bonus.finish();
	}
}
