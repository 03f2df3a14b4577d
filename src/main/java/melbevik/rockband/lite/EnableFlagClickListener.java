/*
 * Dialog listener that sets the game view's keyHandled flag to true for any button pressed; it
 * never sets the flag back to false.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class EnableFlagClickListener implements DialogInterface.OnClickListener {

	private BetBigTwoPlayerGameView owner ;

	EnableFlagClickListener(BetBigTwoPlayerGameView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.keyHandled = true;
	}
}
