/*
 * Dialog button handler whose onClick is empty, so the button adds no behaviour. It keeps a
 * TriviaFunMenuClickListener reference as owner.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

// Internal listener

final class EmptyDialogListener32 implements DialogInterface.OnClickListener {
	
	private TriviaFunMenuClickListener owner;
	
	EmptyDialogListener32(TriviaFunMenuClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
