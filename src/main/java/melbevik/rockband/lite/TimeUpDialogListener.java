/*
 * Leaves the one-player question screen once the flag dialog is cancelled, cancelling any running
 * countdown first in both branches. It carries the game's prize, question count and identifiers to
 * the next screen as intent extras.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Flag-dialog Cancel handler: a finished game shows the result screen, otherwise the status
 * screen.
 */
final class TimeUpDialogListener implements DialogInterface.OnClickListener {
					private GameButtonClickListener6 host;
					TimeUpDialogListener(GameButtonClickListener6 host) {
						this.host = host;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (host.view.playing == 0) {
							if (host.view.countdown != null) {
								host.view.countdown.cancel();
							}
							// When the game is over the question is marked as used before leaving the
							// game.
							host.view.markQuestionUsed();
							Intent intent = new Intent(host.view, OnePlayerGameResult.class);
							intent.putExtra("user", host.view.userName);
							intent.putExtra("gameid", host.view.gameId);
							intent.putExtra("score", "" + host.view.currentPrize);
							intent.putExtra("title", host.view.gameTitle);	
							// questionIndex is zero-based, so answers_given adds one: index 4
							// reports 5.
							intent.putExtra("answers_given", host.view.questionIndex + 1);
							// The two branches use request codes 1 and 9, so their results arrive
							// back on host.view under different codes.
							host.view.startActivityForResult(intent, 1);
						} else {
							if (host.view.countdown != null) {
								host.view.countdown.cancel();
							}	
							Intent intent = new Intent(host.view, goMillionaireStatus.class);
							intent.putExtra("gamemode", 1);
							intent.putExtra("player1status", 1);
							intent.putExtra("player2status", 0);
							intent.putExtra("currentPlayer", 0);
							// The status screen is launched for player 1 only: player 2's status
							// is 0 and its score the string 0.
							intent.putExtra("player1score", host.view.currentPrize);
							intent.putExtra("player2score", "0");
							intent.putExtra("answers_given", host.view.questionIndex + 1);
							host.view.startActivityForResult(intent, 9);
						}
					}
				}
