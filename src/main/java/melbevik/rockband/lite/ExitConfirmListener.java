package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
*The on click listener used for sending the quit message to the calling
*activity, when the quit button is pressed on the dialog. Before the result is
*sent, the timer and the sound on the current screen are stopped.
*/
final class ExitConfirmListener implements DialogInterface.OnClickListener {

	private GoMillionaireTwoPlayerGameView view;

	ExitConfirmListener(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike QuitConfirmListener, there is no null check here, so this throws if the timer was
		// never created.
		view.countdownTimer.cancel();
		view.stopSound();
		// The back key is turned off so it is not handled while the activity is finishing.
		view.backKeyEnabled = false;
		final Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		view.setResult(-1, intent);
		view.finish();
	}
}
