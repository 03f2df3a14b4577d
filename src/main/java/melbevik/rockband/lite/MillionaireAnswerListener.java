package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class MillionaireAnswerListener implements DialogInterface.OnClickListener {
	
	final PaidGameClickListener owner;
	
	MillionaireAnswerListener(PaidGameClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * Flags the question and ends the round. Mode 0 goes to the one-player result screen with
	 * request code 1; any other mode goes to the status screen with code 9.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		owner.game.tracker.trackEvent(owner.game.resources.getString(R.string.strPlatformTopic), "Flag_Question",
				owner.game.questions.get(owner.game.questionIndex).questionId, 1);
		new AnswerSubmitThread(this).start();
		if (owner.game.mode == 0) {
			owner.game.questionTimer.cancel();
			Intent intent = new Intent( owner.game, OnePlayerGameResult.class);
			intent.putExtra("user", owner.game.userName);
			intent.putExtra("gameid", owner.game.gameId);
			intent.putExtra("score", owner.game.score + "");
			intent.putExtra("title", owner.game.title);
			// The index is zero-based, so answers_given is index + 1.
			intent.putExtra("answers_given", owner.game.questionIndex + 1);
			owner.game.startActivityForResult(intent, 1);
		} else {
			owner.game.questionTimer.cancel();
			Intent i = new Intent(owner.game, goMillionaireStatus.class);
			i.putExtra("gamemode", 1);
			i.putExtra("player1status", 1);
			i.putExtra("player2status", 0);
			i.putExtra("currentPlayer", 0);
			i.putExtra("player1score", owner.game.score);
			// Player 2's score is sent as the string "0", while player 1's keeps the game's own
			// type.
			i.putExtra("player2score", "0");
			i.putExtra("answers_given", owner.game.questionIndex + 1);
			owner.game.startActivityForResult(i, 9);
		}	
	}
}
