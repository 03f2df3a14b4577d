/*
 * Dialog button listener with an empty body, so a click only closes the dialog; its stored owner
 * is never read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class BonusIgnoreClickListener implements DialogInterface.OnClickListener {

	private BonusButtonClickListener owner ;

	BonusIgnoreClickListener(BonusButtonClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return ;
	}
}
