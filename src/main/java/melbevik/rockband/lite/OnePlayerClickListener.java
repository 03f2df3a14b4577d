/*
 * Routes clicks on the untimed one-player screen. Each answer button stops the sound, shows
 * questionLayout in place of questionButton, checks the tagged answer and locks the answers.
 * Button10 moves to the next question, or opens OnePlayerGameResult with request code 1 after the
 * last one. If needsRefill is set and questionCount equals the new index, it stops with a Lite
 * limit or repeat dialog instead. Button09 opens Help with request code 2. Home and flag open
 * confirmation dialogs.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class OnePlayerClickListener implements View.OnClickListener {
	
	final OnePlayerGameView screen;
	
	OnePlayerClickListener(OnePlayerGameView screen) {
		this.screen = screen;
	}
	
	@Override
	public final void onClick (View view) {
		switch (view.getId()) {
			case R.id.Button02:
				screen.stopSound();		// Stops the timer sound
				screen.questionLayout.setVisibility(View.VISIBLE);
				screen.questionButton.setVisibility(View.GONE);
				// The tag string, not the label, identifies the answer passed to checkAnswer.
				screen.checkAnswer(screen.answerButtonA.getTag().toString(), screen.answerButtonA);
				screen.disableAnswerButtons();
				break;
			case R.id.Button03:
				screen.stopSound();		// Stops the timer sound
				screen.questionLayout.setVisibility(View.VISIBLE);
				screen.questionButton.setVisibility(View.GONE);
				screen.checkAnswer(screen.answerButtonB.getTag().toString(), screen.answerButtonB);
				screen.disableAnswerButtons();
				break;
			case R.id.Button04:
				screen.stopSound();		// Stops the timer sound
				screen.questionLayout.setVisibility(View.VISIBLE);
				screen.questionButton.setVisibility(View.GONE);
				screen.checkAnswer(screen.answerButtonC.getTag().toString(), screen.answerButtonC);
				screen.disableAnswerButtons();
				break;
			case R.id.Button05:
				screen.stopSound();		// Stops the timer sound
				screen.questionLayout.setVisibility(View.VISIBLE);
				screen.questionButton.setVisibility(View.GONE);
				screen.checkAnswer(screen.answerButtonD.getTag().toString(), screen.answerButtonD);
				screen.disableAnswerButtons();
				break;
			case R.id.Button06:	// Home
				new AlertDialog.Builder(screen)
				.setMessage("Quit game and return to the main menu?")
				.setPositiveButton("Yes", new ExitToHomeListener2(this))
				.setNegativeButton("No", new ConfirmDialogListener(this))
				.create()
				.show();
				break;
			case R.id.Button09:
				screen.stopSound();
				Intent intent = new Intent(screen, Help.class);
				// Request code 2 separates the Help result from the results screen (1) and Bonus
				// (9).
				screen.startActivityForResult(intent, 2);
				break;
			case R.id.Button10:
				screen.stopSound();
				// The last index is size minus 1. With 10 questions, a click at index 9 goes to
				// results.
				if (screen.questionIndex != screen.questionList.size() - 1) {
					// Shows next question in the game round
					screen.questionIndex++;
					// questionIndex stays incremented when the dialog opens. The break leaves the
					// switch, so no part of the next question is shown. For example, questionCount
					// 5 with the index moving from 4 to 5 stops here.
					if (screen.needsRefill && screen.questionCount == screen.questionIndex) {
						// The app type comes from the strAppType string resource. Any value other
						// than "Lite" gets the repeat dialog.
						if (screen.getResources().getString(R.string.strAppType).equals("Lite")) {
							screen.showLiteLimitDialog();												
						} else {
							screen.showRepeatDialog();
						}
						break;
					}
					screen.showQuestion(screen.questionIndex);
					screen.updateButtonBackgrounds();
					screen.questionNumberButton.setText(new StringBuilder(String.valueOf(
							screen.questionIndex + 1)).toString() + "/10");
					screen.enableAnswerButtons();					
					screen.answerLayout.setLayoutAnimation(screen.layoutAnimation);					
					screen.questionButton.startAnimation(screen.inAnimation);
					if (screen.loopMusic == 1) {
						screen.playRawSound(screen.nextLoopSoundId(), true);		// start playing next question sound
					}
					screen.tracker.trackPageView("/Android/Question"); // Stats tracking
					// Now show the question layout
					screen.questionButton.setVisibility(View.VISIBLE);
					screen.questionLayout.setVisibility(View.GONE);
				} else { // GameRound completed
					// Showing game results
					intent = new Intent(screen, OnePlayerGameResult.class);
					// The score and title are sent as strings by concatenating them with "".
					intent.putExtra("score", screen.score + "");
					intent.putExtra("title", screen.title + "");
					intent.putExtra("user", screen.userName);
					intent.putExtra("gameid", screen.gameId);
					screen.startActivityForResult(intent, 1);
				}

				break;
			case R.id.Button11:
				screen.stopSound();
				new AlertDialog.Builder(screen)
				.setTitle("")
				.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
				.setPositiveButton("OK", new NextQuestionListener3(this))
				.setNegativeButton("Cancel", new NextQuestionListener2(this))
				.create()
				.show();
				break;
			default:
				break;
		}
	}

}
