package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class MillionaireFinishListener implements DialogInterface.OnClickListener {
	private PaidGameClickListener owner;
	
	MillionaireFinishListener(PaidGameClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * Mode 0 goes to the one-player result screen with request code 1; any other mode goes to the
	 * status screen with code 9. Only mode 0 stops the sound here.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.game.mode == 0) {
			owner.game.questionTimer.cancel();
			owner.game.stopSound();
			Intent intent = new Intent( owner.game, OnePlayerGameResult.class);
			intent.putExtra("user", owner.game.userName);
			intent.putExtra("gameid", owner.game.gameId);
			intent.putExtra("score", owner.game.score + "");
			intent.putExtra("title", owner.game.title);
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
			i.putExtra("player2score", "0");
			i.putExtra("answers_given", owner.game.questionIndex + 1);
			owner.game.startActivityForResult(i, 9);
		}
	}
}
