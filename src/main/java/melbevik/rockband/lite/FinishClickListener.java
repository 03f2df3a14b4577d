/*
 * Closes the given activity when any button of the dialog it is attached to is pressed, whatever
 * the button index.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener implements
		DialogInterface.OnClickListener {
	private final Activity activity;

	FinishClickListener(final Activity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface,
			final int i) {
		activity.finish();
	}
}
