/*
 * Handles "No" on the upgrade prompt of a GoFastTwoPlayerGameView game. It logs the choice with
 * level as the event value and starts SoundSettingThread with topic. When flag is "no", in any
 * case, it opens the Bonus screen with request code 9; otherwise it calls resume to put the
 * question back on screen.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

// Internal listener class

final class UpgradeNoListener2 implements DialogInterface.OnClickListener {
	
	final GoFastTwoPlayerGameView view;
	private final int level;
	private final String flag;
	private final String topic;
	
	UpgradeNoListener2(GoFastTwoPlayerGameView view, int level, String flag, String topic) {	
		this.view = view;
		this.level = level;
		this.flag = flag;
		this.topic = topic;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		view.tracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_No", view.resources.getString(R.string.strAppType), level);
		new SoundSettingThread(this, topic).start();
		// flag must not be null here. UpgradeYesListener3 passes null but only calls resume.
		if (flag.equalsIgnoreCase("no")) {
			Intent i = new Intent(view, Bonus.class);
			i.putExtra("calling_id", 2);
			i.putExtra("user_name", view.user1Name);
			i.putExtra("game_id", view.gameId);
			i.putExtra("refresh_db", true);
			view.startActivityForResult(i, 9);
		} else {
			resume();
		}
	}

	/** Continues the game at the current question; "Yes" on the prompt continues this way too. */
	final void resume() {
		// The question layout is hidden so the timer layouts can be shown and animated in its
		// place.
		view.questionLayout.setVisibility(View.GONE);
		view.timerLayout.setVisibility(View.VISIBLE);
		view.questionTimerLayout.setVisibility(View.VISIBLE);
		view.questionTimerLayout.setLayoutAnimation(view.layoutAnimation);
		view.timerLayout.startAnimation(view.slideInAnimation);
		view.enableAnswers();
		if (view.questionSoundEnabled == 1) {
			// Unlike the delayed sound in BetUpgradeNoListener, the timer sound plays at once when
			// questionSoundEnabled is 1.
			view.playSound(view.nextQuestionTimerResId(), true);
		}
		// The new timer replaces questionTimer, which GameButtonClickListener5 cancels when an
		// answer is tapped.
		view.questionTimer = new QuestionCountdownTimer(view);
		view.questionTimer.start();
		view.tracker.trackPageView("/Android/Question");
	}
}
