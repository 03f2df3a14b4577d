/*
 * Dialog button handler that closes the trivia database held by the PlayerNameErrorTask's player,
 * whichever button is pressed, and changes nothing else.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class CloseDialogListener3 implements
		android.content.DialogInterface.OnClickListener {

	private final PlayerNameErrorTask owner;

	CloseDialogListener3(PlayerNameErrorTask playerNameErrorTask) {
		owner = playerNameErrorTask;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.owner.player.triviaDatabase.close();
	}
}
