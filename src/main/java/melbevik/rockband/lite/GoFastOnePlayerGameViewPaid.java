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

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Game View activity for Trivia Challenge game
 * 
 */
public class GoFastOnePlayerGameViewPaid extends Activity {

	/** Question box */
	LinearLayout questionLayout;

	/** Timer bar */
	LinearLayout timerLayout;

	/** Game result image */
	ImageView resultImage;
	/** Player score label */
	TextView scoreLabel;
	/** Game result label */
	TextView responseView;
	/** Game title label */
	private TextView titleView;

	/** Question text */
	private Button questionButton;

	/** Option A */
	Button optionA;

	/** Option B */
	Button optionB;

	/** Option C */
	Button optionC;

	/** Option D */
	Button optionD;

	/** Menu button */
	private Button menuButton;

	/** Score button */
	private Button scoreButton;

	/** Question counter button */
	Button counterButton;

	/** Button9 */
	private Button button9;

	/** Button10 */
	private Button button10;

	/** Button11 */
	private Button button11;

	/** Trivia Database */
	TriviaDatabase database;

	/** Game player username */
	String userName;

	/** Game id */
	String gameId;

	/** Trivia questions loaded */
	private ArrayList questionList;

	/** Questions selected for the game */
	ArrayList<Question> askedQuestions;

	/** Index of current question */
	int questionIndex = 0;

	/** Application settings */
	GameSettings settings;

	/** Random object */
	Random random;

	/** Linear layout */
	private LinearLayout rootLayout;

	/** Linear layout for help */
	LinearLayout helpLayout;

	/** Linear layout for game view */
	LinearLayout gameView;

	/** Linear layout contains animated screen */
	LinearLayout animatedLayout;

	/** Layout animation */
	LayoutAnimationController layoutAnimation;

	/** Animation for board */
	Animation entryAnimation;

	/** Help layout */
	private LinearLayout helpPanel;

	/** Game title */
	String title;

	/** Game timer */
	GoFastCountdownTimer timerThread;

	/** Current question */
	Question currentQuestion;

	/** Question display count */
	private int displayCount = 1;

	/** Current score */
	int score = 0;

	/** Points for correct answer */
	int pointValue = 0;

	/** Timer sound id */
	private int questionTimerId;

	/** Timer sound index */
	private int questionTimerIndex = 1;

	/** Correct answer sound id */
	private int correctSoundId;

	/** Correct answer sound index */
	private int correctSoundIndex = 1;

	/** Incorrect answer sound id */
	private int incorrectSoundId;

	/** Incorrect answer sound index */
	private int incorrectSoundIndex = 1;

	/** Sound flag */
	int soundFlag;

	/** Flag indicating question play flag */
	boolean repeating;

	/** Pending questions count */
	int pendingCount;

	/** Round number */
	int roundNumber = 1;

	/** Resources - needed for sounds */
	Resources resources;

	/** Sound flag */
	int soundEnabled;

	/** Media player */
	private MediaPlayer player;

	/** User status */
	private String userStatus;

	/** Key handled flag */
	boolean keyHandled;

	/** Correct response array */
	private CharSequence[] correctResponses;

	/** incorrect response array */
	CharSequence[] incorrectResponses;

	/** Option labels */
	private String[] optionLabels;

	/** Game View Animation Listener */
	private GoFastOnePlayerAnimListener animationListener;

	/** Animation for symbol */
	private Animation slideAnimation;

	/** Animation set */
	private AnimationSet animationSet;

	/** Help title */
	private TextView helpTitleView;

	/** Help text */
	private TextView helpTextView;

	/** Help option button */
	private Button closeHelpButton;

	/** Buffer used for string manipulation */
	private StringBuffer buffer;

	/** HTTP Client */
	HttpClient httpClient;

	/** HTTP Post request */
	HttpPost postRequest;

	/** Shared Preferences */
	private SharedPreferences prefs;

	/** Response listener */
	private View.OnClickListener clickListener = new GameClickListener(this);

	/** Google Analytics tracker */
	GoogleAnalyticsTracker tracker;

