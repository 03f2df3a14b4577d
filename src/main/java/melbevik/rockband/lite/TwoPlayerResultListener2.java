/*
 * Chooses what follows in a two-player game by unusedFlag. A value of 0 opens TwoPlayerGameResult
 * with request code 1, passing the game id, both names, both scores and the title. Any other value
 * calls advanceQuestion.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class TwoPlayerResultListener2 implements DialogInterface.OnClickListener {

	private GoFastTwoPlayerGameView view;
	
	TwoPlayerResultListener2(GoFastTwoPlayerGameView view) {	
		this.view = view;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (view.unusedFlag == 0) {
			Intent intent = new Intent(view, TwoPlayerGameResult.class);
			intent.putExtra("gameid", view.gameId);
			intent.putExtra("user1", view.user1Name);
			intent.putExtra("user2", view.user2Name);
			// Scores and title become text by joining with an empty string, so a null title is
			// sent as "null".
			intent.putExtra("score1", view.score1 + "");
			intent.putExtra("score2", view.score2 + "");
			intent.putExtra("title", view.gameTitle + "");
			view.startActivityForResult(intent, 1);
		} else {
			view.advanceQuestion();	
		}
	}
}
