/*
 * Empty dialog click handler: pressing its button only lets the dialog close, with no other
 * effect.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpMfClickListener implements DialogInterface.OnClickListener {
	private ServerErrorRunnable3 holder;

	NoOpMfClickListener(ServerErrorRunnable3 mf1) {
		holder = mf1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