	public GoFastOnePlayerGameViewPaid() {
	}

	/**
	 * Check if the question is already selected in the previous ask set.
	 * 
	 * @param questionId
	 *            Question identifier
	 */
	private boolean hasAnswered(String questionId) {
		Question question = null;
		boolean answered = false;

		// Only the first pendingCount entries are searched, that is, questions chosen in earlier
		// passes. Before any repeat pass it is 0 and this returns false.
		for (int i = 0; i < pendingCount; i++) {
			question = (Question) askedQuestions.get(i);

			// Ids are compared ignoring case.
			if (questionId.equalsIgnoreCase(question.questionId)) {
				answered = true;
				break;
			}
		}

		return answered;
	}

	/**
	 * An option other than A to D leaves the button unchanged, keeping the text and tag of the
	 * previous question.
	 */
	private void bindOption(String currentOption, Button optionButton) {
		if (currentOption.equalsIgnoreCase("A")) {
			optionButton.setText(currentQuestion.choice2);
			optionButton.setTag("A");
		} else if (currentOption.equalsIgnoreCase("B")) {
			optionButton.setText(currentQuestion.choice3);
			optionButton.setTag("B");
		} else if (currentOption.equalsIgnoreCase("C")) {
			optionButton.setText(currentQuestion.choice4);
			optionButton.setTag("C");
		} else if (currentOption.equalsIgnoreCase("D")) {
			optionButton.setText(currentQuestion.choice5);
			optionButton.setTag("D");
		}
	}

	/**
	 * Load questions from the database.
	 * 
	 * <br>
	 * Initially all questions are loaded from the database. Questions will be
	 * selected from this list.
	 */
	private void loadQuestions() {
		Question question = null;
		boolean status = false;
		boolean register;
		boolean gamePlayed;
		String questionId = null;

		// Repeats until exactly 10 questions are gathered. The first pass takes only questions
		// never answered. Later passes set repeating and may reuse answered questions, except
		// those already picked.
		while (true) {
			// The database is opened and closed around every call. The same pattern runs through
			// this class, so each call leaves the database closed.
			database.openDatabase();
			questionList = database.loadQuestions(this,
					getResources().getString(R.string.strAppType));
			database.close();

			// Check the user status is new
			if (userStatus.equalsIgnoreCase("new")) {
				// Check if the first game
				database.openDatabase();
				status = database.isStartAgain();
				database.close();

				// On a first game the database prepares its own first set and the list is left in
				// database order; other new users get a shuffled list.
				if (status) {
					database.openDatabase();
					database.toggleStartAgain();
					database.close();
				} else {
					// Shuffle questions
					Collections.shuffle(questionList);
				}

				// Update user status
				// from new to existing
				userStatus = "existing";
			}

			// Traverse through question list and add the question to
			// ask list if the question has not been repeated and not
			// played in the previous games
			for (int i = 0; i != questionList.size(); i++) {
				question = (Question) questionList.get(i);
				questionId = question.questionId;

				// Check if the question already played in the non-repeating
				// game
				// of if the question is answered in the previous ask round
				database.openDatabase();
				register = database.hasNonRepeatQuestion(userName, questionId);
				gamePlayed = database.hasPlayedQuestion(userName, questionId);
				database.close();

				// Check if the question is played in the non-repeating game; a repeat round
				// takes it too
				if (!gamePlayed || repeating) {
					// Questions not answered before are always taken in a
					// non-repeat round
					if (!register) {
						if (!repeating) {
							askedQuestions.add(question);
						} else if (repeating) {
							// Check if the question is selected in the
							// previous ask set
							if (!hasAnswered(questionId)) {
								askedQuestions.add(question);
							}
						}
					} else if (register) {
						// Check the play through is repeat round
						if (repeating) {
							// Check if the question already used in
							// the repeat sequence
							if (!hasAnswered(questionId)) {
								askedQuestions.add(question);
							}
						}
					}
				}

				// Check if the number of questions to play reached
				if (askedQuestions.size() == 10)
					break;
			}

			// Check if the question selection process is complete?
			if (askedQuestions.size() == 10) {
				break;
			}

			// pendingCount fixes how many of the already chosen questions hasAnswered checks, so
			// the next pass skips exactly those.
			repeating = true;
			// If the first pass found no question at all, this stays 0 and onStart then shows the
			// end-of-questions dialog.
			pendingCount = askedQuestions.size();
		}
	}

