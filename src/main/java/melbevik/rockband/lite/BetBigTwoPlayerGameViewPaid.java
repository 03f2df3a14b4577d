package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 ** File: BetBigTwoPlayerGameViewPaid.java
 ** Name: BetBigTwoPlayerGameViewPaid
 ** Description: Paid versions of the betting games.
 ** Parameters:  No parameters used in this activity
 ** Returns:  Returns values using startActivityForResult() and onActivityResult(), and if the quit option has been selected.
 */
public class BetBigTwoPlayerGameViewPaid extends Activity {

	//Index of the current question
	int questionIndex = 0;
	private int correctSoundIndex = 1;
	private int wrongSoundIndex = 1;
	private int betSoundIndex = 1;

	//Specify the current bet level
	int player1Bet, player2Bet;
	int player1BetLevel = 1;
	int player2BetLevel = 1;

	//Answer options
	Button optionA; 
	Button optionB; 
	Button optionC; 
	Button optionD;

	//Betting buttons
	Button betQuarterButton;
	Button betHalfButton;
	Button betThreeQuarterButton;
	Button betFullButton;

	//Panels to display or hide for specific elements
	LinearLayout questionLayout;
	LinearLayout timerLayout;
	ImageView resultImage;
	ImageView quarterBetImage;
	ImageView halfBetImage;
	ImageView threeQuarterBetImage;
	ImageView fullBetImage;

	//Main panel for the game
	private LinearLayout rootLayout;

	//Texts 
	TextView titleText;
	TextView feedbackText;

	private String user1Status = null;
	private String user2Status = null; 

	//Used for sound effects
	private MediaPlayer mediaPlayer = null;
	private MediaPlayer effectPlayer = null;
	private int timerSoundId;
	private int correctSoundId;
	private int wrongSoundId;
	private int betSoundId;
	HttpClient httpClient;
	HttpPost httpPost;

	/**
	 ** onKeyDown()
	 ** Description: Asks the user whether to quit the game when the back key is pressed
	 ** Parameters: int keyCode. KeyEvent e.
	 ** Return: boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e)
	{	
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog alert = new AlertDialog.Builder(this)
			.setMessage("Quit game and return to the main menu?")
			.setPositiveButton("Yes", new HomeExitListener(this))
			.setNegativeButton("No", new SetFlagListener(this))
			.create();
			alert.show();
		}
		// The key is reported as handled only when consumeBack is true. It starts out false.
		return consumeBack;
	}
	int playTimerSound;
	int playAnswerSound;
	//Whether to repeat questions
	private boolean questionsRepeated;
	private int questionsLoaded;

	//Button clicks
	private View.OnClickListener answerClickListener = new GameButtonClickListener3(this); 
	private Button questionButton;
	private Button labelButton;
	private Button score1Button;
	private Button roundButton;
	private Button infoButton;
	GameSettings settings;
	private Button backButton;
	private Button returnButton;
	int score1, score2;
	BetBigTwoCountdownTimer questionTimer;
	private ArrayList allQuestions;
	ArrayList<Question> questions;
	Question currentQuestion;
	private int selectedIndex=-1;
	String gameId;								//Game Id
	String user1Id;								//User Id
	String user2Id;								//User2 Id
	private Button gameHelpButton;				//Button on the help panel
	LinearLayout gameViewLayout;				//Layout for the main view
	LinearLayout helpLayout;					//Help panel
	private LinearLayout gameHelpPanel;
	private TextView gameText1;
	private TextView helpText;
	boolean consumeBack = false;
	String title;
	//Apply the animation to the views displayed	
	private AnimationSet slideAnimationSet;	
	private Animation translateAnimation;
	private BetBigAnimationListener animationListener;
	LayoutAnimationController layoutAnimation;
	Animation slideInAnimation;
	private CharSequence[] correctResponses;
	CharSequence[] incorrectResponses;
	LinearLayout animatedLayout;
	Random random;
	int currentPlayer = 1;
	private int timerSoundIndex = 1;
	Resources appResources;
	private SharedPreferences preferences;
	private StringBuffer logBuffer;
	private String[] answerLetters;
	private String currencySymbol;
	//Analytics tracker
	com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	TriviaDatabase gameDatabase; //Global variable to handle the database

	/**
	 ** checkAnswer()
	 ** Parameters: String selected answer letter, Button pressed answer button
	 ** Description: Checks the selected answer, updates the current player's score and stores the answer stats
	 ** Return: void
	 */
	public final void checkAnswer(String correctStr, Button optionButton)
	{
		currentQuestion = (Question)questions.get(questionIndex);
		String theCorrectAnswer = currentQuestion.correctAnswer;
		// The same random index reads both CorrectResponses and IncorrectResponses, so each of
		// those resource arrays must hold at least 13 entries (indexes 0 to 12).
		int value = random.nextInt(13);

		if (theCorrectAnswer.equalsIgnoreCase(correctStr)) 
		{
			optionButton.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);
			feedbackText.setText(correctResponses[value]);

			if(currentPlayer == 1)
			{
				// The stake was fixed by updateBetDisplay with integer division. With a score of
				// 50 at bet level 1, the bet is 50 / 4 = 12, so a right answer gives 62.
				score1 = score1 + player1Bet;
			}
			else if(currentPlayer == 2)
			{
				score2 = score2 + player2Bet;
			}

			if(playAnswerSound == 1)
			{
				playSound(getCorrectSoundId(), false);
			}
		}
		else
		{
			optionButton.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);
			feedbackText.setText(incorrectResponses[value]);

