package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Handles the one-player game buttons: the four answers, quit, help, continue, flagging a question
 * and the two lifelines.
 */
final class GameButtonClickListener6 implements View.OnClickListener {
    final GoMillionaireOnePlayerGameView view;

    GameButtonClickListener6(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The four answer cases differ only in which option's tag is checked against the answer.
        switch (v.getId()) {
        case R.id.Button02:
            view.stopSound();

            // Disable the life line buttons once the question moves
            // to next screen
            view.life1Button.setClickable(false);
            view.life2Button.setClickable(false);

            // Show the details of the question
            view.timeoutPanel.setVisibility(View.VISIBLE);
            view.questionPanel.setVisibility(View.GONE);

            // Cancel the countdown timer
            if (view.countdown != null) {
                // Cancelling before markQuestionUsed and checkAnswer stops a late onFinish from
                // counting the same question as timed out.
                view.countdown.cancel();
            }

            // Mark the question as used.
            view.markQuestionUsed();

            // Check the answer to decide whether its right or wrong
            view.checkAnswer(view.optionA.getTag().toString(), view.optionA);

            // Disabled the options once the question was answered
            view.disableOptions();
            break;

        case R.id.Button03:
            view.stopSound();

            // Disable the life line buttons once the question moves
            // to next screen
            view.life1Button.setClickable(false);
            view.life2Button.setClickable(false);

            // Show the details of the question
            view.timeoutPanel.setVisibility(View.VISIBLE);
            view.questionPanel.setVisibility(View.GONE);

            // Cancel the countdown timer
            if (view.countdown != null) {
                view.countdown.cancel();
            }

            // Mark the question as used.
            view.markQuestionUsed();

            // Check the answer to decide whether its right or wrong
            view.checkAnswer(view.optionB.getTag().toString(), view.optionB);

            // Disabled the options once the question was answered
            view.disableOptions();
            break;

        case R.id.Button04:
            view.stopSound();

            // Disable the life line buttons once the question moves
            // to next screen
            view.life1Button.setClickable(false);
            view.life2Button.setClickable(false);

            // Show the details of the question
            view.timeoutPanel.setVisibility(View.VISIBLE);
            view.questionPanel.setVisibility(View.GONE);

            // Cancel the countdown timer
            if (view.countdown != null) {
                view.countdown.cancel();
            }

            // Mark the question as used.
            view.markQuestionUsed();

            // Check the answer to decide whether its right or wrong
            view.checkAnswer(view.optionC.getTag().toString(), view.optionC);

            // Disabled the options once the question was answered
            view.disableOptions();
            break;

        case R.id.Button05:
            view.stopSound();

            // Disable the life line buttons once the question moves
            // to next screen
            view.life1Button.setClickable(false);
            view.life2Button.setClickable(false);

            // Show the details of the question
            view.timeoutPanel.setVisibility(View.VISIBLE);
            view.questionPanel.setVisibility(View.GONE);

            // Cancel the countdown timer
            if (view.countdown != null) {
                view.countdown.cancel();
            }

            // Mark the question as used.
            view.markQuestionUsed();

            // Check the answer to decide whether its right or wrong
            view.checkAnswer(view.optionD.getTag().toString(), view.optionD);

            // Disabled the options once the question was answered
            view.disableOptions();
            break;

        case R.id.Button06:
            // Quit game button clicked.
            // Ask the user whether to quit game or not.
            new AlertDialog.Builder(view)
            .setMessage(
                    "Quit game and return to the main menu?")
                    .setPositiveButton("Yes",
                            new HomeButtonListener(this))
                            .setNegativeButton("No",
                                    new NoOpHostListener(this)).create()
                    .show();

            break;

        case R.id.Button09:

            // Show the help screen
            view.trackerSession.trackPageView("/Android/Help");
            view.gameLayout.setVisibility(View.GONE);
            view.helpLayout.setVisibility(View.VISIBLE);
            break;

        case R.id.gamehelpbutton:
            // Hide the help screen and return to the game
            view.gameLayout.setVisibility(View.VISIBLE);
            view.helpLayout.setVisibility(View.GONE);
            break;

        case R.id.Button10:
            // Continue button is clicked.
            // Stop the music if its playing
            view.stopSound();

            // Resets the label to the starting value before the next question's countdown.
            view.timerText.setText("30");

            // Show the level we are at now.
            view.questionCounter.setText(new StringBuilder(String.valueOf(view.questionIndex + 1))
            .append("/12").toString());

            // A playing value of 0, set by a miss or at the last question, leads to the result screen
            // instead of the status screen.
            if (view.playing == 0) {
                if (view.countdown != null) {
                    view.countdown.cancel();
                }

                // Head to the game result
                Intent i = new Intent(view,
                        OnePlayerGameResult.class);
                i.putExtra("user", view.userName);
                i.putExtra("gameid", view.gameId);
                // Score is sent as a String here but as its raw type in the status intent below.
                i.putExtra("score", "" + view.currentPrize);
                i.putExtra("title", view.gameTitle);
                i.putExtra("answers_given", view.questionIndex + 1);
                view.startActivityForResult(i, 1);
            } else {
                if (view.countdown != null) {
                    view.countdown.cancel();
                }
                Intent i = new Intent(view,
                        goMillionaireStatus.class);
                i.putExtra("gamemode", 1);
                i.putExtra("player1status", 1);
                i.putExtra("player2status", 0);
                i.putExtra("currentPlayer", 0);
                i.putExtra("player1score", view.currentPrize);
                i.putExtra("player2score", "0");
                // answers_given counts questions answered, starting from 1.
                i.putExtra("answers_given", view.questionIndex + 1);
                view.startActivityForResult(i, 9);
            }

            break;

        case R.id.Button11:
            view.stopSound();

            view.timerText.setText("30");

            // Flag question button is clicked.
            // Flag the question as potentially inaccurate.
            new AlertDialog.Builder(view)
            .setTitle("")
            .setMessage(
                    "Flag this question as potentially inaccurate? We'll investigate!")
                    .setPositiveButton("OK",
                            new FlagAndResultListener(this))
                            .setNegativeButton("Cancel",
                                    new TimeUpDialogListener(this)).create()
                    .show();

            break;

        // Using either lifeline locks both, so only one can be used per question.
        case R.id.Button13:
            // Life line #1 is used; it can be pressed one time only, so
            // update the icon image to show that it is used.
            view.life1Button.setBackgroundResource(R.drawable.life1off);
            view.life1Button.setClickable(false);
            view.phoneLifelineOn = 0;
            view.life2Button.setClickable(false);

            view.removeTwoWrongOptions();
            break;

        case R.id.Button14:
            // Life line #2 is used; it can be pressed one time only, so
            // update the icon image to show that it is used.
            view.life2Button.setBackgroundResource(R.drawable.life2off);
            view.life2Button.setClickable(false);
            view.audienceLifelineOn = 0;

            view.life1Button.setClickable(false);

            view.removeTwoWrongOptions();
            break;
        }		
    }
}
