/*
 * Answers the untimed game's bonus prompt. On "yes" it shows the current question again with its
 * counter, answer buttons, animations, optional loop sound and page tracking. Any other answer
 * opens the Bonus screen with request code 9.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class ContinueOrBonusListener implements DialogInterface.OnClickListener {
	
	private OnePlayerGameView screen;
	private final String	answer;	
	
	ContinueOrBonusListener(OnePlayerGameView screen, String answer) {
		this.screen = screen;
		this.answer = answer;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (answer.equalsIgnoreCase("yes")) {
			// questionIndex is not advanced here, so the same question the prompt interrupted is
			// shown again.
			screen.showQuestion(screen.questionIndex);
			screen.updateButtonBackgrounds();
			// The counter is one-based out of a fixed ten, so index 0 shows "1/10".
			screen.questionNumberButton.setText(new StringBuilder(String.valueOf(
					screen.questionIndex + 1)).append("/10").toString());
			screen.enableAnswerButtons();
			screen.answerLayout.setLayoutAnimation(screen.layoutAnimation);
			screen.questionButton.startAnimation(screen.inAnimation);
			// Loop music plays only when loopMusic is exactly 1.
			if(screen.loopMusic == 1) {
				screen.playRawSound(screen.nextLoopSoundId(), true); //Start Playing The Next Question Sound
			}
			// Stats tracking
			screen.tracker.trackPageView("/Android/Question");	
			// Now show the question layout
			screen.questionButton.setVisibility(View.VISIBLE);
			// This undoes the swap made by an answer click, which shows questionLayout and hides
			// questionButton.
			screen.questionLayout.setVisibility(View.GONE);
		} else {
			Intent intent = new Intent(screen, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", screen.userName);
			intent.putExtra("game_id", screen.gameId);
			intent.putExtra("refresh_db", false);
			screen.startActivityForResult(intent, 9);
		}
	}
}
