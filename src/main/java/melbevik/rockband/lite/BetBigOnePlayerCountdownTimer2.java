package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

/**This class displays the countdown timer which is displayed when a question is being displayed to the player.*/
public final class BetBigOnePlayerCountdownTimer2 extends CountDownTimer
{
	/**Reference to the game view*/
	private BetBigOnePlayerGameView view;

	/**
	 * Constructor.
	 * @param view Reference to the game screen.
	 */
	public BetBigOnePlayerCountdownTimer2(final BetBigOnePlayerGameView view)
	{
		// A 31 second countdown with ticks each 1000 ms.
		super(31000,1000);
		this.view = view;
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
    	view.stopSound();

    	//Display the question layout and hide the loading timer.
    	view.questionLayout.setVisibility(View.VISIBLE);
    	view.timerLayout.setVisibility(View.GONE);
    	//Disable the options
    	view.disableAnswerButtons();

    	//Fetch the current question and the correct answer to it.
    	view.currentQuestion = view.questions.get(view.questionIndex);
    	String correctAnswer = view.currentQuestion.correctAnswer;
    	//Randomly pick one of the 13 incorrect responses
    	int factIndex = view.random.nextInt(13);
    	//Set the incorrect image to wrong and display the selected incorrect response.
    	view.resultImage.setImageResource(R.drawable.wrong);
    	view.resultText.setText(view.incorrectResponses[factIndex]);

    	//Deduct the bet from the points
    	view.points = view.points-view.betAmount;

    	//Display the correct answer green if the show correct answer settings is set to on.
    	if(view.settings.third==1)
    	{
			// Only the first button whose tag matches the answer, ignoring case, is marked.
			if(correctAnswer.equalsIgnoreCase(view.button02.getTag().toString()))
			{
				view.button02.setBackgroundResource(R.drawable.rightans);  
			}
			else if(correctAnswer.equalsIgnoreCase(view.button03.getTag().toString()))
			{
				view.button03.setBackgroundResource(R.drawable.rightans);
			}
			else if(correctAnswer.equalsIgnoreCase(view.button04.getTag().toString()))
			{
				view.button04.setBackgroundResource(R.drawable.rightans);  
			}
			else if(correctAnswer.equalsIgnoreCase(view.button05.getTag().toString()))
			{
				view.button05.setBackgroundResource(R.drawable.rightans);
			}
    	}

    	// The incorrect sound is gated on showHints rather than a sound setting.
    	if(view.showHints==1)
    	{
    		view.playSound(view.nextIncorrectSoundId(), false);
    	}

    	/*
    	 * Insert into History
    	 */
    	view.database.openDatabase();
    	// History is inserted, the question recorded, then history updated, all in one open/close.
    	view.database.insertNonRepeatQuestion(view.userId, view.currentQuestion.questionId, "Time Out", correctAnswer, view.gameId);
    	view.database.deleteTempNonRepeatQuestion(view.userId,view.currentQuestion.questionId);
    	view.database.insertTempNonRepeatQuestion(view.userId, view.currentQuestion.questionId, "Time Out", correctAnswer, view.gameId);
    	view.database.close();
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
    	// The argument is milliseconds; 7600 shows as "7".
    	view.text01.setText(Long.toString(seconds/1000));
    }
}
