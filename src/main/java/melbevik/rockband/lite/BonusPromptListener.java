package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Dialog button handler built with a fixed answer string, so one class can serve both buttons of
 * the bonus prompt.
 */
final class BonusPromptListener implements DialogInterface.OnClickListener {
					private final String answer;
					private BetBigTwoPlayerGameViewPaid game;
					BonusPromptListener(BetBigTwoPlayerGameViewPaid game, String answer) {
						this.game = game;
						this.answer = answer;
					}
					// "yes" starts the question, anything else opens the bonus screen
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Case-insensitive match, so "Yes" or "YES" also start the question; any
						// other string, including an empty one, takes the bonus branch.
						if (answer.equalsIgnoreCase("yes")) {
							// Hide everything and show only the question to enable user to answer
							game.questionLayout.setVisibility(View.GONE);
							game.timerLayout.setVisibility(View.VISIBLE);
														
							// Animate the question in
							game.animatedLayout.setVisibility(View.VISIBLE);
							game.animatedLayout.setLayoutAnimation(game.layoutAnimation);
							game.timerLayout.startAnimation(game.slideInAnimation);
							
							
							
							// Enable the options
							game.enableOptions();
							
							// Set the sound for the timer
							if (game.playTimerSound == 1) {
								game.playSound(game.getTimerSoundId(), true);
							}
							
							// Start the timer
							game.questionTimer = new BetBigTwoCountdownTimer(game);
							game.questionTimer.start();
							
							 // Track page view
							 game.tracker.trackPageView("/Android/Question");
						} else {
							Intent intent = new Intent(game, Bonus.class);
							// Request code 9 tells this activity's result handler that the bonus
							// screen is returning.
							intent.putExtra("calling_id", 2);	
							intent.putExtra("user_name", game.user1Id);
							intent.putExtra("game_id", game.gameId);
							intent.putExtra("refresh_db", false);
							game.startActivityForResult(intent, 9);	
						}
					}
				}
