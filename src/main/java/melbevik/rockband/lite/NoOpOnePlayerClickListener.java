/*
 * Dialog button handler with an empty body: pressing it only closes the dialog, and the stored
 * one-player listener is not read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpOnePlayerClickListener implements
		DialogInterface.OnClickListener {
	private BetBigOnePlayerClickListener holder;

	NoOpOnePlayerClickListener(BetBigOnePlayerClickListener lb1) {
		holder = lb1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
