/*
 * Sends clicks on the one-player timed game screen to actions on that activity, whose fields it
 * reads and writes directly. Button10 moves to the next question; it opens the result screen with
 * user, game id, score and title instead when the multiplier is zero or the last pooled question
 * is shown. Button11 and Button06 open the flag and quit confirmations, and Button09 and
 * gamehelpbutton swap the game and help views. The four answer buttons stop sound and timer, show
 * the question layout, grade the tapped answer and disable all answers.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class GoFastButtonClickListener implements View.OnClickListener {

	final GoFastOnePlayerGameView	view;

	GoFastButtonClickListener(GoFastOnePlayerGameView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.Button10:
			view.stopSound();

			// A multiplier of zero ends the game at once, whatever question is on screen.
			if (view.multiplier == 0) {
				view.timer.cancel();
				intent = new Intent(view, OnePlayerGameResult.class);
				intent.putExtra("user", view.userName);
				intent.putExtra("gameid", view.gameId);
				intent.putExtra("score", "" + view.score);
				intent.putExtra("title", view.gameTitle);
				view.startActivityForResult(intent, 1);
			} else {
				// The index starts at zero, so with a pool of 10 the last index is 9; pressing
				// here on question 10 goes to the result screen instead.
				if (view.questionIndex != (view.questionPool.size() - 1)) {
					view.questionIndex++;

					view.showQuestion(view.questionIndex);

					view.updateButtonBackgrounds();
					view.updateScore();

					// Shows the one-based question number over a fixed total of 10; for example,
					// index 2 shows 3/10.
					view.progressButton.setText(new StringBuilder(String.valueOf(view.questionIndex + 1)).append("/10").toString());

					view.enableAnswers();

					view.answersLayout.setLayoutAnimation(view.layoutAnimation);

					view.timerLayout.startAnimation(view.slideInAnimation);

					// Stops the running timer. The branch below then either shows the upgrade
					// dialog with no timer started or starts a fresh OnePlayerTimer.
					view.timer.cancel();

					view.timerLayout.setVisibility(View.VISIBLE);
					view.questionLayout.setVisibility(View.GONE);
					view.analytics.trackPageView("/Android/Question");

					// With repeating questions, reaching index poolSize shows the upgrade dialog
					// in place of the next timer and sound.
					if (view.repeatingQuestions && view.poolSize == view.questionIndex) {
						view.showUpgradeDialog();
					} else {
						if (view.soundFlag == 1)
							view.playSound(view.nextQuestionTimerSound(), true);
						if (view.timer != null)
							view.timer.cancel();
						view.timer = new OnePlayerTimer(view);
						view.timer.start();
					}
				} else {
					if (view.timer != null)
						view.timer.cancel();
					intent = new Intent(view, OnePlayerGameResult.class);
					intent.putExtra("user", view.userName);
					intent.putExtra("gameid", view.gameId);
					intent.putExtra("score", "" + view.score);
					intent.putExtra("title", view.gameTitle);
					view.startActivityForResult(intent, 1);
				}
			}
			break;
		case R.id.Button11:
			view.stopSound();

			AlertDialog.Builder builder = new AlertDialog.Builder(view);

			builder.setTitle("").setMessage("Flag this question as potentially inaccurate? We'll investigate!").setPositiveButton(
					"OK", new FlagQuestionAdvanceListener(GoFastButtonClickListener.this)).setNegativeButton("Cancel", new NextOrFinishListener(GoFastButtonClickListener.this)).create().show();
			break;
		case R.id.Button06:
			builder = new AlertDialog.Builder(view);
			builder.setMessage("Quit game and return to the main menu?").setPositiveButton("Yes", new HomeResultListener(GoFastButtonClickListener.this)).setNegativeButton("No", new NoOpDialogListener5(GoFastButtonClickListener.this));
			builder.create().show();
			break;
		case R.id.Button09:
			view.analytics.trackPageView("/Android/Help");
			view.gameView.setVisibility(View.GONE);
			view.helpView.setVisibility(View.VISIBLE);
			break;
		case R.id.gamehelpbutton:
			view.gameView.setVisibility(View.VISIBLE);
			view.helpView.setVisibility(View.GONE);
			break;
		case R.id.Button02:
			view.stopSound();
			view.questionLayout.setVisibility(View.VISIBLE);
			view.timerLayout.setVisibility(View.GONE);
			if (view.timer != null)
				view.timer.cancel();
			// The tag's string form and the button itself go to checkAnswer; the other three
			// answer buttons do the same with their own button.
			view.checkAnswer(view.answerButton1.getTag().toString(), view.answerButton1);
			view.disableAnswers();
			break;
		case R.id.Button03:
			view.stopSound();
			view.questionLayout.setVisibility(View.VISIBLE);
			view.timerLayout.setVisibility(View.GONE);
			if (view.timer != null)
				view.timer.cancel();
			view.checkAnswer(view.answerButton2.getTag().toString(), view.answerButton2);
			view.disableAnswers();
			break;
		case R.id.Button04:
			view.stopSound();
			view.questionLayout.setVisibility(View.VISIBLE);
			view.timerLayout.setVisibility(View.GONE);
			if (view.timer != null)
				view.timer.cancel();
			view.checkAnswer(view.answerButton3.getTag().toString(), view.answerButton3);
			view.disableAnswers();
			break;
		case R.id.Button05:
			view.stopSound();
			view.questionLayout.setVisibility(View.VISIBLE);
			view.timerLayout.setVisibility(View.GONE);
			if (view.timer != null)
				view.timer.cancel();
			view.checkAnswer(view.answerButton4.getTag().toString(), view.answerButton4);
			view.disableAnswers();
			break;
		}
	}
}
