/*
 * Dialog click handler that creates and starts the question countdown; with timer sound enabled it
 * first posts a RefreshGameRunnable delayed by the sound_delay resource.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.os.Handler;

final class StartGameListener implements DialogInterface.OnClickListener {
						
						final ServerErrorRunnable2 host;
						StartGameListener(ServerErrorRunnable2 host) {
							this.host =host;
						}
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							
							if (host.view.timerSoundEnabled == 1) {
								// sound_delay must parse as a long number of milliseconds, else
								// parseLong throws.
								new Handler().postDelayed(new RefreshGameRunnable(this),
										Long.parseLong(host.view.resources.getString(R.string.sound_delay)));	
							} 
							host.view.countdownTimer = new MillionaireCountdownTimer(host.view);
			        
							host.view.countdownTimer.start();
						}
					}
