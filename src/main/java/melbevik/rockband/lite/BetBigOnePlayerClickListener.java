package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

/**
 * Button listener for One Player.
 */
final class BetBigOnePlayerClickListener implements android.view.View.OnClickListener {

	final BetBigOnePlayerGameView gameView;

	BetBigOnePlayerClickListener(BetBigOnePlayerGameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public void onClick(View v) {
		// The four answer cases share one order: stop audio, swap the layouts, cancel the timer,
		// then check the answer. Cancelling first keeps the countdown from firing after an answer
		// is given.
		switch (v.getId()) {
			case R.id.Button02 : // 1st answer button
				// stop playing sounds
				gameView.stopSound();
				gameView.stopEffect();
				
				// show question layout
				gameView.questionLayout.setVisibility(View.VISIBLE);
				
				// hide countdown layout
				gameView.timerLayout.setVisibility(View.GONE);
				
				// stop timer
				if (gameView.timer != null) gameView.timer.cancel();

				// The button's tag holds the answer key passed to checkAnswer. A button with a
				// null tag throws here.
				gameView.checkAnswer(gameView.button02.getTag().toString(), gameView.button02);
				// Disabling after checking blocks a second answer to the same question.
				gameView.disableAnswerButtons();
				break;

			case R.id.Button03 : // 2nd answer button
				// stop playing sounds
				gameView.stopSound();
				gameView.stopEffect();
				
				// show question layout
				gameView.questionLayout.setVisibility(View.VISIBLE);
				
				// hide countdown layout
				gameView.timerLayout.setVisibility(View.GONE);
				
				// stop timer
				if (gameView.timer != null) gameView.timer.cancel();

				gameView.checkAnswer(gameView.button03.getTag().toString(), gameView.button03);
				gameView.disableAnswerButtons();
				break;

			case R.id.Button04 : // 3rd answer button
				// stop playing sounds
				gameView.stopSound();
				gameView.stopEffect();
				
				// show question layout
				gameView.questionLayout.setVisibility(View.VISIBLE);
				
				// hide countdown layout
				gameView.timerLayout.setVisibility(View.GONE);
				
				// stop timer
				if (gameView.timer != null) gameView.timer.cancel();

				gameView.checkAnswer(gameView.button04.getTag().toString(), gameView.button04);
				gameView.disableAnswerButtons();
				break;

			case R.id.Button05 : // 4th answer button
				// stop playing sounds
				gameView.stopSound();
				gameView.stopEffect();
				
				// show question layout
				gameView.questionLayout.setVisibility(View.VISIBLE);
				
				// hide countdown layout
				gameView.timerLayout.setVisibility(View.GONE);
				
				// stop timer
				if (gameView.timer != null) gameView.timer.cancel();

				gameView.checkAnswer(gameView.button05.getTag().toString(), gameView.button05);
				gameView.disableAnswerButtons();
				break;
				
			case R.id.Button12 : // 25% bet button
				// stop playing sounds
				gameView.stopEffect();
				
				// play bet sound
				if (gameView.showHints == 1) gameView.playEffect(gameView.nextBetSoundId());
				
				// Integer division rounds down. For example, 7 points bets 1, and 3 points bets 0
				// here.
				gameView.betAmount = gameView.points / 4; // set bet amount
				// betLevel 1 to 4 follows the 25, 50, 75 and 100 percent buttons. The chosen
				// button is red and the other three are white.
				gameView.betLevel = 1;
				
				// change button color
				gameView.button12.setTextColor(Color.rgb(229, 36, 38));
				gameView.button13.setTextColor(Color.WHITE);
				gameView.button14.setTextColor(Color.WHITE);
				gameView.button15.setTextColor(Color.WHITE);
				gameView.image02.setVisibility(View.VISIBLE);
				gameView.image03.setVisibility(View.INVISIBLE);
				gameView.image04.setVisibility(View.INVISIBLE);
				gameView.image05.setVisibility(View.INVISIBLE);
				break;
				
			case R.id.Button13 : // 50% bet button
				// stop playing sounds
				gameView.stopEffect();
				
				// play bet sound
				if (gameView.showHints == 1) gameView.playEffect(gameView.nextBetSoundId());

				gameView.betAmount = gameView.points / 2; // set bet amount
				gameView.betLevel = 2;
				
				// change button color
				gameView.button12.setTextColor(Color.WHITE);
				gameView.button13.setTextColor(Color.rgb(229, 36, 38));
				gameView.button14.setTextColor(Color.WHITE);
				gameView.button15.setTextColor(Color.WHITE);
				gameView.image02.setVisibility(View.INVISIBLE);
				gameView.image03.setVisibility(View.VISIBLE);
				gameView.image04.setVisibility(View.INVISIBLE);
				gameView.image05.setVisibility(View.INVISIBLE);
				break;
				
			case R.id.Button14 : // 75% bet button
				// stop playing sounds
				gameView.stopEffect();

				// play bet sound
				if (gameView.showHints == 1) gameView.playEffect(gameView.nextBetSoundId());

				// Multiplying before dividing keeps precision. For example, 10 points bets 7, not
				// 6.
				gameView.betAmount = gameView.points * 3 / 4; // set bet amount
				gameView.betLevel = 3;
				
				// change button color
				gameView.button12.setTextColor(Color.WHITE);
				gameView.button13.setTextColor(Color.WHITE);
				gameView.button14.setTextColor(Color.rgb(229, 36, 38));
				gameView.button15.setTextColor(Color.WHITE);
				gameView.image02.setVisibility(View.INVISIBLE);
				gameView.image03.setVisibility(View.INVISIBLE);
				gameView.image04.setVisibility(View.VISIBLE);
				gameView.image05.setVisibility(View.INVISIBLE);
				break;
				
			case R.id.Button15 : // 100% bet button
				// stop playing sounds
				gameView.stopEffect();

				// play bet sound
				if (gameView.showHints == 1) gameView.playEffect(gameView.nextBetSoundId());

				gameView.betAmount = gameView.points; // set bet amount
				gameView.betLevel = 4;
				
				// change button color
				gameView.button12.setTextColor(Color.WHITE);
				gameView.button13.setTextColor(Color.WHITE);
				gameView.button14.setTextColor(Color.WHITE);
				gameView.button15.setTextColor(Color.rgb(229, 36, 38));
				gameView.image02.setVisibility(View.INVISIBLE);
				gameView.image03.setVisibility(View.INVISIBLE);
				gameView.image04.setVisibility(View.INVISIBLE);
				gameView.image05.setVisibility(View.VISIBLE);
				break;
				
			case R.id.Button10 : // 'NEXT/END GAME' button
				// stop playing sounds
				gameView.stopSound();

				// stop timer
				if (gameView.timer != null) gameView.timer.cancel();

				// Moves on only when questions remain and points are above 0. Zero points ends the
				// game early.
				if ((gameView.questionIndex != gameView.questions.size() - 1) && (gameView.points > 0)) // do until the end of questions
				{
					gameView.questionIndex++;
					gameView.showQuestion(gameView.questionIndex); // show next question
					gameView.updateAnswerBackgrounds();
					gameView.updateBetLabels();
					// The total is fixed at 10 in the label, whatever the size of questions.
					gameView.button08.setText((gameView.questionIndex + 1) + "/10");
					gameView.enableAnswerButtons();
					
					// start layout animations
			        gameView.answerLayout.setLayoutAnimation(gameView.layoutAnimation);
			        gameView.timerLayout.startAnimation(gameView.slideAnimation);

			        // show the upgrade dialog at the last loaded question
					if ((gameView.questionsLoaded) && (gameView.loadedCount == gameView.questionIndex)) gameView.showUpgradeDialog();
					else {
						// otherwise start the timer
						if (gameView.soundEnabled == 1) gameView.playSound(gameView.nextTimerSoundId(), true);
						// A new timer is made for each question because a cancelled CountDownTimer
						// is not reused here.
						gameView.timer = new BetBigOnePlayerCountdownTimer2(gameView);
						gameView.timer.start();
					}

					gameView.timerLayout.setVisibility(View.VISIBLE);
			        gameView.questionLayout.setVisibility(View.GONE);
					gameView.analyticsTracker.trackPageView("/Android/Question");
				}
				else // when reached the last question
				{
					// The score is passed as a String, and answers_given is the 0-based index of
					// the last question shown.
					Intent gameResult = new Intent(gameView, OnePlayerGameResult.class);
					gameResult.putExtra("user", gameView.userId);
					gameResult.putExtra("gameid", gameView.gameId);
					gameResult.putExtra("score", gameView.points + "");
					gameResult.putExtra("title", gameView.title);
					gameResult.putExtra("answers_given", gameView.questionIndex);
	
					gameView.startActivityForResult(gameResult, 1);
				}
				break;

			// The timer is not cancelled here, only the music. The countdown layout is shown again
			// while the dialog is open.
			case R.id.Button11 : // 'FLAG' button
				// stop playing background music
				gameView.stopSound();
				
				// ask whether to flag the question
				new AlertDialog.Builder(gameView)
					.setTitle("")
					.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
					.setPositiveButton("OK", new OnePlayerNextClickListener(this))
					.setNegativeButton("Cancel", new OnePlayerNextQuestionListener(this))
					.create().show();

				// show the countdown layout again
				gameView.timerLayout.setVisibility(View.VISIBLE);
				gameView.questionLayout.setVisibility(View.GONE);
				gameView.analyticsTracker.trackPageView("/Android/Question");			
				break;

			case R.id.Button06 : // 'HOME' button
				// ask before quitting to the main menu
	        	new AlertDialog.Builder(gameView)
	        		.setMessage("Quit game and return to the main menu?")
	        	    .setPositiveButton("Yes", new OnePlayerHomeClickListener(this))
	        	    .setNegativeButton("No", new NoOpOnePlayerClickListener(this))
	        	    .create().show();
				break;

			case R.id.gamehelpbutton :
				gameView.gameLayout.setVisibility(View.VISIBLE);
				gameView.helpLayout.setVisibility(View.GONE);
				break;
				
			// Shows help by swapping layouts. gamehelpbutton swaps them back.
			case R.id.Button09 : // 'HELP' button
				gameView.analyticsTracker.trackPageView("/Android/Help");
				gameView.gameLayout.setVisibility(View.GONE);
				gameView.helpLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
}
