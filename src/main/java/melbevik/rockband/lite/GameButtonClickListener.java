/*
 * Handles every click on the two-player game screen by view id, and keeps all of its state in the
 * shared GoMillionaireTwoPlayerGameView. The quit and flag buttons only open confirmation dialogs
 * and hand the outcome to their dialog listeners. Each of the four answer buttons stops the sound
 * and the countdown, locks both lifelines, marks the question used and checks the chosen answer.
 * The time-up button chooses between the result screen and the status screen from the alive flags
 * and the question index. The help buttons swap the game and help layouts. Each lifeline hides two
 * wrong choices and clears its flag for the player on turn.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

// OnClickListener for when any of the buttons on the go millionaire
// game are clicked on a two-player game.
final class GameButtonClickListener implements View.OnClickListener {
	/**
	 * The game activity whose views and game fields every branch reads and changes. It also serves
	 * as the Context for the dialogs and Intents built here.
	 */
	final GoMillionaireTwoPlayerGameView gameView;

	GameButtonClickListener(GoMillionaireTwoPlayerGameView inGameView) {
		gameView = inGameView;
	}

	@Override
	public final void onClick(View v) {
    // The switch on the clicked view's resource id lets one listener serve all the screen's
    // buttons. Ids not listed here fall through and do nothing.
    switch(v.getId()) {
      // The exit game button was clicked
      case R.id.Button06:
    	// This dialog only asks the question. Leaving the game is done by QuitConfirmListener, and
    	// both dialog listeners get this listener as their holder.
    	new AlertDialog.Builder(gameView) 
    	.setMessage("Quit game and return to the main menu?")
    	.setPositiveButton("Yes", new QuitConfirmListener(this))
    	.setNegativeButton("No", new NoOpDialogListener4(this))
    	.create()
    	.show();
    	break;
      // The flag question button was clicked.
      case R.id.Button11:
    	// The timer text is reset to 30 and the sound is stopped before the dialog opens. show()
    	// does not block, so the layout switch after it runs at once and the time-up layout is
    	// already showing behind the dialog.
    	gameView.timerText.setText("30");
    	gameView.stopSound();
    	// Show the alert
    	new AlertDialog.Builder(gameView)
    	.setTitle("")
    	.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
    	.setPositiveButton("OK", new FlagQuestionListener4(this))
    	.setNegativeButton("Cancel", new ResultNavigationListener(this))
    	.create()
    	.show();
    	gameView.timerLayout.setVisibility(View.VISIBLE);
    	gameView.questionLayout.setVisibility(View.GONE);
    	break;         
      // The button for the A choice was clicked
      case R.id.Button02:
     	// The sound and the countdown are stopped first, so no countdown callback runs while the
     	// answer is being judged. countdownTimer may be null, which is why it is checked.
     	gameView.stopSound();
     	if (gameView.countdownTimer != null)
     		gameView.countdownTimer.cancel();
     	// Once an answer is picked, neither lifeline can be used on this question. The question
     	// layout is shown again in place of the time-up layout.
     	gameView.lifeline1Button.setClickable(false);
     	gameView.lifeline2Button.setClickable(false);
     	gameView.questionLayout.setVisibility(View.VISIBLE);
    	gameView.timerLayout.setVisibility(View.GONE);
     	// The question is marked used before checkAnswer runs. checkAnswer gets the button's tag
     	// as a string together with the button itself, and disableChoices then blocks further
     	// answers to this question.
     	gameView.markQuestionUsed();
     	gameView.checkAnswer(gameView.answerAButton.getTag().toString(), gameView.answerAButton);
     	gameView.disableChoices();
     	break;     	        
      // The button for the B choice was clicked
      case R.id.Button03:
     	// Follows the same steps as choice A, with the B button's tag and view.
     	gameView.stopSound();
     	if (gameView.countdownTimer != null)
     		gameView.countdownTimer.cancel();
     	gameView.lifeline1Button.setClickable(false);
     	gameView.lifeline2Button.setClickable(false);
     	gameView.questionLayout.setVisibility(View.VISIBLE);
    	gameView.timerLayout.setVisibility(View.GONE);
     	gameView.markQuestionUsed();
     	gameView.checkAnswer(gameView.answerBButton.getTag().toString(), gameView.answerBButton);
     	gameView.disableChoices();
     	break;
      // The button for the C choice was clicked
      case R.id.Button04:
      	// Follows the same steps as choice A, with the C button's tag and view.
      	gameView.stopSound();
      	if (gameView.countdownTimer != null)
      		gameView.countdownTimer.cancel();
      	gameView.lifeline1Button.setClickable(false);
      	gameView.lifeline2Button.setClickable(false);      	
      	gameView.questionLayout.setVisibility(View.VISIBLE);
    	gameView.timerLayout.setVisibility(View.GONE);
      	gameView.markQuestionUsed();
      	gameView.checkAnswer(gameView.answerCButton.getTag().toString(), gameView.answerCButton);
      	gameView.disableChoices();
      	break;      	        
      // The button for the D choice was clicked
      case R.id.Button05:
    	// Follows the same steps as choice A, with the D button's tag and view.
    	gameView.stopSound();
    	if (gameView.countdownTimer != null)
    		gameView.countdownTimer.cancel();
    	gameView.lifeline1Button.setClickable(false);
     	gameView.lifeline2Button.setClickable(false);    	
    	gameView.questionLayout.setVisibility(View.VISIBLE);
    	gameView.timerLayout.setVisibility(View.GONE);
    	gameView.markQuestionUsed();
    	gameView.checkAnswer(gameView.answerDButton.getTag().toString(), gameView.answerDButton);
    	gameView.disableChoices();	      	
    	break;
      // The button to leave the time-up layout was clicked
      case R.id.Button10:
      	// Leaving the time-up layout resets the timer text and stops the sound. The branches below
      	// then pick the next screen, checked in order.
      	gameView.timerText.setText("30");
      	gameView.stopSound();
      	
      	// If neither player is still in the game, show the result screen
      	if ((gameView.player1Alive == 0) && (gameView.player2Alive == 0)) {
      		// When both alive flags are 0, both players are out and the game goes straight to the
      		// result screen. Scores are sent as strings and the request code is 1.
      		Intent inputData = new Intent(gameView, TwoPlayerGameResult.class);
        	inputData.putExtra("user1", gameView.user1);
        	inputData.putExtra("user2", gameView.user2);
        	inputData.putExtra("gameid", gameView.gameId);
        	inputData.putExtra("score1", "" + gameView.score1);
        	inputData.putExtra("score2", "" + gameView.score2);
        	inputData.putExtra("player_1_answer_given", gameView.player1AnswersGiven);
        	inputData.putExtra("player_2_answer_given", gameView.player2AnswersGiven);
        	inputData.putExtra("title", gameView.title);
        	gameView.startActivityForResult(inputData, 1);
      	}
      	else if (gameView.questionIndex >= gameView.questions.size()) {
      		// Start the result activity
      		Intent inputData = new Intent(gameView, TwoPlayerGameResult.class);
        	// This branch runs when the question index has reached the end of the list. For
        	// example, with 10 questions an index of 10 satisfies 10 >= 10.
        	inputData.putExtra("user1", gameView.user1);
        	inputData.putExtra("user2", gameView.user2);
        	inputData.putExtra("gameid", gameView.gameId);
        	inputData.putExtra("score1", "" + gameView.score1);
        	inputData.putExtra("score2", "" + gameView.score2);
        	inputData.putExtra("player_1_answer_given", gameView.player1AnswersGiven);
        	inputData.putExtra("player_2_answer_given", gameView.player2AnswersGiven);
        	inputData.putExtra("title", gameView.title);
        	gameView.startActivityForResult(inputData, 1);
      	}
      	else if (gameView.questionIndex == (gameView.questions.size()-1) && ((gameView.currentPlayer == 2) || (gameView.player2Alive == 0))) {
      		// Start the result activity
      		Intent inputData = new Intent(gameView, TwoPlayerGameResult.class);
        	// On the last question (index size-1, for example 9 of 10), the game ends only when
        	// player 2 is on turn or player 2 is out. Otherwise the status screen below is shown.
        	inputData.putExtra("user1", gameView.user1);
        	inputData.putExtra("user2", gameView.user2);
        	inputData.putExtra("gameid", gameView.gameId);
        	inputData.putExtra("score1", "" + gameView.score1);
        	inputData.putExtra("score2", "" + gameView.score2);
        	inputData.putExtra("player_1_answer_given", gameView.player1AnswersGiven);
        	inputData.putExtra("player_2_answer_given", gameView.player2AnswersGiven);
        	inputData.putExtra("title", gameView.title);
        	gameView.startActivityForResult(inputData, 1);
      	}
      	else {
      		// Start the status activity
      		Intent inputData = new Intent(gameView, goMillionaireStatus.class);
      		// The status screen is opened in mode 2 with both players' flags and scores, under
      		// request code 9. answers_given is questionIndex+1, so a zero-based index of 3 sends
      		// 4.
      		inputData.putExtra("gamemode", 2);
      		inputData.putExtra("currentPlayer", gameView.currentPlayer);
      		inputData.putExtra("player1status", gameView.player1Alive);
      		inputData.putExtra("player2status", gameView.player2Alive);
      		inputData.putExtra("player1score", gameView.score1);
      		inputData.putExtra("player2score", gameView.score2);
      		inputData.putExtra("answers_given", gameView.questionIndex+1);
      		gameView.startActivityForResult(inputData, 9);
      	}
      	break;
      case R.id.Button09:
      	// Logs the help page view, then hides the game layout and shows the help layout. The
      	// gamehelpbutton case reverses this.
      	gameView.analyticsTracker.trackPageView("/Android/Help");
      	gameView.gameView.setVisibility(View.GONE);
      	gameView.gameHelp.setVisibility(View.VISIBLE);
      	break;
      case R.id.gamehelpbutton:
      	gameView.gameView.setVisibility(View.VISIBLE);
      	gameView.gameHelp.setVisibility(View.GONE);
      	break;
      case R.id.Button13:
      	// Lifeline 1 has been clicked.
      	gameView.lifeline1Button.setBackgroundResource(R.drawable.life1off);
      	// Both lifeline buttons are made unclickable after either one is used, so only one
      	// lifeline can be used on a question. hideTwoWrongChoices does the hiding.
      	gameView.lifeline1Button.setClickable(false); 
      	gameView.lifeline2Button.setClickable(false);
      	gameView.hideTwoWrongChoices();
      	// The flag cleared belongs to the player on turn.
      	if (gameView.currentPlayer == 1)
      		gameView.player1Lifeline1 = 0;
      	else if (gameView.currentPlayer == 2)
      		gameView.player2Lifeline1 = 0;
      	break;
      case R.id.Button14:
    	// Lifeline 2 has been clicked.
      	gameView.lifeline2Button.setBackgroundResource(R.drawable.life2off);
      	// Lifeline 2 calls the same hideTwoWrongChoices as lifeline 1 and also locks both buttons.
      	// Only the switched-off image and the flag cleared are different.
      	gameView.lifeline2Button.setClickable(false);
      	gameView.lifeline1Button.setClickable(false);
      	gameView.hideTwoWrongChoices();
      	// As with lifeline 1, the flag cleared is the one for the player on turn.
      	if (gameView.currentPlayer == 1)
      		gameView.player1Lifeline2 = 0;
      	else if (gameView.currentPlayer == 2) {
      		gameView.player2Lifeline2 = 0;
      	}
      	break;
    }	
  }	
}
