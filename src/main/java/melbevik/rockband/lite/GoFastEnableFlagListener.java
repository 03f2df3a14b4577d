/*
 * Dialog button listener whose only effect on click is setting the game view's keyHandled flag to
 * true.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class GoFastEnableFlagListener implements DialogInterface.OnClickListener {

	private GoFastOnePlayerGameView	view;

	GoFastEnableFlagListener(GoFastOnePlayerGameView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.keyHandled = true;
	}
}
