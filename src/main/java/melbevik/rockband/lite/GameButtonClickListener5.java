/*
 * Routes taps on a GoFastTwoPlayerGameView to game actions by view id. Each of the four answer
 * buttons stops the sound and cancels any question timer. It then shows the question layout
 * instead of the timer layout, checks the answer held in the button's tag, and disables the
 * answers. Button06 asks before quitting. Button09 and gamehelpbutton swap the game and help
 * layouts. Button10 and Button11 hide the question timer layout and pass option 1 or 2 to
 * handleOption. Ids not listed are ignored.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

//Internal listener

final class GameButtonClickListener5 implements View.OnClickListener {
	
	final GoFastTwoPlayerGameView view;
	
	GameButtonClickListener5(GoFastTwoPlayerGameView view) {
		this.view = view;
	}
	
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.Button02: 
				view.stopSound();
				// The null check lets an answer be taken even when no question timer has been
				// created yet.
				if (view.questionTimer != null) {
					view.questionTimer.cancel();
				}
				view.questionLayout.setVisibility(View.VISIBLE);
				view.timerLayout.setVisibility(View.GONE);
				// The tag must be set on each answer button, because its toString value is what
				// checkAnswer compares.
				view.checkAnswer((view.answerButtonA.getTag()).toString(), view.answerButtonA);
				view.disableAnswers();
				break;
			case R.id.Button03: 
				view.stopSound();
				if (view.questionTimer != null) {
					view.questionTimer.cancel();
				}
				view.questionLayout.setVisibility(View.VISIBLE);
				view.timerLayout.setVisibility(View.GONE);
				view.checkAnswer((view.answerButtonB.getTag()).toString(), view.answerButtonB);
				view.disableAnswers();
				break;
			case R.id.Button04: 
				view.stopSound();
				if (view.questionTimer != null) {
					view.questionTimer.cancel();
				}
				view.questionLayout.setVisibility(View.VISIBLE);
				view.timerLayout.setVisibility(View.GONE);
				view.checkAnswer((view.answerButtonC.getTag()).toString(), view.answerButtonC);
				view.disableAnswers();
				break;
			case R.id.Button05: 
				view.stopSound();
				if (view.questionTimer != null) {
					view.questionTimer.cancel();
				}
				view.questionLayout.setVisibility(View.VISIBLE);
				view.timerLayout.setVisibility(View.GONE);
				view.checkAnswer((view.answerButtonD.getTag()).toString(), view.answerButtonD);
				view.disableAnswers();
				break;
			case R.id.Button06: 
				AlertDialog.Builder dialog1 = new AlertDialog.Builder(view);
				dialog1.setMessage("Quit game and return to the main menu?");
				// Both dialog handlers receive this listener as owner rather than the view.
				dialog1.setPositiveButton("Yes", new ExitToHomeListener(this));
				dialog1.setNegativeButton("No", new EmptyDialogListener(this));
				dialog1.create().show();
				break;
			case R.id.Button09:
				view.tracker.trackPageView("/Android/Help");
				view.gameView.setVisibility(View.GONE);
				view.gameHelpLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.Button10:
				view.questionTimerLayout.setVisibility(View.INVISIBLE);
				view.handleOption(1);
				break;
			case R.id.Button11:
				view.questionTimerLayout.setVisibility(View.INVISIBLE);
				view.handleOption(2);
				break;
			case R.id.gamehelpbutton:
				view.gameView.setVisibility(View.VISIBLE);
				view.gameHelpLayout.setVisibility(View.GONE);
				break;
			}
		}
}