	/**
	 * Update the option buttons background so that the buttons are visible.
	 * 
	 */
	public final void updateButtonBackgrounds() {
		// Check if the background to display
		// - opaque background
		// - non-opaque background

		if (settings.sixth == 1) {
			optionA
					.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionB
					.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionC
					.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionD
					.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		} else {
			optionA.setBackgroundResource(R.drawable.answer_round);
			optionB.setBackgroundResource(R.drawable.answer_round);
			optionC.setBackgroundResource(R.drawable.answer_round);
			optionD.setBackgroundResource(R.drawable.answer_round);
		}
	}

	/**
	 * Render question on the game window.
	 * 
	 * @param index
	 *            Question index.
	 * 
	 */
	public final void showQuestion(int index) {
		// Swap the elements in the option button array
		List optionsList = Arrays.asList(optionLabels);
		// Arrays.asList is backed by optionLabels, so this shuffle reorders optionLabels itself.
		// The bindOption calls below rely on that to place the answers in random button order.
		Collections.shuffle(optionsList);

		// index must be below askedQuestions.size(), which loadQuestions leaves at 10.
		currentQuestion = (Question) askedQuestions.get(index);
		questionButton.setText(currentQuestion.choice1);

		bindOption(optionLabels[0], optionA);
		bindOption(optionLabels[1], optionB);
		bindOption(optionLabels[2], optionC);
		bindOption(optionLabels[3], optionD);
	}

	/**
	 * Play music using Media Player.
	 * 
	 * @param resourceId
	 *            Resource id
	 * @param isLooping
	 *            Loop flag
	 * 
	 */
	public final void playSound(int resourceId, boolean isLooping) {
		// Cleanup the player if already set
		if (player != null) {
			// Any earlier player, playing or finished, is stopped and released before it is
			// replaced.
			player.stop();
			player.release();
			player = null;
		}

		// MediaPlayer.create returns null when the resource cannot be prepared; sound is then
		// skipped silently.
		player = MediaPlayer.create(this, resourceId);

		if (player != null) {
			player.setLooping(isLooping);
			player.start();
		}
	}

	/**
	 * Check if the option selected is a correct choice and update score.
	 * 
	 * @param selectedOption
	 *            Selected option
	 * @param selectedButton
	 *            Selected button
	 */
	public final void checkAnswer(String selectedOption, Button selectedButton) {
		// The question is re-read by questionIndex rather than trusting currentQuestion, so the
		// answer is always scored against the question at the current position in askedQuestions.
		currentQuestion = (Question) askedQuestions.get(questionIndex);
		String answer = currentQuestion.correctAnswer;
		CharSequence response;
		// Yields 0 to 12, so both CorrectResponses and IncorrectResponses must hold at least 13
		// entries; a shorter array throws ArrayIndexOutOfBoundsException here.
		int rnd = random.nextInt(13);

		// Correct selection
		// Change the button background to green
		if (answer.equalsIgnoreCase(selectedOption)) {
			selectedButton.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);

			response = correctResponses[rnd];

			// Set the response
			responseView.setText(response);

			// Check if the sound enabled to enable or disabled
			if (soundFlag == 1) {
				// Sounds are raw resources named correct1, correct2 and so on. getIdentifier
				// returns 0 for a missing name, so running past the last file wraps back to
				// correct1. For example, with correct1 to correct3, the fourth correct answer
				// looks up correct4, gets 0 and plays correct1.
				correctSoundId = resources.getIdentifier("correct"
						+ correctSoundIndex, "raw", this.getPackageName());

				if (correctSoundId == 0) {
					correctSoundIndex = 1;
					correctSoundId = resources.getIdentifier("correct"
							+ correctSoundIndex, "raw", this.getPackageName());
				}

				// Advanced after the lookup, so the stored index always names the next sound to
				// try.
				++correctSoundIndex;
				playSound(correctSoundId, false);
			}

			score += pointValue;

		} else {
			// Wrong answer selection
			// Set the button background to red
			selectedButton.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);

