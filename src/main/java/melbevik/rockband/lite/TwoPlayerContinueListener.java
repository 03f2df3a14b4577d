/*
 * Calls the game's nextTurn on any button press, whatever the button index.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class TwoPlayerContinueListener implements
		DialogInterface.OnClickListener {

	private GoFastTwoPlayerGameViewPaid game;

	TwoPlayerContinueListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		game.nextTurn();
	}
}
