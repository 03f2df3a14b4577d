/*
 * Dialog click handler that calls showTurnEnd on the two-player game when its button is pressed,
 * doing nothing else.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ResumeListener implements DialogInterface.OnClickListener {
					private BetBigTwoPlayerGameViewPaid game;
					ResumeListener(BetBigTwoPlayerGameViewPaid game) {
						this.game = game;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						game.showTurnEnd();
					}
				}
