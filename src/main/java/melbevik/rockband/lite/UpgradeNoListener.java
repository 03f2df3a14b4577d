package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
*The listener used for the no button on the dialog that is displayed when the
*user is asked to upgrade to the paid version. The choice is recorded; then
*either the bonus activity is opened, or the current round is resumed.
*/
final class UpgradeNoListener implements DialogInterface.OnClickListener {

	final GoMillionaireTwoPlayerGameView view;

	private final int mode;
	private final String data;
	private final String choice;

	UpgradeNoListener(GoMillionaireTwoPlayerGameView view, int mode, String choice, String url) {
		this.view = view;
		this.mode = mode;
		this.choice = choice;
		data = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.analyticsTracker.trackEvent(
				view.resources.getString(R.string.strPlatformTopic),
				"UpgradeToPaid_No",
				view.resources.getString(R.string.strAppType), mode);
		// The choice is recorded and the thread started before either branch, so both branches run
		// them.
		Thread thread = new ToggleSettingThread(this, data);
		thread.start();
		// Only the text "no" opens the bonus screen; any other choice resumes the round.
		if (choice.equalsIgnoreCase("no")) {
			final Intent intent = new Intent(view, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", view.user1);
			intent.putExtra("game_id", view.gameId);
			intent.putExtra("refresh_db", true);
			view.startActivityForResult(intent, 10);
		}
		else {
			resume();
		}
	}

	/** Continues the game at the current question; "Yes" on the prompt continues this way too. */
	final void resume() {
		// resume the timer
		
		if (view.shortQuestionListSize > 0){
			view.timerLayout.setVisibility(View.VISIBLE);
			view.questionLayout.setVisibility(View.GONE);
			view.answerAButton.setVisibility(View.VISIBLE);
			view.answerBButton.setVisibility(View.VISIBLE);
			view.answerCButton.setVisibility(View.VISIBLE);
			view.answerDButton.setVisibility(View.VISIBLE);
			view.answerLayout.setLayoutAnimation(view.layoutAnimation);
			view.timerLayout.startAnimation(view.slideInAnimation);
			view.enableChoices();
		}
		// The timer sound plays only when the flag is 1. The countdown restarts either way.
		if (view.timerSoundEnabled == 1)
			view.playSound(view.nextTimerSoundId(), true);
		view.countdownTimer.start();
	}
}
