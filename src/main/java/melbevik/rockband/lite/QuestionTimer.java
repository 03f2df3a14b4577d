/*
 * Counts down each question of the paid one-player game, driving the seconds shown in timerText
 * and the time-up call. Both callbacks read the view's questionIndex at call time and map index 0
 * to 11 onto cases 1 to 12, each checking that question's own questionNUnused flag. While the flag
 * is false, the countdown keeps running but changes nothing on screen and triggers no timeout. The
 * timer keeps no state beyond the view reference.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;

/**
 * Thirty-second countdown for the paid one-player game, showing seconds left and calling handleTimeOut
 * when it finishes.
 */
public final class QuestionTimer extends CountDownTimer {

    /**
     * Game view read on every callback for the index, the twelve flags, timerText and
     * handleTimeOut; set once in the constructor.
     */
    private GoMillionaireOnePlayerGameViewPaid view;

    /**
     * Constructing the timer does not start it; the caller must call start(), and cancel() stops
     * it without running onFinish.
     */
    public QuestionTimer(GoMillionaireOnePlayerGameViewPaid view) {
        // Total time is 31 seconds, so that the ticks go from 30 down to 0.
        super(31000, 1000);
        this.view = view;
    }

    /**
     * Runs once after the full 31 seconds pass, choosing the question from questionIndex as it is
     * at that moment, not when the timer started.
     */
    @Override
    public final void onFinish() {
        // Example: questionIndex 4 gives case 5, so question5Unused decides whether handleTimeOut
        // runs.
        switch (view.questionIndex + 1) {
        case 1:
            // When the flag of the current question is set, handle the time-up.
            if (view.question1Unused) {
                view.handleTimeOut();
            }
            break;
        // Cases 2 to 12 repeat case 1, each with its own flag; when that flag is false, the
        // time-up is skipped.
        case 2:
            if (view.question2Unused) {
                view.handleTimeOut();
            }
            break;
        case 3:
            if (view.question3Unused) {
                view.handleTimeOut();
            }
            break;
        case 4:
            if (view.question4Unused) {
                view.handleTimeOut();
            }
            break;
        case 5:
            if (view.question5Unused) {
                view.handleTimeOut();
            }
            break;
        case 6:
            if (view.question6Unused) {
                view.handleTimeOut();
            }
            break;
        case 7:
            if (view.question7Unused) {
                view.handleTimeOut();
            }
            break;
        case 8:
            if (view.question8Unused) {
                view.handleTimeOut();
            }
            break;
        case 9:
            if (view.question9Unused) {
                view.handleTimeOut();
            }
            break;
        case 10:
            if (view.question10Unused) {
                view.handleTimeOut();
            }
            break;
        case 11:
            if (view.question11Unused) {
                view.handleTimeOut();
            }
            break;
        // Case 12 is the highest; with no default branch, a negative index or one of 12 or more
        // does nothing.
        case 12:
            if (view.question12Unused) {
                view.handleTimeOut();
            }
            break;
        }
    }

    /**
     * Called about once a second with the time left; integer division drops the fraction, so 29400
     * ms shows as 29.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        switch (view.questionIndex + 1) {
        case 1:
            // With the flag false the tick leaves timerText untouched, so the display stays at its
            // last value.
            if (view.question1Unused) {
                // The first tick comes near 31000 ms, giving 31, which the else branch shows as
                // "30" instead; later ticks count down from 30.
                if ((millisUntilFinished / 1000) <= 30) {
                    // Show the remaining seconds.
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    // Default value should be 30, as we are starting the timer
                    // with total time = 31..Hence the coming ticks will be 30
                    // to 0.
                    view.timerText.setText("30");
                }
            }
            break;
        case 2:
            if (view.question2Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    // Same display rule as case 1; every case below differs only in the flag it
                    // checks.
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 3:
            if (view.question3Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 4:
            if (view.question4Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 5:
            if (view.question5Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 6:
            if (view.question6Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 7:
            if (view.question7Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 8:
            if (view.question8Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 9:
            if (view.question9Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 10:
            if (view.question10Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 11:
            if (view.question11Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            break;
        case 12:
            if (view.question12Unused) {
                if ((millisUntilFinished / 1000) <= 30) {
                    view.timerText.setText(new StringBuilder(String
                            .valueOf(millisUntilFinished / 1000)).toString());
                } else {
                    view.timerText.setText("30");
                }
            }
            // As in onFinish, an index outside 0 to 11 matches no case and the tick changes
            // nothing.
            break;
        }
    }
}
