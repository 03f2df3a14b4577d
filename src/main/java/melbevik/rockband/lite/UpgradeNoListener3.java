package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Records a declined upgrade, starts the flag thread, then opens Bonus or continues to the current
 * question depending on choice.
 */
final class UpgradeNoListener3 implements DialogInterface.OnClickListener {
	
	final OnePlayerGameView screen;
	
	private final String	userName;
	private final String	choice;		// User's Answer Choice
	private final int		choiceIndex;	// Index of answer Choice
	
	UpgradeNoListener3(OnePlayerGameView screen, int choiceIndex, String choice, String userName) {
		this.screen = screen;
		this.choiceIndex = choiceIndex;
		this.choice = choice;
		this.userName = userName;
	}

	public final void onClick(DialogInterface dialog, int which) {
		screen.tracker.trackEvent(screen.resources.getString(R.string.strPlatformTopic) , "UpgradeToPaid_No",
				screen.resources.getString(R.string.strAppType), choiceIndex);
		Thread t = new SetBoolThread(this, userName);
		t.start();

		// Here Bonus is opened with refresh_db true, unlike the plain continue-or-bonus path.
		if (choice.equalsIgnoreCase("no")) {
			// Open the bonus activity
			Intent intent = new Intent(screen, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", screen.userName);
			intent.putExtra("game_id", screen.gameId);
			intent.putExtra("refresh_db", true);
			screen.startActivityForResult(intent, 9);
		} else {
			resume();
		}
	}

	/** Continues the game at the current question; "Yes" on the prompt continues this way too. */
	final void resume() {
		// The index is not advanced here; the question at the current index is shown.
		screen.showQuestion(screen.questionIndex);
		screen.updateButtonBackgrounds();
		screen.questionNumberButton.setText(new StringBuilder(String.valueOf(
				screen.questionIndex + 1)).append("/10").toString());
		screen.enableAnswerButtons();
		screen.answerLayout.setLayoutAnimation(screen.layoutAnimation);
		screen.questionButton.startAnimation(screen.inAnimation);
		if (screen.loopMusic == 1) {
			screen.playRawSound(screen.nextLoopSoundId(), true);		// start playing next question sound
		}
		screen.tracker.trackPageView("/Android/Question");	// Stats tracking
		// Now show the question layout
		screen.questionButton.setVisibility(View.VISIBLE);
		screen.questionLayout.setVisibility(View.GONE);
	}
}
