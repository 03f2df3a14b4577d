package melbevik.rockband.lite;

import android.content.Intent;
import android.view.View;

/**
*The inner class that is called when the home button in the review
*dialog of the game result activity is pressed.
*/
final class ResultHomeListener implements View.OnClickListener {

	private OnePlayerGameResult result;

	ResultHomeListener(OnePlayerGameResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		result.exitDialog.cancel();
		Intent intent = new Intent();
		// A pending "play_again" message tells the caller to start a new game; any other value
		// sends the player home.
		if (result. pendingMessage.equals("play_again"))
			intent.putExtra("Home", "play again");
		else
			intent.putExtra("Home", "Yes");
		// The value -1 is Activity.RESULT_OK.
		result.setResult(-1, intent);
		result.finish();
	}
}
