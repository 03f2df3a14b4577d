/*
 * Dialog button listener that changes nothing on click; it keeps the two-player result screen
 * passed in.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class TwoPlayerNoOpDialogListener implements DialogInterface.OnClickListener {

	private TwoPlayerGameResult	result;

	TwoPlayerNoOpDialogListener(TwoPlayerGameResult result) {
		this.result = result;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
