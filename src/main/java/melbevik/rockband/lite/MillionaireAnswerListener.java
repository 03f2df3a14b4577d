/*
 * Handles the flag-question choice in a paid game reached through PaidGameClickListener. It logs a
 * Flag_Question event with the current question's id and starts AnswerSubmitThread. It then
 * cancels the countdown and opens the next screen with startActivityForResult.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class MillionaireAnswerListener implements DialogInterface.OnClickListener {
	
	final PaidGameClickListener owner;
	
	MillionaireAnswerListener(PaidGameClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * Flags the question and ends the round. A finished game (canContinue 0) goes to the result screen with
	 * request code 1; otherwise the status screen opens with code 9.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// questionIndex must be a valid index into questions. The element is cast to Question to
		// read questionId.
		owner.game.analytics.trackEvent(owner.game.resources.getString(R.string.strPlatformTopic), "Flag_Question",
				((Question) owner.game.questions.get(owner.game.questionIndex)).questionId, 1);
		new AnswerSubmitThread(this).start();
		if (owner.game.canContinue == 0) {
			owner.game.countDownTimer.cancel();
			Intent intent = new Intent( owner.game, OnePlayerGameResult.class);
			intent.putExtra("user", owner.game.user);
			intent.putExtra("gameid", owner.game.gameId);
			// score is sent as text by joining it with an empty string.
			intent.putExtra("score", owner.game.score + "");
			intent.putExtra("title", owner.game.topicTitle);
			// answers_given counts the current question too, so index 4 sends 5.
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
