/*
 * Dialog click handler run at the end of a turn: it either ends the two-player game on the result
 * screen or advances to the next turn.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class RoundEndListener implements DialogInterface.OnClickListener {
					private BetBigTwoPlayerGameViewPaid game;
					RoundEndListener(BetBigTwoPlayerGameViewPaid game) {
						this.game = game;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// The game ends if player 1's score is 0 or the last question was just
						// played; with 10 questions, index 9 ends it.
						if (game.score1 == 0 || game.questionIndex == game.questions.size() - 1) {
							Intent intent = new Intent(game, TwoPlayerGameResult.class);
							intent.putExtra("gameid", game.gameId);
							intent.putExtra("user1", game.user1Id);
							intent.putExtra("user2", game.user2Id);		
							intent.putExtra("score1", "" + game.score1);
							intent.putExtra("score2", "" + game.score2);
							intent.putExtra("title", "" + game.title);	
							game.startActivityForResult(intent, 1);
						} else {
							game.advanceTurn();
						}
					}
				}
