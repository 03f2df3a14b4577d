/*
 * Dialog click handler that leaves the game: it cancels any running countdown, marks the current
 * question used, stops sound, and finishes with RESULT_OK and a Home extra of Yes for the caller.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class HomeButtonListener implements DialogInterface.OnClickListener {
					private GameButtonClickListener6 host;
					HomeButtonListener(GameButtonClickListener6 host) {
						this.host = host;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (host.view.countdown != null) {
							host.view.countdown.cancel();
						}
						host.view.markQuestionUsed();
						host.view.stopSound();
						Intent intent = new Intent();
						intent.putExtra("Home", "Yes");
						host.view.setResult(Activity.RESULT_OK, intent);
						host.view.finish();
					}
				}
