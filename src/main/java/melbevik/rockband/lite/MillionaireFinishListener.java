/*
 * Handles the finish button of a paid game reached through PaidGameClickListener. In both branches
 * it cancels the countdown. It then opens the result or status screen with the same extras
 * MillionaireAnswerListener sends, but without logging an event or starting a thread.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class MillionaireFinishListener implements DialogInterface.OnClickListener {
	private PaidGameClickListener owner;
	
	MillionaireFinishListener(PaidGameClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * A finished game (canContinue 0) goes to the result screen with request code 1; otherwise the
	 * status screen opens with code 9. Only a finished game stops the sound here.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.game.canContinue == 0) {
			owner.game.countDownTimer.cancel();
			owner.game.stopSound();
			Intent intent = new Intent( owner.game, OnePlayerGameResult.class);
			intent.putExtra("user", owner.game.user);
			intent.putExtra("gameid", owner.game.gameId);
			intent.putExtra("score", owner.game.score + "");
			intent.putExtra("title", owner.game.topicTitle);
			// questionIndex is zero-based, so the tenth question (index 9) sends answers_given as
			// 10.
			intent.putExtra("answers_given", owner.game.questionIndex + 1);
			owner.game.startActivityForResult(intent, 1);
		} else {
			owner.game.countDownTimer.cancel();
			Intent i = new Intent(owner.game, goMillionaireStatus.class);
			i.putExtra("gamemode", 1);
			i.putExtra("player1status", 1);
			i.putExtra("player2status", 0);
			i.putExtra("currentPlayer", 0);
			i.putExtra("player1score", owner.game.score);
			i.putExtra("player2score", "0");
			i.putExtra("answers_given", owner.game.questionIndex + 1);
			owner.game.startActivityForResult(i, 9);
		}
	}
}
