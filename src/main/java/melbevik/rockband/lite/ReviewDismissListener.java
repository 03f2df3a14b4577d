package melbevik.rockband.lite;

import android.content.Intent;
import android.view.View;

/**
*The dismiss button click listener used for the review dialog. The player's
*review flag is cleared in the database before the dialog is dismissed.
*/
final class ReviewDismissListener implements View.OnClickListener {

	private OnePlayerGameResult result;

	ReviewDismissListener(OnePlayerGameResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		// The game count is raised and the review flag is set to 0 before the activity finishes.
		result. playerGameCount += 1;
		result. db.openDatabase();
		result. db.updateDoNotShowAgain(result. playerName, 0);
		result. db.close();
		result.exitDialog.cancel();
		Intent intent = new Intent();
		// A pending "play_again" message tells the caller to start a new game; any other value
		// sends the player home.
		if (result. pendingMessage.equals("play_again"))
			intent.putExtra("Home", "play again");
		else
			intent.putExtra("Home", "Yes");
		result.setResult(-1, intent);
		result.finish();
	}
}
