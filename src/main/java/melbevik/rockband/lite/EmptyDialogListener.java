package melbevik.rockband.lite;

import android.content.DialogInterface;

// Dialog listener for a button that does nothing when the user clicks it.
final class EmptyDialogListener implements DialogInterface.OnClickListener {
	/**
	 * The holder is kept but never used; the dialog closes on its own after this click.
	 */
	private GameButtonClickListener5 holder;
	
	EmptyDialogListener(GameButtonClickListener5 inHolder) {
		holder = inHolder;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int which) {}
}
