/*
 * Routes clicks on the paid one-player game screen by view id to actions on the shared game
 * activity, reading and changing its fields directly. A lifeline click greys out that lifeline,
 * makes both lifeline buttons unclickable and hides wrong answers. An answer click stops the
 * sound, hides the timer, cancels the countdown, passes the button's tag to checkAnswer and then
 * disables the answers. One button ends the round and opens either the result screen or the status
 * screen depending on canContinue. The other buttons open confirmation dialogs or swap between the
 * game view and the help view.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class PaidGameClickListener implements View.OnClickListener {
    final GoMillionaireOnePlayerGameViewPaid game;

    PaidGameClickListener(
	    GoMillionaireOnePlayerGameViewPaid game) {
	this.game = game;
    }

    /**
     * Ids not listed below fall through the switch and do nothing.
     */
    public final void onClick(View view) {
	Intent returnIntent;
    	switch(view.getId()) 
    	{
    		// Lifeline 1 shows its off image and clears lifeline1ActiveFlag. It also makes
    		// lifeline 2 unclickable, so after either lifeline is pressed neither button responds.
    		case R.id.Button13:
    		    
	    	    this.game.lifeButton1.setBackgroundResource(R.drawable.life1off);
	    	    this.game.lifeButton1.setClickable(false);
	    	    this.game.lifeline1ActiveFlag = 0;
	    	    this.game.lifeButton2.setClickable(false);
	    	    this.game.hideWrongAnswers();
	    	    break;
    		    
    		// Same steps for lifeline 2, clearing lifeline2ActiveFlag and locking lifeline 1.
    		case R.id.Button14:
    		    
	    	    this.game.lifeButton2.setBackgroundResource(R.drawable.life2off);
	    	    this.game.lifeButton2.setClickable(false);
	    	    this.game.lifeline2ActiveFlag = 0;
	    	    this.game.lifeButton1.setClickable(false);
	    	    this.game.hideWrongAnswers();
	    	    break;
	    	    
    		case R.id.Button10:
    		
    		    this.game.timerText.setText("30");
    		    this.game.stopSound();
    		    // Shows progress as questionIndex + 1 out of 12, so index 4 displays "5/12".
    		    this.game.fiftyFiftyButton.setText(new StringBuilder(String.valueOf(this.game.questionIndex + 1)).append("/12").toString());
	
    		    // canContinue 0 ends the run. The countdown is cancelled before leaving so it
    		    // stops ticking, and the result screen gets the score as a string and
    		    // answers_given as questionIndex + 1, with request code 1.
    		    if (this.game.canContinue == 0) {
    
    			this.game.countDownTimer.cancel();
    			returnIntent = new Intent(this.game,
    				OnePlayerGameResult.class);
    			returnIntent.putExtra("user",
    				this.game.user);
    			returnIntent.putExtra("gameid",
    				this.game.gameId);
    			returnIntent.putExtra("score",
    				new StringBuilder().append(this.game.score).toString());
    			returnIntent.putExtra("title",
    				this.game.topicTitle);
    			returnIntent.putExtra("answers_given",
    				this.game.questionIndex + 1);
    
    			this.game.startActivityForResult(returnIntent,
    				1);
    
    		    } else {
    
    			// Any other canContinue opens the status screen with request code 9, in mode 1
    			// with player 1 current and player 2's score passed as the string "0".
    			this.game.countDownTimer.cancel();
    			returnIntent = new Intent(this.game,
    				goMillionaireStatus.class);
    			returnIntent.putExtra("gamemode", 1);
    			returnIntent.putExtra("player1status", 1);
    			returnIntent.putExtra("player2status", 0);
    			returnIntent.putExtra("currentPlayer", 0);
    			returnIntent.putExtra("player1score",
    				this.game.score);
    			returnIntent.putExtra("player2score", "0");
    			returnIntent.putExtra("answers_given",
    				this.game.questionIndex + 1);
    			this.game.startActivityForResult(returnIntent,
    				9);
    		    }
    
    		    break;
	
    		case R.id.Button11:
	
    		    // Stop the sound and reset the timer
    		    this.game.stopSound();
    		    this.game.timerText.setText("30");
    		    // Popup a message box that will ask for confirmation
    		    new AlertDialog.Builder(this.game)
    			    .setTitle((""))
    			    .setMessage(
    				    "Flag this question as potentially inaccurate? We'll investigate!")
    			    .setPositiveButton("OK",
    				    new MillionaireAnswerListener(this))
    			    .setNegativeButton("Cancel",
    				    new MillionaireFinishListener(
    					    this)).create().show();
    
    		    break;
	
    		// Answer A; the B, C and D cases below repeat these steps with their own button. The
    		// countdown is cancelled before checkAnswer runs and the answers are disabled
    		// afterwards, so only one answer is taken per question. The button's tag, not its
    		// text, is the value that gets checked.
    		case R.id.Button02:
    		
    		    this.game.stopSound();
    		    this.game.lifeButton1.setClickable(false);
    		    this.game.lifeButton2.setClickable(false);
    		    this.game.questionLayout.setVisibility(View.VISIBLE);
    		    this.game.timerLayout.setVisibility(View.GONE);
    		    this.game.countDownTimer.cancel();
    		    this.game.clearQuestionFlag();
    		    this.game.checkAnswer(this.game.answerButtonA.getTag().toString(), this.game.answerButtonA);
    		    this.game.disableAnswers();
    		    break;

    		case R.id.Button03:
	
    		    this.game.stopSound();
    		    this.game.lifeButton1.setClickable(false);
    		    this.game.lifeButton2.setClickable(false);
    		    this.game.questionLayout.setVisibility(View.VISIBLE);
    		    this.game.timerLayout.setVisibility(View.GONE);
    		    this.game.countDownTimer.cancel();
    		    this.game.clearQuestionFlag();
    		    this.game.checkAnswer(this.game.answerButtonB.getTag().toString(), this.game.answerButtonB);
    		    this.game.disableAnswers();
    		    break;

    		case R.id.Button04:
	
    		    this.game.stopSound();
    		    this.game.lifeButton1.setClickable(false);
    		    this.game.lifeButton2.setClickable(false);
    		    this.game.questionLayout.setVisibility(View.VISIBLE);
    		    this.game.timerLayout.setVisibility(View.GONE);
    		    this.game.countDownTimer.cancel();
    		    this.game.clearQuestionFlag();
    		    this.game.checkAnswer(this.game.answerButtonC.getTag().toString(), this.game.answerButtonC);
    		    this.game.disableAnswers();
    		    break;
    		    
    		case R.id.Button05:
	
    		    this.game.stopSound();
    		    this.game.lifeButton1.setClickable(false);
    		    this.game.lifeButton2.setClickable(false);
    		    this.game.questionLayout.setVisibility(View.VISIBLE);
    		    this.game.timerLayout.setVisibility(View.GONE);
    		    this.game.countDownTimer.cancel();
    		    this.game.clearQuestionFlag();
    		    this.game.checkAnswer(this.game.answerButtonD.getTag().toString(), this.game.answerButtonD);
    		    this.game.disableAnswers();
    		    break;
	
    		case R.id.Button06:

    		    // Popup a message box that will ask for confirmation
    		    new AlertDialog.Builder(this.game)
    			    .setMessage("Quit game and return to the main menu?")
    			    .setPositiveButton("Yes",
    				    new MillionaireHomeListener(this))
    			    .setNegativeButton("No",
    				    new EmptyDialogListener4(this))
    			    .create().show();
    		    break;
	
    		case R.id.Button09:
    		    // Logs a help page view, then hides the game and shows the help view. The
    		    // gamehelpbutton case reverses this.
    		    this.game.analytics.trackPageView("/Android/Help");
    		    this.game.gameView.setVisibility(View.GONE);
    		    game.gameHelp.setVisibility(View.VISIBLE);
    		    break;
	
    		case R.id.gamehelpbutton:
    		    this.game.gameView.setVisibility(View.VISIBLE);
    		    game.gameHelp.setVisibility(View.GONE);
    		    break;
    	}
	
    }
}
