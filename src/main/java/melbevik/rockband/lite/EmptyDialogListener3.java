/*
 * Dialog button handler that takes no action when clicked. It keeps a TriviaFunMenuClickListener
 * as owner but never reads it in onClick.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class EmptyDialogListener3 implements DialogInterface.OnClickListener {
	
	private TriviaFunMenuClickListener owner;
	
	EmptyDialogListener3(TriviaFunMenuClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Empty block
	}
}
