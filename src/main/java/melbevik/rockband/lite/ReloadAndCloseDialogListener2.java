/*
 * Dialog button handler that closes the player's trivia database and then calls reload, so the
 * database is closed before the reload starts.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ReloadAndCloseDialogListener2 implements
		android.content.DialogInterface.OnClickListener {

	private final PlayerNameErrorTask owner;

	ReloadAndCloseDialogListener2(PlayerNameErrorTask playerNameErrorTask) {
		owner = playerNameErrorTask;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.player.triviaDatabase.close();
		this.owner.player.reload();
	}
}
