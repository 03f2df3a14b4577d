/*
 * Dialog listener that closes the bonus screen: any click calls finish() on the activity held by
 * the owning bonus click listener.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {

	private BonusButtonClickListener owner;

	FinishActivityClickListener(BonusButtonClickListener owner) { 
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.bonus.finish();
	}
}
