/*
 * Routes every click on the timed game screen. Each of the four answer buttons runs the same steps
 * with its own option: stop the timer sound, swap the timer layout for the question layout, cancel
 * the countdown, check the option's tag, and lock the options. Button10 moves on to the next
 * question with a new countdown, or sends the score to OnePlayerGameResult with request code 1.
 * The home and flag buttons open confirmation dialogs whose listeners receive this object. The
 * help buttons toggle gameView and helpLayout.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class GameClickListener implements View.OnClickListener {
	
	/**
	 * The dialog listeners get this listener, not the screen, and reach the game through this
	 * field.
	 */
	final GoFastOnePlayerGameViewPaid player;
	
	GameClickListener(GoFastOnePlayerGameViewPaid player) {
		this.player = player;
	}
	
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.Button02:
				player.stopSound();		// Stops the timer sound
				player.questionLayout.setVisibility(View.VISIBLE);
				player.timerLayout.setVisibility(View.GONE);
				// timerThread must be non-null when an answer is clicked, because it is cancelled
				// without a check.
				player.timerThread.cancel();
				// The option's tag, not its label, is passed to checkAnswer together with the
				// button itself.
				player.checkAnswer(player.optionA.getTag().toString(), player.optionA);
				player.disableOptions();
				break;
			case R.id.Button03:
				player.stopSound();		// Stops the timer sound
				player.questionLayout.setVisibility(View.VISIBLE);
				player.timerLayout.setVisibility(View.GONE);
				player.timerThread.cancel();
				player.checkAnswer(player.optionB.getTag().toString(), player.optionB);
				player.disableOptions();
				break;
			case R.id.Button04:
				player.stopSound();		// Stops the timer sound
				player.questionLayout.setVisibility(View.VISIBLE);
				player.timerLayout.setVisibility(View.GONE);
				player.timerThread.cancel();
				player.checkAnswer(player.optionC.getTag().toString(), player.optionC);
				player.disableOptions();
				break;
			case R.id.Button05:
				player.stopSound();		// Stops the timer sound
				player.questionLayout.setVisibility(View.VISIBLE);
				player.timerLayout.setVisibility(View.GONE);
				player.timerThread.cancel();
				player.checkAnswer(player.optionD.getTag().toString(), player.optionD);
				player.disableOptions();
				break;
			case R.id.Button06:
				new AlertDialog.Builder(player).setMessage("Quit game and return to the main menu?")
				.setPositiveButton("Yes", new HomeExitClickListener(this))
				.setNegativeButton("No", new GameIgnoreClickListener(this))
				.create()
				.show();
				break;

			case R.id.Button10:
				player.stopSound();
				// A roundNumber of 0 ends the round at once, even if askedQuestions has more
				// entries.
				if (player.roundNumber == 0) {		// Game round completed
					player.timerThread.cancel();
					Intent intent = new Intent(player, OnePlayerGameResult.class);
					intent.putExtra("user", player.userName);
					intent.putExtra("gameid", player.gameId);
					intent.putExtra("score", "" + player.score);
					intent.putExtra("title", player.title);
					player.startActivityForResult(intent, 1);
				} else if (player.questionIndex != player.askedQuestions.size() - 1) {
					// Going the next question
					player.questionIndex++;
					// questionIndex was just incremented. With 10 askedQuestions, index 3 becomes
					// 4 and the counter shows "5/10". The round ends through the last else branch
					// once index 9, which is size minus 1, is reached.
					player.showQuestion(player.questionIndex);
					player.updateButtonBackgrounds();
					player.updateScoreText();
					player.counterButton.setText(new StringBuilder(String.valueOf(
							player.questionIndex + 1)).append("/10").toString());
					player.enableOptions();
					player.animatedLayout.setLayoutAnimation(player.layoutAnimation);
					player.timerLayout.startAnimation(player.entryAnimation);
					// The old countdown is cancelled before the layouts change. It is cancelled
					// again just before it is replaced.
					player.timerThread.cancel();
					player.timerLayout.setVisibility(View.VISIBLE);
					player.questionLayout.setVisibility(View.GONE);
					// Now reset the timer thread
					player.tracker.trackPageView("/Android/Question"); // Stats tracking
					// When repeating is set and pendingCount equals the new index, the
					// end-of-questions dialog appears instead. No new countdown starts, so the old
					// one stays cancelled.
					if (player.repeating && player.pendingCount == player.questionIndex) {
						player.showEndOfQuestionsDialog();						
					} else {
						if (player.soundEnabled == 1) {
							player.playSound(player.nextQuestionTimerSound(), true);	// start playing the timer sound
						}
						player.timerThread.cancel();
						// Each question gets a new GoFastCountdownTimer instance, which is started
						// once.
						player.timerThread = new GoFastCountdownTimer(player);
						player.timerThread.start();
					}
				} else {
					// GameRound is over
					player.timerThread.cancel();
					// Same result intent as the roundNumber 0 case. The score is sent as a string.
					Intent intent = new Intent(player, OnePlayerGameResult.class);
					intent.putExtra("user", player.userName);
					intent.putExtra("gameid", player.gameId);
					intent.putExtra("score", "" + player.score);
					intent.putExtra("title", player.title);
					player.startActivityForResult(intent, 1);
				}
				break;
			case R.id.Button11:
				player.stopSound();
				// Both buttons of the flag dialog get listeners built from this object.
				new AlertDialog.Builder(player)
				.setTitle("")
				.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
				.setPositiveButton("OK", new FlagAndAdvanceListener(this))
				.setNegativeButton("Cancel", new QuestionAdvanceListener(this))
				.create()
				.show();
				break;
			case R.id.Button09:
				// Help replaces the whole game view. The gamehelpbutton case restores it.
				player.tracker.trackPageView("/Android/Help");
				player.gameView.setVisibility(View.GONE);
				player.helpLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.gamehelpbutton:
				player.gameView.setVisibility(View.VISIBLE);
				player.helpLayout.setVisibility(View.GONE);
				break;
			default:
					break;
		}
	}
}
