package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

/**This class displays the countdown timer which is displayed when a question is being displayed to the player.*/
public final class BetBigTwoCountdownTimer extends CountDownTimer
{
	/**Reference to the game view*/
	private BetBigTwoPlayerGameViewPaid game;

	/**
	 * Constructor.
	 * @param game Reference to the game screen.
	 */
	public BetBigTwoCountdownTimer(final BetBigTwoPlayerGameViewPaid game)
	{
		// 31000 ms with 1000 ms ticks gives a 31 second countdown; onTick sees about 30000 first,
		// showing "30".
		super(31000,1000);
		this.game = game;
	}
	
	 /**
     * Called when the timer expires. It simulates that the user got the wrong
     * answer. It disables the options, shows the incorrect message and records the timed-out
     * question in the database.
     */
    @Override
    public void onFinish()
    {
    	//Stop any playing timer ticking sounds
    	game.stopSound();
    	//Stop any effects displayed
    	game.stopEffect();
    	//Cancel the question timer
    	game.questionTimer.cancel();
    	//Display the question layout and hide the loading timer.
    	game.questionLayout.setVisibility(View.VISIBLE);
    	game.timerLayout.setVisibility(View.GONE);
    	//Disable the options
    	game.disableOptions();

    	//Fetch the current question and the correct answer to it.
    	game.currentQuestion = game.questions.get(game.questionIndex);
    	String correctAnswer = game.currentQuestion.correctAnswer;
    	//Randomly pick one of the 13 incorrect responses
    	int factIndex = game.random.nextInt(13);
    	//Set the incorrect image to wrong and display the selected incorrect response.
    	game.resultImage.setImageResource(R.drawable.wrong);
    	game.feedbackText.setText(game.incorrectResponses[factIndex]);

    	//If the setting 'Show Correct Answer' is ON, then display in green the correct answer.
    	if(game.settings.third==1)
    	{
			// Only the first option whose tag matches, ignoring case, is marked; if none matches
			// nothing is shown green.
			if(correctAnswer.equalsIgnoreCase(game.optionA.getTag().toString()))
			{
				game.optionA.setBackgroundResource(R.drawable.rightans);  
			}
			else if(correctAnswer.equalsIgnoreCase(game.optionB.getTag().toString()))
			{
				game.optionB.setBackgroundResource(R.drawable.rightans);
			}
			else if(correctAnswer.equalsIgnoreCase(game.optionC.getTag().toString()))
			{
				game.optionC.setBackgroundResource(R.drawable.rightans);  
			}
			else if(correctAnswer.equalsIgnoreCase(game.optionD.getTag().toString()))
			{
				game.optionD.setBackgroundResource(R.drawable.rightans);
			}
    	}

    	//Play the sound if sound is enabled.
    	if(game.playAnswerSound==1)
    	{
    		game.playSound(game.getIncorrectSoundId(), false);
    	}

    	/*
    	 * Deduct the bet of the current player and record the timed-out question for that player.
    	 */
    	game.gameDatabase.openDatabase();
    	// Only the player whose turn it is loses their bet; a currentPlayer other than 1 or 2
    	// changes no score and records nothing.
    	if(game.currentPlayer==1)
    	{
    		game.score1=game.score1-game.player1Bet;
	       	// The timed-out answer is stored as "Time Out" next to the correct answer; history is
	       	// inserted, the question recorded, then history updated, all inside one open/close.
	       	game.gameDatabase.insertNonRepeatQuestion(game.user1Id, game.currentQuestion.questionId, "Time Out", correctAnswer, game.gameId);
	    	game.gameDatabase.deleteTempNonRepeatQuestion(game.user1Id,game.currentQuestion.questionId);
	    	game.gameDatabase.insertTempNonRepeatQuestion(game.user1Id, game.currentQuestion.questionId, "Time Out", correctAnswer, game.gameId);
    	}
    	else if(game.currentPlayer==2)
    	{
    		game.score2=game.score2-game.player2Bet;
	    	game.gameDatabase.insertNonRepeatQuestion(game.user2Id, game.currentQuestion.questionId, "Time Out", correctAnswer, game.gameId);
	    	game.gameDatabase.deleteTempNonRepeatQuestion(game.user2Id,game.currentQuestion.questionId);
	    	game.gameDatabase.insertTempNonRepeatQuestion(game.user2Id, game.currentQuestion.questionId, "Time Out", correctAnswer, game.gameId);
	    	
    	}
    	
    	// The database is closed here on every path through the method.
    	game.gameDatabase.close();
    }
    
    /**
     * This method is called every second while the timer is active. It displays the
     * remaining seconds.
     *
     * @param seconds The number of milliseconds remaining
     */
    @Override
    public void onTick(final long seconds)
    {
    	// The argument is in milliseconds despite its name; 12400 shows as "12".
    	game.titleText.setText(Long.toString(seconds/1000));
    }
}
