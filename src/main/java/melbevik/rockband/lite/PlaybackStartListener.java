/*
 * Dialog click handler driven by the host view's questionSoundOn flag, resources and timer field.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.os.Handler;

//schedule the delayed task when sound is on, then start the countdown

final class PlaybackStartListener implements DialogInterface.OnClickListener {
	final ConnectionErrorRunnable host;

	PlaybackStartListener(ConnectionErrorRunnable host) {
		this.host=host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Only the value 1 schedules the delayed task; any other value skips straight to the
		// countdown.
		if (host.view.questionSoundOn == 1) {
		    
			Handler handler = new Handler();
		    // The delay comes from the sound_delay string, parsed as milliseconds.
		    handler.postDelayed(new RefreshTask(this), Long.parseLong(host.view.resources
		            .getString(R.string.sound_delay)));
		    
		    }
		
		host.view.timer = new TimeoutCountDownTimer(host.view); 
		host.view.timer.start();
		
	}
}
