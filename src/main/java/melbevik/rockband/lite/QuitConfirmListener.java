package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
*The on click listener used to send the home result to the calling activity, when the home
*button is pressed on the dialog. Before the result is sent, the timer and the
*current sound are stopped.
*/
final class QuitConfirmListener implements DialogInterface.OnClickListener {

	private GameButtonClickListener game;

	QuitConfirmListener(GameButtonClickListener game) {
		this.game = game;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The timer may not have been created yet, so it is cancelled only when present.
		if (game. gameView.countdownTimer != null)
			game. gameView.countdownTimer.cancel();
		// The current question is marked before leaving, and the timer and sound are stopped so
		// neither keeps running after finish.
		game. gameView.markQuestionUsed();
		game. gameView.stopSound();
		Intent intent = new Intent();
		intent.putExtra("Home", "Yes");
		// The value -1 is Activity.RESULT_OK; the "Home" extra with "Yes" asks the caller to
		// return home.
		game. gameView.setResult(-1, intent);
		game. gameView.finish();
	}

}
