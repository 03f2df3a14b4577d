/*
 * Dialog button handler with an empty body, so pressing it only lets the dialog close; the held
 * listener is stored but not used.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpChClickListener implements DialogInterface.OnClickListener {
	private GameButtonClickListener2 holder;

	NoOpChClickListener(GameButtonClickListener2 ch1) {
		holder = ch1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
