/*
 * Dialog click handler that cancels the question timer, stops sound and effects, and sets
 * consumeBack to false before finishing the activity with RESULT_OK and a Home extra of Yes for
 * the calling activity.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class HomeExitListener implements DialogInterface.OnClickListener {

					private BetBigTwoPlayerGameViewPaid game;
					HomeExitListener(BetBigTwoPlayerGameViewPaid game) {
						this.game = game;	
					}
					// Stops the game and returns to the main menu
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						game.questionTimer.cancel();
						game.stopSound();
						game.stopEffect();
						game.consumeBack = false;
						Intent intent = new Intent();
						intent.putExtra("Home", "Yes");
						game.setResult(Activity.RESULT_OK, intent);
						game.finish();	
					}
				}
