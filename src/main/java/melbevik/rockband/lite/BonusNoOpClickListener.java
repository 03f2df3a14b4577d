/*
 * Dialog button listener that does nothing on click beyond letting the dialog close; the owner
 * reference it keeps is never read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class BonusNoOpClickListener implements DialogInterface.OnClickListener {

	private BonusButtonClickListener owner;

	BonusNoOpClickListener(BonusButtonClickListener owner) { 
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return ;
	}
}
