package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
*The listener that does nothing, as the ok button in the connection
*error dialog is pressed
*/
final class EmptyOkListener implements DialogInterface.OnClickListener {

	/**
	 * This field is kept but never read; pressing OK only closes the error dialog.
	 */
	private OnePlayerGameResult result;

	EmptyOkListener(OnePlayerGameResult result) {
		this.result =result;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
