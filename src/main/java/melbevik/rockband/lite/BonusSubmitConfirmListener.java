/*
 * Confirm handler for a dialog raised by ServerErrorRunnable4. It resumes the owner's view by
 * scheduling question playback when sound is on, and then starting a new question countdown.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.os.Handler;

final class BonusSubmitConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final ServerErrorRunnable4 owner;

	BonusSubmitConfirmListener(ServerErrorRunnable4 serverErrorRunnable4) {
		owner = serverErrorRunnable4;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Playback is scheduled only when questionSoundEnabled is 1; the timer starts either way.
		if (this.owner.view.questionSoundEnabled == 1) {
			Handler myHandler = new Handler();
			// The delay in milliseconds is parsed from the sound_delay string resource, which must
			// hold a whole number or parseLong throws. The Handler posts to the thread that runs
			// onClick.
			myHandler.postDelayed(new PlaybackRunnable(this),
					Long.parseLong(this.owner.view.resources
							.getString(R.string.sound_delay)));
		}
		// A new timer replaces the view's questionTimer reference on every press and starts at
		// once.
		this.owner.view.questionTimer = new QuestionCountdownTimer(
				this.owner.view);
		this.owner.view.questionTimer.start();
	}
}
