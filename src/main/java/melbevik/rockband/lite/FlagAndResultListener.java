/*
 * Dialog click handler that logs a Flag_Question event for the current question, starts a
 * QuestionPostThread to report it, then leaves the question screen. It reads and drives all game
 * state through host.view, and its branch on playing decides between the result screen and the
 * status screen.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class FlagAndResultListener implements DialogInterface.OnClickListener {
					final GameButtonClickListener6 host;

					FlagAndResultListener(GameButtonClickListener6 host) {
						this.host = host;
					}

					@Override
					public final void onClick(DialogInterface dialog, int which) {
					    // Reads questions at questionIndex, so questionIndex must be a valid index
					    // when the button is clicked; the list element is cast to Question to
					    // reach its id.
					    host.view.trackerSession.trackEvent(host.view.res.getString(R.string.strPlatformTopic),
				                "Flag_Question", ((Question) host.view.questions.get(host.view.questionIndex)).questionId, 1);
						// Report the flagged question on a separate thread
						new QuestionPostThread(this).start();
						// Game over (playing 0): show the result screen with request code 1; otherwise
						// go to the status screen with code 9.
						if (host.view.playing == 0) {
							// The countdown is cancelled before either screen is launched, so it
							// stops counting while the next screen is shown; it may be null, hence
							// the check.
							if (host.view.countdown != null) {
								host.view.countdown.cancel();
							}
							Intent intent = new Intent(host.view, OnePlayerGameResult.class);
							intent.putExtra("user", host.view.userName);
							intent.putExtra("gameid", host.view.gameId);
							intent.putExtra("score", "" + host.view.currentPrize);
							intent.putExtra("title", host.view.gameTitle);	
							// questionIndex is zero-based, so answers_given adds one: index 0
							// reports 1 answer.
							intent.putExtra("answers_given", host.view.questionIndex + 1);						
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
							intent.putExtra("player1score", host.view.currentPrize);
							intent.putExtra("player2score", "0");
							intent.putExtra("answers_given", host.view.questionIndex + 1);							
							host.view.startActivityForResult(intent, 9);
						}
					}
				}
