/*
 * Sets the game's backKeyConsumed flag to true on any button press and does nothing else.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class TwoPlayerResumeFlagListener implements
		DialogInterface.OnClickListener {

	private GoFastTwoPlayerGameViewPaid game;

	TwoPlayerResumeFlagListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		game.backKeyConsumed = true;
	}

}
