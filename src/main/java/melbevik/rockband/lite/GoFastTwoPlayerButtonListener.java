/*
 * Routes clicks on the two-player game screen by view id. The four answer buttons share one
 * sequence: stop sound, cancel the question timer, swap the timer panel for the question panel,
 * check the answer held in the button's tag, then disable the answers so a second tap is not
 * scored. The other ids open a quit confirmation, toggle the help view, or hide the answers and
 * pass a menu action to the game. Unknown ids are ignored.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

final class GoFastTwoPlayerButtonListener implements View.OnClickListener {

	final GoFastTwoPlayerGameViewPaid game;

	GoFastTwoPlayerButtonListener(GoFastTwoPlayerGameViewPaid controller) {
		game = controller;
	}

	@Override
	public final void onClick(View v) {
		// Get which button was clicked
		switch (v.getId()) {
		// Button02 to Button05 map to answers A to D; each button's tag must be set, or
		// getTag().toString() throws.
		case R.id.Button02:
			game.stopSound();
			// questionTimer is cancelled without a null check, so it must exist when an answer is
			// tapped.
			game.questionTimer.cancel();
			game.questionPanel.setVisibility(View.VISIBLE);
			game.timerPanel.setVisibility(View.GONE);
			game.checkAnswer(game.answerButtonA.getTag().toString(),
					game.answerButtonA);
			game.disableAnswers();

			break;

		case R.id.Button03:
			game.stopSound();
			game.questionTimer.cancel();
			game.questionPanel.setVisibility(View.VISIBLE);
			game.timerPanel.setVisibility(View.GONE);
			game.checkAnswer(game.answerButtonB.getTag().toString(),
					game.answerButtonB);
			game.disableAnswers();

			break;

		case R.id.Button04:
			game.stopSound();
			game.questionTimer.cancel();
			game.questionPanel.setVisibility(View.VISIBLE);
			game.timerPanel.setVisibility(View.GONE);
			game.checkAnswer(game.answerButtonC.getTag().toString(),
					game.answerButtonC);
			game.disableAnswers();

			break;

		case R.id.Button05:
			game.stopSound();
			game.questionTimer.cancel();
			game.questionPanel.setVisibility(View.VISIBLE);
			game.timerPanel.setVisibility(View.GONE);
			game.checkAnswer(game.answerButtonD.getTag().toString(),
					game.answerButtonD);
			game.disableAnswers();

			break;

		case R.id.Button06:
			// Yes is handled by ExitDialogListener and No by EmptyDialogListener2, each built with
			// this listener.
			final AlertDialog quitDialog = new AlertDialog.Builder(game)
					.setMessage("Quit game and return to the main menu?")
					.setPositiveButton("Yes", new ExitDialogListener(this))
					.setNegativeButton("No", new EmptyDialogListener2(this)).create();

			quitDialog.show();
			break;

		// Help hides the game view and logs a help page view; gamehelpbutton reverses the swap.
		case R.id.Button09:
			game.tracker.trackPageView("/Android/Help");
			game.gameView.setVisibility(View.GONE);
			game.gameHelp.setVisibility(View.VISIBLE);
			break;

		case R.id.gamehelpbutton:
			game.gameView.setVisibility(View.VISIBLE);
			game.gameHelp.setVisibility(View.GONE);
			break;

		// Button10 and Button11 both hide the answers and differ only in the action passed: 1 or
		// 2.
		case R.id.Button10:
			game.answersLayout.setVisibility(View.INVISIBLE);
			game.onMenuAction(1);
			break;

		case R.id.Button11:
			game.answersLayout.setVisibility(View.INVISIBLE);
			game.onMenuAction(2);
			break;

		default:
			break;
		}
	}
}
