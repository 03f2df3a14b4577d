package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
*The inner class that implements the onclick event of the
*dialog listener, that is used for doing nothing, and the 
*dialog is simply closed when the on click event is called
*/
final class NoOpDialogListener4 implements DialogInterface.OnClickListener {

	/**
	 * This field is kept but never read; pressing the button only closes the dialog.
	 */
	private GameButtonClickListener game;

	NoOpDialogListener4(GameButtonClickListener game) {
		this.game = game;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
