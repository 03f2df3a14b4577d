/*
 * Dialog button handler that calls reload on the TriviaFunLoginErrorRunnable's player, whichever
 * button is pressed.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ReloadDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final TriviaFunLoginErrorRunnable owner;

	ReloadDialogListener(TriviaFunLoginErrorRunnable triviaFunLoginErrorRunnable) {
		owner = triviaFunLoginErrorRunnable;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.player.reload();
	}
}