			response = incorrectResponses[rnd];

			// Set response label
			responseView.setText(response);

			// Check if showing the correct answer is enabled
			// If so change the background of the button that has the correct
			// answer to green color
			if (settings.third == 1) {
				// Correct button is A
				if (answer.equalsIgnoreCase(optionA.getTag().toString())) {
					// Set the background for option A button to green
					optionA.setBackgroundResource(R.drawable.rightans);
					// Correct button is B
				} else if (answer
						.equalsIgnoreCase(optionB.getTag().toString())) {
					// Set the background for option B button to green
					optionB.setBackgroundResource(R.drawable.rightans);
					// Correct button is C
				} else if (answer
						.equalsIgnoreCase(optionC.getTag().toString())) {
					// Set the background for option C button to green
					optionC.setBackgroundResource(R.drawable.rightans);

					// Correct button is D
				} else if (answer
						.equalsIgnoreCase(optionD.getTag().toString())) {
					// Set the background for option D button to green
					optionD.setBackgroundResource(R.drawable.rightans);
				}
			}

			// Check the sound effect flag
			// and play the sound
			if (soundFlag == 1) {
				playSound(nextIncorrectSound(), false);
			}
		}

		// Update the status of question to selected true
		database.openDatabase();
		// The tag, not the button text, is stored as the chosen answer so that it compares
		// directly with correctAnswer.
		database.insertNonRepeatQuestion(userName, currentQuestion.questionId,
				selectedButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
		// The temporary copy of the answer is replaced by the one stored below.
		database.deleteTempNonRepeatQuestion(userName, currentQuestion.questionId);
		database.insertTempNonRepeatQuestion(userName, currentQuestion.questionId,
				selectedButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.close();
	}

	/**
	 * Enable the option buttons so that the option can be selected.
	 * 
	 */
	public final void enableOptions() {
		optionA.setClickable(true);
		optionB.setClickable(true);
		optionC.setClickable(true);
		optionD.setClickable(true);
	}

	/**
	 * Disable the option buttons so that the option cannot be selected.
	 * 
	 */
	public final void disableOptions() {
		optionA.setClickable(false);
		optionB.setClickable(false);
		optionC.setClickable(false);
		optionD.setClickable(false);
	}

	/**
	 * Display the score in the label.
	 * 
	 */
	public final void updateScoreText() {
		scoreButton.setText(score + "");
	}

	/**
	 * Get the next question timer sound.
	 * 
	 * @return Question timer sound id
	 */
	public final int nextQuestionTimerSound() {
		questionTimerId = resources.getIdentifier("question_timer"
				+ questionTimerIndex, "raw", this.getPackageName());

		if (questionTimerId == 0) {
			questionTimerIndex = 1;
			questionTimerId = resources.getIdentifier("question_timer"
					+ questionTimerIndex, "raw", this.getPackageName());
		}

		++questionTimerIndex;
		return questionTimerId;
	}

	/**
	 * Get the next incorrect answer sound id
	 * 
	 * @return Incorrect answer sound id
	 */
	public final int nextIncorrectSound() {
		incorrectSoundId = resources.getIdentifier("incorrect"
				+ incorrectSoundIndex, "raw", this.getPackageName());

		if (incorrectSoundId == 0) {
			incorrectSoundIndex = 1;
			incorrectSoundId = resources.getIdentifier("incorrect"
					+ incorrectSoundIndex, "raw", this.getPackageName());
		}

		++incorrectSoundIndex;
		return incorrectSoundId;
	}

	/**
	 * Stop the playback.
	 *
	 */
	public final void stopSound() {
		// Reset the player
		// Check if the player is initialized
		// If so stop the player and set the object to null
		if (player != null) {
			// Looping is turned off first so that a non-playing looping player does not resume.
			if (player.isLooping()) {
				player.setLooping(false);
			}

			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	/**
	 * Display the end of questions dialog.
	 *
	 */
	public final void showEndOfQuestionsDialog() {
		int count;
		database.openDatabase();
		// The total is read before the used and answered records are reset, so the message reports
		// how many were used.
		count = questionList.size();
		database.deleteUserNonRepeatQuestions(userName);
		database.getCompleteQuestionCount(userName);

		String status = database.getReg();

		// Check if the user is not registered
		if (status.equalsIgnoreCase("no")) {
			// Remember to clear the repeat questions once registered
			prefs.edit().putBoolean("register_status", true).commit();
		}

		database.close();

		String title = resources.getString(R.string.application_topic);

		// Build the alert message
		// Inform user that questions will be repeated
		new AlertDialog.Builder(this).setMessage(
				"All " + count + " " + title
						+ " questions have been used. Questions now will be repeated.").setPositiveButton(
				"Ok", new BonusDialogListener(this, status)).create().show();
	}

	/* Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String applicationType;
		String serverPath, path;
		String version;
		String header, header_info;
		String dbVersion;
		String status;

		// Initialize the tracker object
		tracker = GoogleAnalyticsTracker.getInstance();

		resources = getResources();

		// Start tracker
		tracker.start("UA-00000000-0", 10, this);
		tracker.trackPageView("/Android/Question");

		httpClient = new DefaultHttpClient();
		serverPath = String.valueOf(resources.getString(R.string.server_path));
		path = serverPath + "/insert_gotrivia.php";

		postRequest = new HttpPost(path);

		// Create string buffer
		buffer = new StringBuffer();
		optionLabels = new String[] { "A", "B", "C", "D" };

		// Set the content view to the game view layout
		setContentView(R.layout.gofastoneplayergameview);

		// Initialize the random number
		random = new Random();

		// Load resources from the application resources
		correctResponses = resources.getTextArray(R.array.CorrectResponses);
		incorrectResponses = resources
				.getTextArray(R.array.IncorrectResponses);

		Bundle bundle = getIntent().getExtras();

		// Retrieve the arguments
		// - User name
		// - Game identifier
		// - Game title
		// - Game status
		if (bundle != null) {
			userName = bundle.getString("user");
			gameId = bundle.getString("gameid");
			title = bundle.getString("title");
			userStatus = bundle.getString("user_status");
		}

		// Set the volume control to use the media stream
		setVolumeControlStream(3);

		// Initialize trivia database
		database = new TriviaDatabase(this);

		// Initialize game settings
		settings = new GameSettings();

		// Initialize array list
		questionList = new ArrayList();
		askedQuestions = new ArrayList();

		// Get the linear layout for question
		questionLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayout03);

		// Get the timer layout
		timerLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayout06);

		// Get main linear layout
		rootLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayout01);

		// Hide the question view
		questionLayout.setVisibility(View.GONE);

		// Initialize controls
		scoreLabel = (TextView) this.findViewById(R.id.TextView01);
		responseView = (TextView) this.findViewById(R.id.TextView02);
		titleView = (TextView) this.findViewById(R.id.TextView03);

		resultImage = (ImageView) this
				.findViewById(R.id.ImageView01);

		questionButton = (Button) this.findViewById(R.id.Button01);
		optionA = (Button) this.findViewById(R.id.Button02);
		optionB = (Button) this.findViewById(R.id.Button03);
		optionC = (Button) this.findViewById(R.id.Button04);
		optionD = (Button) this.findViewById(R.id.Button05);

		menuButton = (Button) this.findViewById(R.id.Button06);
		scoreButton = (Button) this.findViewById(R.id.Button07);
		counterButton = (Button) this.findViewById(R.id.Button08);

		button9 = (Button) this.findViewById(R.id.Button09);
		button10 = (Button) this.findViewById(R.id.Button10);
		button11 = (Button) this.findViewById(R.id.Button11);

		gameView = (LinearLayout) this.findViewById(R.id.gameview);
		helpLayout = (LinearLayout) this.findViewById(R.id.gamehelp);
		helpPanel = (LinearLayout) this.findViewById(R.id.gamehelp1);
		closeHelpButton = (Button) this.findViewById(R.id.gamehelpbutton);
		helpTitleView = (TextView) this.findViewById(R.id.gametext1);
		helpTextView = (TextView) this.findViewById(R.id.gametext3);

		PackageInfo packageInfo = null;

		try {
			packageInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Get the shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Application type (Paid or Lite)
		applicationType = resources.getString(R.string.strAppType);

		version = resources.getString(R.string.help_text);
		header = resources.getString(R.string.display_version_on_help);
		// packageInfo stays null if the package lookup failed, and this dereference would then
		// throw.
		header_info = String.format(header, packageInfo.versionName,
				applicationType);

		// Get the database version from preferences
		dbVersion = prefs.getString("dbversion", "");

		version += "\n\n" + header_info;
		version += "\nDB Version:" + dbVersion;
		version += "\n\n" + resources.getString(R.string.SpecialThanks);

		// Set the help text
		helpTextView.setText(version);

		entryAnimation = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		entryAnimation.setDuration(500);

		animatedLayout = (LinearLayout) findViewById(R.id.LinearLayout04);

		// Create an animation listener
		animationListener = new GoFastOnePlayerAnimListener(this);

		// Create animation set
		animationSet = new AnimationSet(true);

		// Initialize slide animation
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideAnimation.setDuration(500);

		// Set the animation listener
		slideAnimation.setAnimationListener(animationListener);
		animationSet.addAnimation(slideAnimation);

		// A delay of 0 starts the slide on all children of the animated layout at once.
		layoutAnimation = new LayoutAnimationController(animationSet, 0);

		database.openDatabase();

		// Get the settings from database
		settings = database.getSettings();

		soundEnabled = settings.second;
		soundFlag = settings.first;
		database.close();

		// Initialize the title
		if (applicationType.equals("Paid")) {
			titleView.setText(resources
					.getString(R.string.application_title_paid));
		} else {
			titleView.setText(resources
					.getString(R.string.application_title_lite));
		}

		updateButtonBackgrounds();

		if (settings.fifth == 1) {
			scoreLabel.setTextColor(Color.BLACK);
			responseView.setTextColor(Color.BLACK);
			titleView.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			optionA.setTextColor(Color.BLACK);
			optionB.setTextColor(Color.BLACK);
			optionC.setTextColor(Color.BLACK);
			optionD.setTextColor(Color.BLACK);
			button10.setTextColor(Color.BLACK);
			button11.setTextColor(Color.BLACK);
			helpTitleView.setTextColor(Color.BLACK);
			helpTextView.setTextColor(Color.BLACK);
		} else {
			scoreLabel.setTextColor(Color.WHITE);
			responseView.setTextColor(Color.WHITE);
			titleView.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			optionA.setTextColor(Color.WHITE);
			optionB.setTextColor(Color.WHITE);
			optionC.setTextColor(Color.WHITE);
			optionD.setTextColor(Color.WHITE);
			button10.setTextColor(Color.WHITE);
			button11.setTextColor(Color.WHITE);
			helpTitleView.setTextColor(Color.WHITE);
			helpTextView.setTextColor(Color.WHITE);
		}

		// Check if the option set to use opaque background for
		// buttons views?
		if (settings.sixth == 1) {
			questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
			titleView.setBackgroundResource(R.drawable.heading_opaque);
			helpTitleView.setBackgroundResource(R.drawable.heading_opaque);
			helpPanel.setBackgroundResource(R.drawable.help_base_opaque);
		} else {
			questionLayout.setBackgroundResource(R.drawable.question_round);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer);
			titleView.setBackgroundResource(R.drawable.transparent_background);
			helpTitleView.setBackgroundResource(R.drawable.transparent_background);
			helpPanel.setBackgroundResource(R.drawable.help_base);
		}

		menuButton.setTextColor(Color.WHITE);
		scoreButton.setTextColor(Color.WHITE);
		counterButton.setTextColor(Color.WHITE);
		button9.setTextColor(Color.WHITE);

		// Set the back button
		button10.setBackgroundResource(R.drawable.back);
		button11.setBackgroundResource(R.drawable.back);

		// Shows "1/10" at the start; 10 matches the fixed question count in loadQuestions.
		counterButton.setText((questionIndex + 1) + "/10");

		// Reset before loading so the first pass picks only unanswered questions.
		repeating = false;
		pendingCount = 0;

		// Get the shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Get the registration status of the user
		database.openDatabase();
		status = database.getReg();

		// Check if the user is registered?
		if ((prefs.getBoolean("register_status", false))
				&& (status.equalsIgnoreCase("yes"))) {
			try {
				// Delete repeat questions
				database.deleteNonRepeatQuestionsOfUser(userName);
				database.copyTempNonRepeatQuestions(userName);

				prefs.edit().putBoolean("register_status", false).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		database.close();

		// Load questions
		loadQuestions();

		showQuestion(questionIndex);

		updateScoreText();

		// Set the click listeners
		optionA.setOnClickListener(clickListener);
		optionB.setOnClickListener(clickListener);
		optionC.setOnClickListener(clickListener);
		optionD.setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);

		button9.setOnClickListener(clickListener);
		button10.setOnClickListener(clickListener);
		button11.setOnClickListener(clickListener);

		closeHelpButton.setOnClickListener(clickListener);

		// Load background from database
		database.openDatabase();
		Bitmap bitmap = database.getBackgroundImage();

		// Set the background drawable

		BitmapDrawable background = new BitmapDrawable(bitmap);
		database.close();
		rootLayout.setBackgroundDrawable(background);
		helpLayout.setBackgroundDrawable(background);

		timerLayout.startAnimation(entryAnimation);
		animatedLayout.setLayoutAnimation(layoutAnimation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String button;

		// Process the result from the activity based on the
		// request code.
		switch (requestCode) {
		// Request code 1 is the menu activity. Every reply cancels the timer and stops sound
		// before passing the choice back through "Home". timerThread must already exist, which
		// onStart ensures unless the end-of-questions dialog was shown.
		case 1:
			// Check the result code
			if (resultCode == RESULT_OK) {
				// Get the string data
				button = data.getStringExtra("Home");

				// Check if the selected option is Yes
				if (button.equalsIgnoreCase("Yes")) {
					timerThread.cancel();

					// Stop sound effect
					stopSound();

					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "Yes");
					setResult(RESULT_OK, returnIntent);
					finish();
				} else if (button.equalsIgnoreCase("play again")) {
					timerThread.cancel();

					// Stop sound effect
					stopSound();

					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "play again");
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					timerThread.cancel();

					// Stop sound effect
					stopSound();

					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "No");
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		tracker.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage(
					"Quit game and return to the main menu?").setPositiveButton(
					"Yes", new QuitGameDialogListener(this)).setNegativeButton("No",
					new SetFlagDialogListener(this)).create().show();
		}

		// The return value comes from keyHandled, not from whether the back dialog was shown.
		return keyHandled;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reached when the first selection pass found nothing new. The dialog is shown instead of
		// starting the timer, and repeating is cleared so the next start plays normally.
		if ((repeating) && (pendingCount == 0)) {
			showEndOfQuestionsDialog();
			// Stop repeating
			repeating = false;
		} else {
			// A new timer replaces the running one on every start, so returning to the activity
			// restarts the countdown.
			if (timerThread != null)
				timerThread.cancel();
			timerThread = new GoFastCountdownTimer(this);
			timerThread.start();

			if (soundEnabled == 1) {
				// R.string.sound_delay must parse as a long of milliseconds, or parseLong throws
				// NumberFormatException.
				new Handler().postDelayed(
						new SoundStartRunnable(this),
						Long.parseLong(resources
								.getString(R.string.sound_delay)));
			}
		}

		// Track the start of the game
		tracker.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start",
				title, 1);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stop sound effect
		stopSound();

		// Writes the system-wide window animation scale, which needs permission to write system
		// settings.
		Settings.System.putString(getBaseContext().getContentResolver(),
				Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
}