			if(settings.third == 1)
			{
				if (theCorrectAnswer.equalsIgnoreCase(((Button)optionA).getTag().toString()))
				{
					((Button)optionA).setBackgroundResource(R.drawable.rightans);
				}
				else if (theCorrectAnswer.equalsIgnoreCase(((Button)optionB).getTag().toString()))
				{
					((Button)optionB).setBackgroundResource(R.drawable.rightans);
				}
				else if (theCorrectAnswer.equalsIgnoreCase(((Button)optionC).getTag().toString()))
				{
					((Button)optionC).setBackgroundResource(R.drawable.rightans);
				}
				else if (theCorrectAnswer.equalsIgnoreCase(((Button)optionD).getTag().toString()))
				{
					((Button)optionD).setBackgroundResource(R.drawable.rightans);
				}
			}

			if(playAnswerSound == 1)
			{
				playSound(getIncorrectSoundId(), false);
			}	

			if(currentPlayer == 1)
			{
				// A wrong answer takes away the same stake it would have added. With a score of 50
				// at the full bet level, the score drops to 0, and every later bet shown is 0 too.
				score1 = score1 - player1Bet;
			}
			else if(currentPlayer == 2)
			{
				score2 = score2 - player2Bet;
			}
		}

		//Update the question stats for the current player
		this.gameDatabase.openDatabase();//The database must be opened first
		if (currentPlayer == 1)
		{
			// All three records are keyed by user1Id or user2Id, whichever player is answering.
			// The tag stored is the letter that setOptionLabel put on the button, not the button's
			// position on screen.
			this.gameDatabase.insertNonRepeatQuestion(user1Id, currentQuestion.questionId, optionButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
			this.gameDatabase.deleteTempNonRepeatQuestion(user1Id, currentQuestion.questionId);
			this.gameDatabase.insertTempNonRepeatQuestion(user1Id, currentQuestion.questionId, optionButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
		}
		else if(currentPlayer == 2)
		{
			this.gameDatabase.insertNonRepeatQuestion(user2Id, currentQuestion.questionId, optionButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
			this.gameDatabase.deleteTempNonRepeatQuestion(user2Id, currentQuestion.questionId);
			this.gameDatabase.insertTempNonRepeatQuestion(user2Id, currentQuestion.questionId, optionButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
		}

		this.gameDatabase.close();
	}

	/**
	 ** containsQuestion()
	 ** Parameters: String
	 ** Description: Checks whether a question Id was loaded previously
	 ** Return: Boolean
	 */
	private boolean containsQuestion(String questionId)
	{
		boolean containsQuestion = false; //Assume it does not contain it

		// Only the first questionsLoaded entries are searched. These are the questions kept before
		// the repeat pass, so questions added during that pass are not checked against each other.
		for (int i = 0; i < questionsLoaded; i++)
		{
			if (questionId.equalsIgnoreCase(((Question)questions.get(i)).questionId))
			{
				containsQuestion = true;
				break;
			}
		}

		return containsQuestion;
	}

	/**
	 ** setOptionLabel()
	 ** Parameters: String button1, Button button2
	 ** Description: Sets the label on each answer option
	 ** Return: void
	 */
	private void setOptionLabel (String button1, Button button2)
	{
		if (button1.equalsIgnoreCase("A"))
		{
			// choice1 holds the question text, so answer letters A to D map to choice2 to choice5.
			// The tag records the letter, so it can be compared with correctAnswer whichever
			// button shows it.
			button2.setText(currentQuestion.choice2);//option1
			button2.setTag("A");
		}
		else if (button1.equalsIgnoreCase("B"))
		{
			button2.setText(currentQuestion.choice3);//option2
			button2.setTag("B");
		}
		else if (button1.equalsIgnoreCase("C"))
		{
			button2.setText(currentQuestion.choice4);//option3
			button2.setTag("C");
		}
		else if (button1.equalsIgnoreCase("D"))
		{
			button2.setText(currentQuestion.choice5);//option4
			button2.setTag("D");
		}
	}

	/**
	 ** showQuestion()
	 ** Parameters: int
	 ** Description: Displays the question and answer choices on the main text view
	 ** Return: void
	 */
	private void showQuestion(int i)
	{
		// Arrays.asList is backed by answerLetters, so the shuffle reorders that array itself.
		// This is why the lines below read answerLetters[0..3] and get a shuffled mapping of
		// letters to buttons.
		List shuffleIt = Arrays.asList(this.answerLetters);
		Collections.shuffle(shuffleIt);

		currentQuestion = (Question)questions.get(i);

		//Problem description
		questionButton.setText(currentQuestion.choice1);//problem
		//Answer options in shuffled order
		setOptionLabel(this.answerLetters[0], optionA);
		setOptionLabel(this.answerLetters[1], optionB);
		setOptionLabel(this.answerLetters[2], optionC);
		setOptionLabel(this.answerLetters[3], optionD);
	}

	/**
	 ** updateOptionBackgrounds()
	 ** Parameters: None
	 ** Description: Sets the answer button backgrounds according to the opaque background setting
	 ** Return: void
	 */
	private void updateOptionBackgrounds()
	{
		//Change the button backgrounds, depending on the opaque background setting
		if (settings.sixth == 1)
		{
			optionA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque); 
		}
		else
		{	
			optionA.setBackgroundResource(R.drawable.answer_round);
			optionB.setBackgroundResource(R.drawable.answer_round);
			optionC.setBackgroundResource(R.drawable.answer_round);
			optionD.setBackgroundResource(R.drawable.answer_round);
		}
	}

	/**
	 ** updateBetDisplay()
	 ** Parameters: N/A
	 ** Description: Updates the current bet amounts and hides any non-active bet amount buttons after the users has chosen a bet value.
	 ** Return: void
	 */	
	private void updateBetDisplay()
	{
		//Highlight the active bet button
		if (currentPlayer == 1)
		{
			this.score1Button.setText(this.currencySymbol + score1);
			// The "/10" total matches the ten questions that loadQuestions always collects before
			// returning.
			this.roundButton.setText((questionIndex + 1) + "/10");
			this.betQuarterButton.setText(this.currencySymbol + score1 / 4);
			this.betHalfButton.setText(this.currencySymbol + score1 / 2);
			// Multiplying before dividing keeps more precision. A score of 50 gives 3 * 50 / 4 =
			// 37, where 3 * (50 / 4) would give 36.
			this.betThreeQuarterButton.setText(this.currencySymbol + 3 * score1 / 4);
			this.betFullButton.setText(this.currencySymbol + score1);

			//Highlight the selected bet level
			switch(player1BetLevel)
			{
			// Levels 1 to 4 stand for a quarter, half, three quarters and all of the score. Any
			// other level leaves the previous bet and highlight unchanged.
			case 1:
				// The bet amount is recalculated from the current score each time this runs. It
				// must run after a score change and before checkAnswer, or the stake would be
				// stale.
				player1Bet = score1 / 4;
				quarterBetImage.setVisibility(View.VISIBLE);
				halfBetImage.setVisibility(View.INVISIBLE);
				threeQuarterBetImage.setVisibility(View.INVISIBLE);
				fullBetImage.setVisibility(View.INVISIBLE);
				this.betQuarterButton.setTextColor(0xffe52426);
				this.betHalfButton.setTextColor(0xffffffff);
				this.betThreeQuarterButton.setTextColor(0xffffffff);
				this.betFullButton.setTextColor(0xffffffff);
				break;
			case 2:
				player1Bet = score1 / 2;
				quarterBetImage.setVisibility(View.INVISIBLE);
				halfBetImage.setVisibility(View.VISIBLE);
				threeQuarterBetImage.setVisibility(View.INVISIBLE);
				fullBetImage.setVisibility(View.INVISIBLE);
				this.betQuarterButton.setTextColor(0xffffffff);
				this.betHalfButton.setTextColor(0xffe52426);
				this.betThreeQuarterButton.setTextColor(0xffffffff);
				this.betFullButton.setTextColor(0xffffffff);
				break;
			case 3:
				player1Bet = 3 * score1 / 4;
				quarterBetImage.setVisibility(View.INVISIBLE);
				halfBetImage.setVisibility(View.INVISIBLE);
				threeQuarterBetImage.setVisibility(View.VISIBLE);
				fullBetImage.setVisibility(View.INVISIBLE);
				this.betQuarterButton.setTextColor(0xffffffff);
				this.betHalfButton.setTextColor(0xffffffff);
				this.betThreeQuarterButton.setTextColor(0xffe52426);
				this.betFullButton.setTextColor(0xffffffff);
				break;
			case 4:
				player1Bet = score1;
				quarterBetImage.setVisibility(View.INVISIBLE);
				halfBetImage.setVisibility(View.INVISIBLE);
				threeQuarterBetImage.setVisibility(View.INVISIBLE);
				fullBetImage.setVisibility(View.VISIBLE);
				this.betQuarterButton.setTextColor(0xffffffff);
				this.betHalfButton.setTextColor(0xffffffff);
				this.betThreeQuarterButton.setTextColor(0xffffffff);						
				this.betFullButton.setTextColor(0xffe52426);
				break;
			}
		}
		else if (currentPlayer == 2)
		{
			// Player 2 reuses the same score and bet buttons, so only one player's figures are
			// shown at a time.
			this.score1Button.setText(this.currencySymbol + score2);
			this.roundButton.setText((questionIndex + 1) + "/10");
			this.betQuarterButton.setText(this.currencySymbol + score2 / 4);
			this.betHalfButton.setText(this.currencySymbol + score2 / 2);
			this.betThreeQuarterButton.setText(this.currencySymbol + 3 * score2 / 4);
			this.betFullButton.setText(this.currencySymbol + score2);

			//Highlight the selected bet level
			switch(player2BetLevel)
			{
			case 1:
				player2Bet = score2 / 4;
				quarterBetImage.setVisibility(View.VISIBLE);
				halfBetImage.setVisibility(View.INVISIBLE);
				threeQuarterBetImage.setVisibility(View.INVISIBLE);
				fullBetImage.setVisibility(View.INVISIBLE);
				this.betQuarterButton.setTextColor(0xffe52426);
				this.betHalfButton.setTextColor(0xffffffff);
				this.betThreeQuarterButton.setTextColor(0xffffffff);
				this.betFullButton.setTextColor(0xffffffff);								
				break;
			case 2:
				player2Bet = score2 / 2;
				quarterBetImage.setVisibility(View.INVISIBLE);
				halfBetImage.setVisibility(View.VISIBLE);
				threeQuarterBetImage.setVisibility(View.INVISIBLE);
				fullBetImage.setVisibility(View.INVISIBLE);
				this.betQuarterButton.setTextColor(0xffffffff);
				this.betHalfButton.setTextColor(0xffe52426);
				this.betThreeQuarterButton.setTextColor(0xffffffff);
				this.betFullButton.setTextColor(0xffffffff);
				break;
			case 3:
				player2Bet = 3 * score2 / 4;
				quarterBetImage.setVisibility(View.INVISIBLE);
				halfBetImage.setVisibility(View.INVISIBLE);
				threeQuarterBetImage.setVisibility(View.VISIBLE);
				fullBetImage.setVisibility(View.INVISIBLE);
				this.betQuarterButton.setTextColor(0xffffffff);
				this.betHalfButton.setTextColor(0xffffffff);
				this.betThreeQuarterButton.setTextColor(0xffe52426);
				this.betFullButton.setTextColor(0xffffffff);
				break;
			case 4:
				player2Bet = score2;
				quarterBetImage.setVisibility(View.INVISIBLE);
				halfBetImage.setVisibility(View.INVISIBLE);
				threeQuarterBetImage.setVisibility(View.INVISIBLE);
				fullBetImage.setVisibility(View.VISIBLE);
				this.betQuarterButton.setTextColor(0xffffffff);
				this.betHalfButton.setTextColor(0xffffffff);
				this.betThreeQuarterButton.setTextColor(0xffffffff);
				this.betFullButton.setTextColor(0xffe52426);
				break;
			}
		}
	}

	/**
	 ** loadQuestions()
	 ** Parameters: None
	 ** Description: Routine which loads ten questions for the game from the database object.
	 ** Return: void
	 */
	private void loadQuestions()
	{
		// This loop only returns once exactly ten questions are collected. After a pass that falls
		// short, it loops again with questionsRepeated set, which also lets repeatable questions
		// in.
		while (true)
		{
			//Get the questions from the database for the current category
			this.gameDatabase.openDatabase();
			allQuestions = this.gameDatabase.loadQuestions(this , appResources.getString(R.string.strAppType));//All regular questions in the table
			gameDatabase.close();

			//Make sure this is run when a user starts a new game only so as to reset questions according to whether a user has played them before or not.
			if (user1Status.equalsIgnoreCase("new"))
			{
				//Reset the question stats if needed, otherwise shuffle the questions
				this.gameDatabase.openDatabase();
				boolean gameStats = this.gameDatabase.isStartAgain();
				this.gameDatabase.close();

				if (gameStats)
				{
					this.gameDatabase.openDatabase();
					this.gameDatabase.toggleStartAgain();
					this.gameDatabase.close();
				}
				else 
				{
					Collections.shuffle(allQuestions);
				}

				// Marking the user as existing stops the reset or shuffle from happening again on
				// later passes of this loop.
				user1Status = "existing";
			}

			//Load all questions if the user has not already played repeatable or non-repeatable questions
			for (int b = 0; b != allQuestions.size(); b++)
			{
				//Get the current question
				currentQuestion = (Question)allQuestions.get(b);
				String questionId = currentQuestion.questionId;

				//Check if the user has played this question BEFORE based on the question Id. Return true if he/she has; false if not
				this.gameDatabase.openDatabase();
				boolean isRepeatable = this.gameDatabase.hasNonRepeatQuestion(user1Id, questionId);//Check if the question is repeatable
				boolean hasPlayed = this.gameDatabase.hasPlayedQuestion(user1Id, questionId);//Check if this user has played this question before
				this.gameDatabase.close();

				// Questions this user has played are added only once questions repeat, and only
				// user1Id is checked. Player 2's history does not affect which questions are chosen.
				if (!hasPlayed || questionsRepeated)
				{
					//The question is NOT repeatable and so load any questions that the user has not played
					if (!isRepeatable)
					{
						//The questions have not been repeated so load all unplayed questions
						if (!questionsRepeated)
						{
							this.questions.add(currentQuestion);
						}
						else if ((questionsRepeated) && ((!containsQuestion(questionId))))
						{
							this.questions.add(currentQuestion);
						}
					}//The question IS repeatable so load questions that the user HAS played before
					else if ((isRepeatable) && (questionsRepeated) && (!containsQuestion(questionId)))
					{
						this.questions.add(currentQuestion);
					}
				}	

				//We have just loaded 10 questions for this round
				if (questions.size() == 10)
					break;
			}

			//Ten questions have been loaded
			if (questions.size() == 10)
				return;
			else
			{
				//The questions have been repeated
				questionsRepeated = true;
				// This remembers how many questions the first pass found. containsQuestion uses it
				// to avoid duplicates, and advanceTurn uses it to decide when to show the repeat
				// dialog.
				questionsLoaded = questions.size();
			}
		}
	}

	/**
	 ** showRepeatDialog()
	 ** Parameters: None
	 ** Description: The user has now seen all questions in the game. Tells the user that the questions will be repeated
	 ** Return: void
	 */
	private void showRepeatDialog()
	{
		//Get the question count and app type
		this.gameDatabase.openDatabase();
		// The count is taken from the list loaded earlier, not read from the database.
		int allQuestionCount = allQuestions.size();
		// Clearing the played records for user1 lets every question be chosen again
		// in later games.
		this.gameDatabase.deleteUserNonRepeatQuestions(user1Id);
		this.gameDatabase.getCompleteQuestionCount(user1Id);

		String registerStr = this.gameDatabase.getReg();
		if (registerStr.equalsIgnoreCase("no"))
		{
			// This flag is only raised when the register status is "no". onCreate later restores
			// the played records if the flag is set and the status has become "yes".
			preferences.edit().putBoolean("register_status", true).commit();
		}
		this.gameDatabase.close();

		String appTopic = appResources.getString(R.string.application_topic);

		AlertDialog alert = new AlertDialog.Builder(this)
		.setMessage("All " + allQuestionCount + " " + appTopic + " questions have been used. Questions now will be repeated.")
		.setPositiveButton("Ok", new BonusPromptListener(this, registerStr))
		.create();         
		alert.show();
	}

	/**
	 ** enableOptions()
	 ** Parameters: N/A
	 ** Description: A wrapper routine which sets all the buttons to clickable
	 ** Return: void
	 */
	public final void enableOptions()
	{
		optionA.setClickable(true);
		optionB.setClickable(true);
		optionC.setClickable(true);
		optionD.setClickable(true);
	}

	/**
	 ** finishQuestion()
	 ** Parameters: int action, 1 ends the turn, 2 asks to flag the question
	 ** Description: Stops the question timer and sound, then ends the turn or asks to flag the question
	 ** Return: void
	 */
	public final void finishQuestion(int action)
	{
		// The timer and the looping timer sound are stopped before any dialog appears, so neither
		// keeps running behind it.
		questionTimer.cancel();
		stopSound();

		// Action 1 ends the turn. Action 2 only asks about flagging, and any other value stops the
		// timer and does nothing more.
		if (action == 1)
		{
			showTurnEnd();
		}
		else if (action == 2)
		{
			AlertDialog alert = new AlertDialog.Builder(this)
			.setTitle("")
			.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
			.setPositiveButton("OK", new FlagQuestionListener2(this))
			.setNegativeButton("Cancel", new ResumeListener(this))
			.create();
			alert.show();
		}
	}

	/**
	 ** disableOptions()
	 ** Parameters: N/A
	 ** Description: A wrapper routine which sets all the buttons to not clickable
	 ** Return: void
	 */
	public final void disableOptions()
	{
		optionA.setClickable(false);
		optionB.setClickable(false);
		optionC.setClickable(false);
		optionD.setClickable(false);
	}

	/**
	 ** playSound()
	 ** Parameters: int Resource id, indicate if it is looping
	 ** Description: Plays the sound indicated by the resource id
	 ** Return: void
	 */
	public final void playSound(int resid, boolean looping)
	{
		//Maximum of one app sound playing at a time
		if (mediaPlayer != null)
		{
			// A player that is still playing is stopped, and the previous player is released here
			// before the new one is created.
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// MediaPlayer.create returns null when the resource cannot be played, so the start call is
		// guarded.
		mediaPlayer = MediaPlayer.create(this, resid); 
		if (mediaPlayer != null)
		{
			mediaPlayer.setLooping(looping);
			mediaPlayer.start();
		}
	}

	/**
	 ** playEffect()
	 ** Parameters: int Resource id
	 ** Description: Plays the sound indicated by the resource id
	 ** Return: void
	 */
	public final void playEffect(int resid)
	{
		effectPlayer = MediaPlayer.create(this, resid); 
		if (effectPlayer != null)
		{
			effectPlayer.start();
		}
	}

	/**
	 ** stopSound()
	 ** Parameters: None
	 ** Description: Stops the currently playing sound
	 ** Return: void
	 */
	public final void stopSound()
	{
		if (mediaPlayer != null) {
			if (mediaPlayer.isLooping())
			{
				mediaPlayer.setLooping(false);
			}

			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public final int getTimerSoundId()
	{
		// Same wraparound as the other sound lookups. question_timerN is tried, and the sequence
		// falls back to 1 once N has no raw resource.
		this.timerSoundId = this.appResources.getIdentifier("question_timer" + this.timerSoundIndex , "raw" , getPackageName());
		if (this.timerSoundId == 0)
		{
			this.timerSoundIndex = 1;
			this.timerSoundId = this.appResources.getIdentifier("question_timer" + this.timerSoundIndex , "raw" , getPackageName());
		}
		this.timerSoundIndex = this.timerSoundIndex + 1;
		return this.timerSoundId; 
	}

	public final int getCorrectSoundId()
	{
		this.correctSoundId = this.appResources.getIdentifier("bet_big_correct" + this.correctSoundIndex , "raw" , getPackageName());
		if (this.correctSoundId == 0)
		{
			this.correctSoundIndex = 1;
			this.correctSoundId = this.appResources.getIdentifier("bet_big_correct" + this.correctSoundIndex , "raw" , getPackageName());
		}
		this.correctSoundIndex = this.correctSoundIndex + 1;
		return this.correctSoundId; 
	}

	public final int getIncorrectSoundId()
	{
		// Incorrect sounds are tried in turn as bet_big_incorrect1, 2, 3 and so on.
		// getIdentifier returns 0 when a name has no raw resource, and then the sequence
		// wraps back to 1.
		this.wrongSoundId = this.appResources.getIdentifier("bet_big_incorrect" + this.wrongSoundIndex , "raw" , getPackageName());
		if (this.wrongSoundId == 0)
		{
			this.wrongSoundIndex = 1;
			this.wrongSoundId = this.appResources.getIdentifier("bet_big_incorrect" + this.wrongSoundIndex , "raw" , getPackageName());
		}
		// The index moves on after the lookup, so the next wrong answer plays the next
		// file. If files 1 to 3 exist, the order is 1, 2, 3, 1, 2, and so on.
		this.wrongSoundIndex = this.wrongSoundIndex + 1;
		return this.wrongSoundId; 
	}

	public final int getBetSoundId()
	{
		this.betSoundId = this.appResources.getIdentifier("bet_big_button_bet" + this.betSoundIndex , "raw" , getPackageName());
		if (this.betSoundId == 0)
		{
			this.betSoundIndex = 1;
			this.betSoundId = this.appResources.getIdentifier("bet_big_button_bet" + this.betSoundIndex , "raw" , getPackageName());
		}
		this.betSoundIndex = this.betSoundIndex + 1;
		return this.betSoundId; 
	}

	/**
	 ** stopEffect()
	 ** Parameters: None
	 ** Description: Stops the currently playing effect
	 ** Return: void
	 */
	public final void stopEffect()
	{
		if (effectPlayer != null) 
		{
			// The effect player is released even when it has already finished playing, and then
			// cleared.
			if(effectPlayer.isPlaying()) effectPlayer.stop();
			effectPlayer.release();
			effectPlayer = null;
		}
	}

	/**
	 ** advanceTurn()
	 ** Parameters: None
	 ** Description: Advance to the next player, and generate a new question accordingly.
	 ** Return: void
	 */
	public final void advanceTurn()
	{
		//Switch to the other player
		if (currentPlayer == 1)
		{
			currentPlayer = 2;
		}
		else if (currentPlayer == 2)
		{
			currentPlayer = 1;
		}

		//The question index is updated after players 1 and 2 both answer. It is only updated for player 1
		if (currentPlayer == 1)
		{
			if (questionIndex != questions.size() - 1)
			{
				questionIndex++;
				showQuestion(questionIndex);

				updateOptionBackgrounds();

				//Update the score and bets
				updateBetDisplay();
			}
		}
		//Now it is player 2's turn
		else if (currentPlayer == 2)
		{
			// Player 2 gets the same question, but showQuestion reshuffles the answer letters
			// across the buttons.
			showQuestion(questionIndex);

			updateOptionBackgrounds();

			//Update the score and bets
			updateBetDisplay();
		}

		//Repeat questions if necessary
		if ((questionsRepeated) && (questionsLoaded == questionIndex) && (currentPlayer == 1))
		{
			showRepeatDialog();
		}
		else
		{
			//Display the latest question
			questionLayout.setVisibility(View.GONE);
			timerLayout.setVisibility(View.VISIBLE);
			animatedLayout.setVisibility(View.VISIBLE);

			animatedLayout.setLayoutAnimation(layoutAnimation);
			timerLayout.startAnimation(slideInAnimation);
			enableOptions();

			if (playTimerSound == 1)
			{
				playSound(getTimerSoundId(), true);
			}

			//Restart the question timer
			questionTimer = new BetBigTwoCountdownTimer(this);
			questionTimer.start();

			//Track the question page
			tracker.trackPageView("/Android/Question");
		}
	}

	/**
	 ** showTurnEnd()
	 ** Parameters: None
	 ** Description: Shows the end of the current player's turn, or the result screen after the last question
	 ** Return: void
	 */
	public final void showTurnEnd()
	{
		//Switch to continue with player 2's turn
		if (currentPlayer == 1)
		{
			// After player 1's turn the index is not checked, because player 2 always still has to
			// answer the same question.
			AlertDialog columnDiag = 
				new AlertDialog.Builder(BetBigTwoPlayerGameViewPaid.this)
			.setTitle("Player/Team 1 has finished.")
			.setMessage("[ Player/Team 2 Continue ]")
			.setPositiveButton("Ok", new NextRoundListener(this)).create();         
			columnDiag.show();
		}
		//Switch to continue with player 1's turn again
		else if (currentPlayer == 2)
		{
			//More questions remain
			if (questionIndex != questions.size() - 1)
			{
				AlertDialog columnDiag = 
					new AlertDialog.Builder(BetBigTwoPlayerGameViewPaid.this)
				.setTitle("Player/Team 1: " + this.currencySymbol + score1 + "\nPlayer/Team 2: " + this.currencySymbol + score2)
				.setMessage("Player/Team 1 Continue")
				.setPositiveButton("Ok", new RoundEndListener(this)).create();         
				columnDiag.show();
			}
			else
			{
				//Finish the current game
				Intent i = new Intent(BetBigTwoPlayerGameViewPaid.this, TwoPlayerGameResult.class);
				i.putExtra("gameid",gameId);
				i.putExtra("user1",user1Id);
				i.putExtra("user2",user2Id);
				// The scores are sent as strings, so the result screen reads them with
				// getStringExtra.
				i.putExtra("score1",score1+"");
				i.putExtra("score2",score2+"");
				i.putExtra("title",title+"");

				//Go to the score screen
				startActivityForResult(i,1);
			}
		}
	}

	/**
	 ** onActivityResult()
	 ** Parameters: int requestCode, CallActivityResult resultCode, Intent data
	 ** Description: Handle On Quit Options
	 ** Return: void
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
		case 1:
			if(resultCode == Activity.RESULT_OK)
			{
				questionTimer.cancel();
				// The result intent must carry a "Home" extra. "Yes" and "play again" are passed
				// back up, and any other value is passed back as "No".
				String gotoHomeScreen = data.getStringExtra("Home");
				//The user chose to return to the home screen
				if(gotoHomeScreen.equalsIgnoreCase("Yes"))
				{
					Intent gohome = new Intent();
					gohome.putExtra("Home", "Yes");
					setResult(RESULT_OK, gohome);
					finish();
				}
				else if (gotoHomeScreen.equalsIgnoreCase("play again"))
				{
					//Terminate the current sound
					stopSound();

					//Finish the current game
					Intent gohome = new Intent();
					gohome.putExtra("Home", "play again");
					setResult(RESULT_OK, gohome);
					finish();
				}
				else
				{
					questionTimer.cancel();
					Intent gohome = new Intent();
					gohome.putExtra("Home", "No");
					setResult(RESULT_OK, gohome);
					finish();
				}
			}
		}
	}

	/**
	 ** onCreate()
	 ** Parameters: Bundle
	 ** Description: Retrieving game and question category statistics
	 ** Return: void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//Initialize the tracker for analytics purposes
		tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();

		//Get the application and resource information
		this.appResources = getResources();

		//Initialize the service and post requests
		this.httpClient = new DefaultHttpClient();
		final String strIPAddress = this.appResources.getString(R.string.server_path);
		String strURLSelected = strIPAddress + "/insert_gotrivia.php";
		this.httpPost = new HttpPost(strURLSelected);
		logBuffer = new StringBuffer();

		//Start the analytics tracker with a value of 10
		tracker.start("UA-XXXXXXXX-X", 10, this);

		tracker.trackPageView("/Android/Question");

		//Determine the currency symbol for the current locale
		//A locale with no country has no currency, and the "$" then stays
		this.currencySymbol = "$";
		try
		{
			Currency currency = Currency.getInstance(this.appResources.getConfiguration().locale);
			if (currency != null)
				this.currencySymbol = currency.getSymbol();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		this.answerLetters = new String[] {"A" , "B" , "C" , "D"};
		// The one-player layout is reused here. The views looked up below must exist in it.
		setContentView(R.layout.betbigoneplayergameview);
		random = new Random();
		correctResponses = appResources.getTextArray(R.array.CorrectResponses);
		incorrectResponses = appResources.getTextArray(R.array.IncorrectResponses);

		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			user1Id = extras.getString("user1");
			user2Id = extras.getString("user2");
			gameId = extras.getString("gameid");
			title = extras.getString("title");
			// The user status drives the reset and shuffle in loadQuestions.
			user1Status = extras.getString("user_status1");
			user2Status = extras.getString("user_status2");			
		}

		//Allow the user to adjust the music volume with the music buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		this.gameDatabase = new TriviaDatabase(this);
		settings = new GameSettings();

		allQuestions = new ArrayList();
		questions = new ArrayList();

		rootLayout = (LinearLayout)findViewById(R.id.LinearLayout01);//Root layout
		questionLayout = (LinearLayout)findViewById(R.id.LinearLayout03);//Question layout
		timerLayout = (LinearLayout)findViewById(R.id.LinearLayout06);//Timer/Progress bar layout
		questionLayout.setVisibility(View.GONE);
		titleText = (TextView)findViewById(R.id.TextView01);
		feedbackText = (TextView)findViewById(R.id.TextView02);
		resultImage = (ImageView)findViewById(R.id.ImageView01);
		quarterBetImage = (ImageView)findViewById(R.id.ImageView02);
		halfBetImage = (ImageView)findViewById(R.id.ImageView03);
		threeQuarterBetImage = (ImageView)findViewById(R.id.ImageView04);
		fullBetImage = (ImageView)findViewById(R.id.ImageView05);
		questionButton = (Button) findViewById(R.id.Button01);
		optionA = (Button) findViewById(R.id.Button02);
		optionB = (Button) findViewById(R.id.Button03);
		optionC = (Button) findViewById(R.id.Button04);
		optionD = (Button) findViewById(R.id.Button05);
		labelButton = (Button) findViewById(R.id.Button06); //Label button
		score1Button = (Button) findViewById(R.id.Button07); //Score
		roundButton = (Button) findViewById(R.id.Button08); //Round counter
		infoButton = (Button) findViewById(R.id.Button09);
		backButton = (Button) findViewById(R.id.Button10);
		returnButton = (Button) findViewById(R.id.Button11);//Return button
		betQuarterButton = (Button) findViewById(R.id.Button12);
		betHalfButton = (Button) findViewById(R.id.Button13);
		betThreeQuarterButton = (Button) findViewById(R.id.Button14);
		betFullButton = (Button) findViewById(R.id.Button15);

		//Layout for the help screen
		gameViewLayout = (LinearLayout)findViewById(R.id.gameview);
		helpLayout = (LinearLayout)findViewById(R.id.gamehelp);
		gameHelpPanel = (LinearLayout)findViewById(R.id.gamehelp1);//Help panel
		gameHelpButton = (Button) findViewById(R.id.gamehelpbutton);
		gameText1 = (TextView) findViewById(R.id.gametext1);
		helpText = (TextView) findViewById(R.id.gametext3);

		//Display the app version help screen
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try 
		{
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//Retrieve the shared preferences where the database version is stored
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		//Build the help text with the app and database versions
		String appTopic = appResources.getString(R.string.strAppType);
		String baseHelp = String.valueOf(appResources.getString(R.string.help_text));
		String version = String.format(appResources.getString(R.string.display_version_on_help), info.versionName, appTopic);
		String savedDatabaseVersion = preferences.getString("dbversion", "");
		String specialThanks = appResources.getString(R.string.SpecialThanks);
		String helpTextTemp = baseHelp + "\n\n" + version + "\n" + "DB Version:" + savedDatabaseVersion + "\n\n" + specialThanks;
		helpText.setText(helpTextTemp);

		//Animate the timer panel
		slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slideInAnimation.setDuration(500);

		//Set the animation of the animated layout
		animatedLayout = (LinearLayout)findViewById(R.id.LinearLayout04);

		//Add an animation listener to the set
		animationListener = new BetBigAnimationListener(this);

		//Define the animation handling the slide up transition from the unanswered question to  the answer or result
		slideAnimationSet = new AnimationSet(true);//Share the interpolator

		//Slide in from below
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 1f,Animation.RELATIVE_TO_PARENT, 0.00f);
		translateAnimation.setDuration(500);//Half a second
		translateAnimation.setAnimationListener(animationListener);
		slideAnimationSet.addAnimation(translateAnimation);

		//Create the controller for the animation
		layoutAnimation = new LayoutAnimationController(slideAnimationSet, 0.0f);

		//Get the settings for the app
		this.gameDatabase.openDatabase();
		// settings replaces the default GameSettings created above, so flags such as
		// showCorrectAnswer come from the database.
		settings = this.gameDatabase.getSettings();
		playTimerSound = settings.second;
		playAnswerSound = settings.first;

		//Start with 100 if the register status is "yes", otherwise with 50
		String registerStr = this.gameDatabase.getReg();
		// The starting balance is 100 for each player when the register status is "yes", and 50
		// otherwise.
		if (registerStr.equalsIgnoreCase("yes"))
		{
			score1 = 100;
			score2 = 100;
		}
		else
		{
			score1 = 50;
			score2 = 50;
		}
		this.gameDatabase.close();

		//Do not repeat questions and start from question Id 0
		questionsRepeated = false;
		questionsLoaded = 0;

		this.gameDatabase.openDatabase();
		String registrationStatus = this.gameDatabase.getReg();
		// When the register_status flag was raised in showRepeatDialog and the status is now
		// "yes", both users' played and repeated records are restored and the flag is cleared.
		boolean timed_out = preferences.getBoolean("register_status", false);
		if ((timed_out) && (registrationStatus.equalsIgnoreCase("yes")))
		{
			try
			{
				this.gameDatabase.deleteNonRepeatQuestionsOfUser(user1Id);
				this.gameDatabase.deleteNonRepeatQuestionsOfUser(user2Id);
				this.gameDatabase.copyTempNonRepeatQuestions(user1Id);
				this.gameDatabase.copyTempNonRepeatQuestions(user2Id);
				preferences.edit().putBoolean("register_status", false).commit();
			}
			catch(Exception e) 
			{ 
				e.printStackTrace();
			}
		}
		this.gameDatabase.close();

		//Load questions from the database. If all questions are accessed, display a message, and give the user an option to play the questions again
		loadQuestions();

		//load first question
		showQuestion(questionIndex);

		//Update the score and bets
		updateBetDisplay();

		//Change the button backgrounds, depending on the opaque background setting
		updateOptionBackgrounds();

		//Setup the font colors of the main text
		if (settings.fifth == 1)//Black text
		{ 
			titleText.setTextColor(Color.BLACK);
			feedbackText.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			optionA.setTextColor(Color.BLACK); 
			optionB.setTextColor(Color.BLACK);  
			optionC.setTextColor(Color.BLACK); 
			optionD.setTextColor(Color.BLACK); 
			backButton.setTextColor(Color.BLACK); 
			returnButton.setTextColor(Color.BLACK); 
			gameText1.setTextColor(Color.BLACK);//Help text panel
			helpText.setTextColor(Color.BLACK);//Help text panel
		}
		else //White text
		{  
			titleText.setTextColor(Color.WHITE);
			feedbackText.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			optionA.setTextColor(Color.WHITE); 
			optionB.setTextColor(Color.WHITE);  
			optionC.setTextColor(Color.WHITE); 
			optionD.setTextColor(Color.WHITE); 
			backButton.setTextColor(Color.WHITE); 
			returnButton.setTextColor(Color.WHITE);
			gameText1.setTextColor(Color.WHITE);//Help text panel
			helpText.setTextColor(Color.WHITE);//Help text panel
		}

		//Determine the backgrounds based on the opaque background setting
		if (settings.sixth == 1)
		{
			//Set the background color
			questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);

			//Set the help panel background colors
			gameText1.setBackgroundResource(R.drawable.heading_opaque);
			gameHelpPanel.setBackgroundResource(R.drawable.help_base_opaque);
		}
		else
		{
			//Set the background color
			questionLayout.setBackgroundResource(R.drawable.question_round);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer);

			//Set the help panel background colors
			gameText1.setBackgroundResource(R.drawable.transparent_background);
			gameHelpPanel.setBackgroundResource(R.drawable.help_base);
		}

		this.labelButton.setTextColor(Color.WHITE);
		this.score1Button.setTextColor(Color.WHITE);
		this.roundButton.setTextColor(Color.WHITE);
		this.infoButton.setTextColor(Color.WHITE);
		// Quarter is highlighted in red to match the starting bet level of 1.
		this.betQuarterButton.setTextColor(0xffe52426);
		this.betHalfButton.setTextColor(Color.WHITE);
		this.betThreeQuarterButton.setTextColor(Color.WHITE);
		this.betFullButton.setTextColor(Color.WHITE);
		this.backButton.setBackgroundResource(R.drawable.back);
		this.returnButton.setBackgroundResource(R.drawable.back);

		//Activate the betting panel
		updateBetDisplay();

		//Set the listeners for the answer buttons
		optionA.setOnClickListener(answerClickListener);
		optionB.setOnClickListener(answerClickListener);
		optionC.setOnClickListener(answerClickListener);
		optionD.setOnClickListener(answerClickListener);

		//Info, back, and play again buttons
		labelButton.setOnClickListener(answerClickListener);
		infoButton.setOnClickListener(answerClickListener);
		backButton.setOnClickListener(answerClickListener); 
		returnButton.setOnClickListener(answerClickListener);

		//Bet buttons
		betQuarterButton.setOnClickListener(answerClickListener);
		betHalfButton.setOnClickListener(answerClickListener);
		betThreeQuarterButton.setOnClickListener(answerClickListener);
		betFullButton.setOnClickListener(answerClickListener);

		//Help panel button
		gameHelpButton.setOnClickListener(answerClickListener);

		//Create the bitmap for the background and associate with the linear layout
		this.gameDatabase.openDatabase();
		Bitmap backgroundBit = this.gameDatabase.getBackgroundImage();
		// The same drawable is shared by the game layout and the help layout.
		BitmapDrawable drawable = new BitmapDrawable(backgroundBit);
		this.gameDatabase.close();
		rootLayout.setBackgroundDrawable(drawable);
		helpLayout.setBackgroundDrawable(drawable);

		// Only the quarter bet image stays visible, matching the starting level of 1.
		halfBetImage.setVisibility(View.INVISIBLE);
		threeQuarterBetImage.setVisibility(View.INVISIBLE);
		fullBetImage.setVisibility(View.INVISIBLE);
	}

	/**
	 ** onDestroy()
	 ** Parameters: None
	 ** Description: Cleans up the tracker when the activity is destroyed
	 ** Return: void
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		tracker.stop();
	}

	/**
	 ** onStart()
	 ** Parameters: None
	 ** Description: Shows the question panel and starts the question timer
	 ** Return: void
	 */
	@Override
	protected void onStart() 
	{
		super.onStart();

		// This branch only runs when a repeat was flagged with nothing loaded on the first pass.
		// The flag is then cleared so the dialog is not shown again.
		if (questionsRepeated && (questionsLoaded == 0))
		{
			showRepeatDialog();
			questionsRepeated = false;
		}
		else
		{
			//Display the latest question
			questionLayout.setVisibility(View.GONE);
			timerLayout.setVisibility(View.VISIBLE);

			animatedLayout.setVisibility(View.VISIBLE);
			animatedLayout.setLayoutAnimation(layoutAnimation);
			timerLayout.startAnimation(slideInAnimation);

			enableOptions();
			// Each start replaces the running question timer.
			if (questionTimer != null)
			{
				questionTimer.cancel();
			}
			questionTimer = new BetBigTwoCountdownTimer(this);
			questionTimer.start();

			if (playTimerSound == 1)
			{
				Handler handler = new Handler();
				// The sound_delay string must parse as a long number of milliseconds, or parseLong
				// throws. The timer sound starts after that delay.
				handler.postDelayed(new DelayedRefreshRunnable(this), Long.parseLong(this.appResources.getString(R.string.sound_delay)));
			}
		}

		//Track the game start event
		tracker.trackEvent(appResources.getString(R.string.strPlatformTopic), "Game_Start", title, 2);
	}

	/**
	 ** onStop()
	 ** Parameters: None
	 ** Description: Stops the sound and turns off the window animations
	 ** Return: void
	 */
	@Override
	protected void onStop() 
	{
		super.onStop();

		stopSound();

		//Disable window animations
		Settings.System.putString(getBaseContext().getContentResolver(), 
				Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
}
