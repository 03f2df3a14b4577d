/*
 * Dialog click handler that works on state held by the host's view: its soundEnabled flag,
 * resources and timer field.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.os.Handler;

//schedule the delayed task when sound is on, then start the countdown
final class PlayStartListener implements DialogInterface.OnClickListener {
	final ConnectionErrorRunnable2 host;

	PlayStartListener(ConnectionErrorRunnable2 host) {
		this.host=host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		
		
		if (host.view.soundEnabled == 1) {
		    
			Handler handler = new Handler();
		    // sound_delay must parse as a long or parseLong throws; postDelayed reads it as
		    // milliseconds.
		    handler.postDelayed(new NestedRefreshRunnable(this), Long.parseLong(host.view.resources
		            .getString(R.string.sound_delay)));
		    
		    }
		
		
		// Starts without waiting for the delayed task, replacing whatever timer the field held.
		host.view.timer = new BetBigOnePlayerCountdownTimer2(host.view); 
		host.view.timer.start();
		
	}
}
