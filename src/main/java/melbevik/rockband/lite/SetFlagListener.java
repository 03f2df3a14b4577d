/*
 * Dialog click handler that sets consumeBack on the two-player game to true and does nothing else.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class SetFlagListener implements DialogInterface.OnClickListener {
					private BetBigTwoPlayerGameViewPaid game;
					SetFlagListener(BetBigTwoPlayerGameViewPaid game) {
						this.game = game;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						game.consumeBack = true;
					}
				}
