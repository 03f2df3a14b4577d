/*
 * Closes the given activity when its dialog is cancelled, for example by the back key, rather than
 * by a button.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements
		DialogInterface.OnCancelListener {
	private final Activity activity;

	FinishOnCancelListener(final Activity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		activity.finish();
	}
}
