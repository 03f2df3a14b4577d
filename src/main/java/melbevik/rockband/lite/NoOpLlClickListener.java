/*
 * Dialog button handler that does nothing when clicked, so the dialog simply closes; it keeps a
 * reference to the runnable that built it.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpLlClickListener implements DialogInterface.OnClickListener {
	private TriviaFunLoginErrorRunnable holder;

	NoOpLlClickListener(TriviaFunLoginErrorRunnable ll1) {
		holder = ll1;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
