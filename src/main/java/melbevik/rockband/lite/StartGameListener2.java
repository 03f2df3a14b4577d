/*
 * Resumes a one-player game from a dialog through its ServerErrorRunnable owner. When soundFlag is
 * 1, it schedules DelayedAnswerTask after sound_delay milliseconds. It then creates and starts a
 * fresh OnePlayerTimer in view.timer.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.os.Handler;

final class StartGameListener2 implements DialogInterface.OnClickListener {
	
	final ServerErrorRunnable owner;
	
	StartGameListener2(ServerErrorRunnable owner) {
		this.owner = owner;	
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.view.soundFlag == 1) {
			new Handler().postDelayed(new DelayedAnswerTask(this), Long.parseLong(owner.view.resources.getString(R.string.sound_delay)));
		}
		owner.view.timer = new OnePlayerTimer(owner.view);
		owner.view.timer.start();
	}
}
