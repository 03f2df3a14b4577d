/*
 * Acts on the answer string fixed at construction. A yes, in any letter case, hides the question
 * panel, shows and animates the timer panel and answers, enables them, and starts a fresh question
 * countdown, with a looping timer sound when enabled. Any other string opens the Bonus screen and
 * waits for its reply under request code 9.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class TwoPlayerChallengeResponseListener implements DialogInterface.OnClickListener {
	private GoFastTwoPlayerGameViewPaid game;
	private final String answer;

	TwoPlayerChallengeResponseListener(GoFastTwoPlayerGameViewPaid controller, String s) {
		game = controller;
		answer = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (answer.equalsIgnoreCase("yes")) {
			game.questionPanel.setVisibility(View.GONE);
			game.timerPanel.setVisibility(View.VISIBLE);
			game.answersLayout.setVisibility(View.VISIBLE);
			game.answersLayout.setLayoutAnimation(game.layoutAnimation);
			game.timerPanel.startAnimation(game.slideInAnimation);

			// Enable answer buttons
			game.enableAnswers();

			// Start game sounds
			if (game.timerSoundEnabled == 1) {
				// Sound plays only when timerSoundEnabled equals 1.
				game.playSound(game.getTimerSoundResource(), true);
			}

			// A new countdown object is assigned to questionTimer each time the player accepts.
			game.questionTimer = new GoFastCountdownTimer2(game);
			game.questionTimer.start();

			game.tracker.trackPageView("/Android/Question");
		} else {
			final Intent bonusIntent = new Intent(game, Bonus.class);
			bonusIntent.putExtra("calling_id", 2);
			bonusIntent.putExtra("user_name", game.user1);
			bonusIntent.putExtra("game_id", game.gameId);
			// Bonus receives calling_id 2, player one's name, the game id, and refresh_db set to
			// false.
			bonusIntent.putExtra("refresh_db", false);
			game.startActivityForResult(bonusIntent, 9);
		}
	}

}
