package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog handler that passes play on to the next turn.
 */
final class NextRoundListener implements DialogInterface.OnClickListener {
					private BetBigTwoPlayerGameViewPaid game;
					NextRoundListener(BetBigTwoPlayerGameViewPaid game) {
						this.game = game;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {	
						game.advanceTurn();
					}
				}
