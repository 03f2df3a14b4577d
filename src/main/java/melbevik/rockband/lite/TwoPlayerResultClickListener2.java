/*
 * Review-later button: it counts one more game, stores 0 as player 1's do-not-show-again value,
 * cancels the review dialog, and finishes with Home set to play again when extraText is
 * play_again, else Yes.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TwoPlayerResultClickListener2 implements View.OnClickListener {

	private TwoPlayerGameResult	result;

	TwoPlayerResultClickListener2(TwoPlayerGameResult result) {
		this.result = result;
	}

	public final void onClick(View v) {
		++result.gameCount;
		result.database.openDatabase();
		result.database.updateDoNotShowAgain(result.player1Name, 0);
		result.database.close();
		result.dialog.cancel();

		Intent playAgainResult = new Intent();
		if (result.extraText.equals("play_again")) {
			playAgainResult.putExtra("Home", "play again");
		} else
			playAgainResult.putExtra("Home", "Yes");
		result.setResult(Activity.RESULT_OK, playAgainResult);
		result.finish();
	}
}
