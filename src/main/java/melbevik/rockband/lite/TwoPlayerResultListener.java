package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog handler that opens the two-player result screen when gameFlag is 0, or else starts the next
 * turn.
 */
final class TwoPlayerResultListener implements DialogInterface.OnClickListener {

	private GoFastTwoPlayerGameViewPaid game;

	TwoPlayerResultListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (game.gameFlag == 0) {
			// End the game
			final Intent intent = new Intent(game, TwoPlayerGameResult.class);
			intent.putExtra("gameid", game.gameId);
			intent.putExtra("user1", game.user1);
			intent.putExtra("user2", game.user2);
			// Scores are sent as Strings; the result screen must read them as Strings.
			intent.putExtra("score1", "" + game.score1);
			intent.putExtra("score2", "" + game.score2);
			intent.putExtra("title", "" + game.gameTitle);
			game.startActivityForResult(intent, 1);
		} else {
			game.nextTurn();
		}
	}
}
