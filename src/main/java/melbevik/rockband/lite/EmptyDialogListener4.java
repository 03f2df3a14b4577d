/*
 * Dialog button handler with an empty onClick. It stores the PaidGameClickListener it was created
 * with as owner.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class EmptyDialogListener4 implements DialogInterface.OnClickListener {
	private PaidGameClickListener owner;
	
	EmptyDialogListener4(PaidGameClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Empty block
	}
}
