/*
 * Dialog button listener that changes nothing on click; it keeps the score list listener passed to
 * it.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpDialogListenerD implements DialogInterface.OnClickListener {
	private GlobalScoreListClickListener	list;

	NoOpDialogListenerD(GlobalScoreListClickListener list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
