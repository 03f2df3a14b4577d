/*
 * Answers the timed game's bonus prompt. A "yes" answer restarts the countdown with a new
 * GoFastCountdownTimer. Any other answer opens the Bonus screen and waits for its result.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class BonusDialogListener implements DialogInterface.OnClickListener {
	
	private GoFastOnePlayerGameViewPaid player;
	private final String	answer;		// Answer Choice

	BonusDialogListener(GoFastOnePlayerGameViewPaid player, String answer) {
		this.player = player;
		this.answer = answer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The answer is fixed at construction, so each dialog button gets its own instance. The
		// case is ignored, so "Yes" and "YES" both match.
		if (answer.equalsIgnoreCase("yes")) {
			if (player.soundEnabled == 1) {
				// The timer sound plays only when soundEnabled is exactly 1.
				player.playSound(R.raw.question_timer1, true);	// Start Playing the sound
			}
			player.timerThread = new GoFastCountdownTimer(player);
			player.timerThread.start();
		} else {
			Intent intent = new Intent(player, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", player.userName);
			intent.putExtra("game_id", player.gameId);
			intent.putExtra("refresh_db", false);
			// Request code 9 is how the game screen tells this result apart from the results
			// screen (1).
			player.startActivityForResult(intent, 9);
		}
	}
	
}
