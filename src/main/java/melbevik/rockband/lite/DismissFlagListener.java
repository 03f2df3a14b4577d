package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
*The on click listener that turns the back key handling of the
*game view back on when the button is pressed.
*/
final class DismissFlagListener implements DialogInterface.OnClickListener {

	private GoMillionaireTwoPlayerGameView view;
	DismissFlagListener(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The back key is handled again once this button is pressed.
		view.backKeyEnabled = true;
	}
}
