/*
 * Dialog button handler with an empty body. It holds a TriviaFunMenuClickListener owner, and
 * pressing its button does nothing of its own.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class EmptyDialogListener22 implements DialogInterface.OnClickListener {
	
	private TriviaFunMenuClickListener owner;
	
	EmptyDialogListener22(TriviaFunMenuClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Empty block
	}
}
