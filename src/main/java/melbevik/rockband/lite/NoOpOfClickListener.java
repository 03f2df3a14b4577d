/*
 * Dialog button handler whose click does nothing, leaving only the dialog's own close; the held
 * runnable is not touched.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpOfClickListener implements DialogInterface.OnClickListener {
	private TwoPlayerServerErrorRunnable holder;

	NoOpOfClickListener(TwoPlayerServerErrorRunnable of1) {
		holder = of1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
