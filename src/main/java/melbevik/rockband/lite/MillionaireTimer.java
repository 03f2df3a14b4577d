/*
 * Countdown for a one-player question round: each tick writes the whole seconds left to the view's
 * timerText, and the finish calls onTimeUp. Both callbacks look up the current question by
 * questionIndex + 1 and act only if that question's flag, question1Available to
 * question12Available, is set. The view owns the display and the flags; this class only reads them
 * and calls back.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;

public final class MillionaireTimer extends CountDownTimer {

	/**
	 * The game screen whose questionIndex, availability flags, timerText and onTimeUp this timer
	 * uses.
	 */
	private GoMillionaireOnePlayerGameView view;
	/**
	 * Counts down 31 seconds, ticking once per second; the display is capped at 30.
	 */
	public MillionaireTimer(GoMillionaireOnePlayerGameView view) {
		super(31000, 1000);
		this.view = view;
	}

	@Override
	public final void onFinish() {

		// questionIndex is zero-based, so index 0 selects case 1; an index outside 0 to 11 matches
		// no case and the finish does nothing.
		switch (view.questionIndex + 1) {
		case 1:
			if (view.question1Available) {
				// A question whose flag is false gets no onTimeUp call, so a question made
				// unavailable before the timer ends is not timed out.
				view.onTimeUp();
			}
			break;
		case 2:
			if (view.question2Available) {
				view.onTimeUp();
			}
			break;
		case 3:
			if (view.question3Available) {
				view.onTimeUp();
			}
			break;
		case 4:
			if (view.question4Available) {
				view.onTimeUp();
			}
			break;
		case 5:
			if (view.question5Available) {
				view.onTimeUp();
			}
			break;
		case 6:
			if (view.question6Available) {
				view.onTimeUp();
			}
			break;
		case 7:
			if (view.question7Available) {
				view.onTimeUp();
			}
			break;
		case 8:
			if (view.question8Available) {
				view.onTimeUp();
			}
			break;
		case 9:
			if (view.question9Available) {
				view.onTimeUp();
			}
			break;
		case 10:
			if (view.question10Available) {
				view.onTimeUp();
			}
			break;
		case 11:
			if (view.question11Available) {
				view.onTimeUp();
			}
			break;
		case 12:
			if (view.question12Available) {
				view.onTimeUp();
			}
			break;
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		switch (view.questionIndex + 1) {
		case 1:
			if (view.question1Available) {
				// Integer division floors: 30999 ms left shows 30 and 999 ms shows 0. A tick with
				// 31000 ms or more left would read 31, so the else branch caps the display at 30.
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");	
				}
			}
			break;
		// Cases 2 to 12 repeat the same check, each with its own flag.
		case 2:
			if (view.question2Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 3:
			if (view.question3Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 4:
			if (view.question4Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 5:
			if (view.question5Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 6:
			if (view.question6Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 7:
			if (view.question7Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 8:
			if (view.question8Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 9:
			if (view.question9Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 10:
			if (view.question10Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 11:
			if (view.question11Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");
				}
			}
			break;
		case 12:
			if (view.question12Available) {
				if ((millisUntilFinished / 1000) <= 30) {
					view.timerText.setText("" + (millisUntilFinished / 1000));
				} else {
					view.timerText.setText("30");	
				}
			}
			break;
		}        
	}
}
