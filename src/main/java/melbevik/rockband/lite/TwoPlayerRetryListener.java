/*
 * Shows the game's turn dialog again when pressed, whatever the button index.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class TwoPlayerRetryListener implements
		DialogInterface.OnClickListener {

	private GoFastTwoPlayerGameViewPaid game;

	TwoPlayerRetryListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		game.showTurnDialog();
	}

}
