package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class GoFastOnePlayerGameView extends Activity {
	TextView feedbackView;// for displaying the feedback after the submission of an answer
	ImageView resultImage;// for displaying the ticking status image after the submission of the answer
	private TextView titleView;//title textview
	TextView topTextView;// textview in the top layout of the screen
	private Button questionButton;// for displaying the actual question
	Button answerButton1;// for displaying the first choice
	Button answerButton2;// for displaying the second choice
	Button answerButton3;// for displaying the third choice
	Button answerButton4;// for displaying the fourth choice
	private Button extraButton;
	private Button scoreButton;// displays the score
	Button progressButton;// will display the qid out of the total number of questions
	private Button nextButton;
	private Button backButton;
	private Button menuButton;

	private TextView helpTitleView;
	private TextView helpTextView;
	private Button helpButton;

	TriviaDatabase database;// application's database
	private SharedPreferences preferences;
	String gameTitle;
	String userName;// the name of the player obtained from the intent extras
	String gameId;// the ID of the category obtained from the intent extras
	boolean keyHandled = false;// returned by the onKeyDown method
	private ArrayList allQuestions;// for storing all the questions irrespective of whether they are played by the user or not
	ArrayList<Question> questionPool;// for the purpose of doing calculations on the questions to be played by the current user
	Question currentQuestion;// holds the current question to be displayed
	Random random;// used for selecting a random phrase from the predefined ones when a choice is either correct or incorrect

	HttpClient httpClient;// client for the insert_gotrivia request
	HttpPost httpPost;// used for preparing an HTTP POST request which will be send to the server
	private StringBuffer responseBuffer;// used for storing the server response

	private String[] answerKeys;// the answer keys that are shuffled onto the four answer buttons

	GameSettings settings;// for storing the various settings for the purpose of supporting the toggling of various attributes of the application

	private LinearLayout rootLayout;// the root layout
	LinearLayout questionLayout;// for the question
	LinearLayout answersLayout;// for the answer choices
	LinearLayout timerLayout;// for the timer value and the score
	LinearLayout gameView;
	LinearLayout helpView;
	private LinearLayout helpLayout;

	Resources resources;
	private Handler handler = new Handler();

	Animation slideInAnimation;
	private Animation translateAnimation;

	private AnimationSet animationSet;// holds the translate animation of the answers layout
	LayoutAnimationController layoutAnimation;
	private GoFastOnePlayerGameViewAnimationListener animationListener;// for listening to the start and end of the animation of a translate animation

	MediaPlayer mediaPlayer;

	private String dbVersion;
	OnePlayerTimer timer;

	private View.OnClickListener clickListener = new GoFastButtonClickListener(this);

	int questionIndex = 0;// used for deciding the set of the question to be fetched from the questions array
	int poolSize;// the number of questions in the pool when the questions began to repeat
	boolean repeatingQuestions;// used for finding whether to repeat questions even for the already played set of questions or to create a fresh set of new questions from the entire collection
	private int campaignNo = 1;
	private String userStatus;

	int score = 0;// the current score obtained by the user
	int pointsPerCorrect = 0;// the points to add to the score when a correct answer is given
	boolean saveOnFinish = false;// determines whether the user's played questions are cleared after the answer history is uploaded
	boolean upgradeOnFinish = false;// determines whether the upgrade URL is requested after the answer history is uploaded

	GoogleAnalyticsTracker analytics;
	int soundFlag;// whether sound should be played or not
	int correctSoundFlag;// whether sound should be played when an answer is correct or wrong
	int multiplier = 1;

	private int questionTimerIndex = 1;// for playing the question timer sound
	private int correctSoundIndex = 1;// for playing the correct sound
	private int incorrectSoundIndex = 1;// for playing the incorrect sound
	private int correctSoundId;
	private int questionTimerId;
	private int incorrectSoundId;

	private CharSequence[] correctResponses;// for storing the predefined correct phrases obtained from the resource file
	CharSequence[] incorrectResponses;// for storing the predefined incorrect phrases obtained from the resource file

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = GoogleAnalyticsTracker.getInstance();
		resources = this.getResources();
		// The second argument is the dispatch period in seconds.
		analytics.start("UA-XXXXXXXX-X", 10, this);// set the 'dispatchPeriod' to '10' seconds
		analytics.trackPageView("/Android/Question");

		// creating and preparing an HTTP POST connection
		httpClient = new DefaultHttpClient();
		// This client and POST are prepared in onCreate. Uploads and upgrade requests build their
		// own clients.
		String webServerUrl = resources.getString(R.string.server_path) + "/" + "insert_gotrivia.php";
		httpPost = new HttpPost(webServerUrl);
		responseBuffer = new StringBuffer();

		answerKeys = new String[] { "A", "B", "C", "D" };// the keys for the answers

		setContentView(R.layout.gofastoneplayergameview);
		random = new Random();
		correctResponses = resources.getTextArray(R.array.CorrectResponses);
		incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			userName = extras.getString("user");
			gameId = extras.getString("gameid");
			gameTitle = extras.getString("title");
			userStatus = extras.getString("user_status");
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		database = new TriviaDatabase(this);
		settings = new GameSettings();

		allQuestions = new ArrayList();
		questionPool = new ArrayList();

		questionLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
		timerLayout = (LinearLayout) findViewById(R.id.LinearLayout06);
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);

		questionLayout.setVisibility(LinearLayout.GONE);

		topTextView = (TextView) findViewById(R.id.TextView01);
		feedbackView = (TextView) findViewById(R.id.TextView02);
		titleView = (TextView) findViewById(R.id.TextView03);

		resultImage = (ImageView) findViewById(R.id.ImageView01);
		questionButton = (Button) findViewById(R.id.Button01);

		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button03);
		answerButton3 = (Button) findViewById(R.id.Button04);
		answerButton4 = (Button) findViewById(R.id.Button05);

		extraButton = (Button) findViewById(R.id.Button06);
		scoreButton = (Button) findViewById(R.id.Button07);
		progressButton = (Button) findViewById(R.id.Button08);
		nextButton = (Button) findViewById(R.id.Button09);
		backButton = (Button) findViewById(R.id.Button10);
		menuButton = (Button) findViewById(R.id.Button11);

		gameView = (LinearLayout) findViewById(R.id.gameview);
		helpView = (LinearLayout) findViewById(R.id.gamehelp);
		helpLayout = (LinearLayout) findViewById(R.id.gamehelp1);
		helpButton = (Button) findViewById(R.id.gamehelpbutton);

		helpTitleView = (TextView) findViewById(R.id.gametext1);
		helpTextView = (TextView) findViewById(R.id.gametext3);

		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String appType = resources.getString(R.string.strAppType);
		String baseText = resources.getString(R.string.help_text);
		// packageInfo stays null if the package lookup fails, and the version text reads it
		// directly.
		String versionText = String.format(resources.getString(R.string.display_version_on_help), packageInfo.versionName, appType);
		dbVersion = preferences.getString("dbversion", "");
		String creditsText = resources.getString(R.string.SpecialThanks);

		baseText += "\n\n" + versionText + "\nDB Version:" + dbVersion + "\n\n" + creditsText;
		helpTextView.setText(baseText);

		// for loading the animation for the timer layout
		slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slideInAnimation.setDuration(500);

		// for loading the animation for the answers layout
		answersLayout = (LinearLayout) findViewById(R.id.LinearLayout04);
		animationListener = new GoFastOnePlayerGameViewAnimationListener(this);

		// setting the translate animation
		animationSet = new AnimationSet(true);
		// The view starts one parent height below its final place (Y from 1.0 to 0.0) and slides
		// up in 500 ms. The controller delay of 0 starts every child of the answers layout
		// together.
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(animationListener);
		animationSet.addAnimation(translateAnimation);
		layoutAnimation = new LayoutAnimationController(animationSet, 0.0f);

		// retrieving the sound flag and correct sound flag values from the database
		database.openDatabase();
		// This replaces the GameSettings created above with the stored values. Sound flags and
		// colour and background choices all read from it.
		settings = database.getSettings();
		soundFlag = settings.second;
		correctSoundFlag = settings.first;
		database.close();

		if (appType.equals("Paid"))
			titleView.setText(resources.getString(R.string.application_title_paid));
		else
			titleView.setText(resources.getString(R.string.application_title_lite));

		updateButtonBackgrounds();

		// setting the font color of the labels in the layout
		if (settings.fifth == 1) {
			topTextView.setTextColor(Color.BLACK);
			feedbackView.setTextColor(Color.BLACK);
			titleView.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			answerButton1.setTextColor(Color.BLACK);
			answerButton2.setTextColor(Color.BLACK);
			answerButton3.setTextColor(Color.BLACK);
			answerButton4.setTextColor(Color.BLACK);
			backButton.setTextColor(Color.BLACK);
			menuButton.setTextColor(Color.BLACK);
			helpTitleView.setTextColor(Color.BLACK);
			helpTextView.setTextColor(Color.BLACK);
		}
		else {
			topTextView.setTextColor(Color.WHITE);
			feedbackView.setTextColor(Color.WHITE);
			titleView.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			answerButton1.setTextColor(Color.WHITE);
			answerButton2.setTextColor(Color.WHITE);
			answerButton3.setTextColor(Color.WHITE);
			answerButton4.setTextColor(Color.WHITE);
			backButton.setTextColor(Color.WHITE);
			menuButton.setTextColor(Color.WHITE);
			helpTitleView.setTextColor(Color.WHITE);
			helpTextView.setTextColor(Color.WHITE);
		}

		// When settings.sixth is 1, the opaque backgrounds are used; any other value gives the
		// rounded or transparent ones.
		if (settings.sixth == 1) {
			questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
			titleView.setBackgroundResource(R.drawable.heading_opaque);
			helpTitleView.setBackgroundResource(R.drawable.heading_opaque);
			helpLayout.setBackgroundResource(R.drawable.help_base_opaque);
		}
		else {
			questionLayout.setBackgroundResource(R.drawable.question_round);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer);
			titleView.setBackgroundResource(R.drawable.transparent_background);
			helpTitleView.setBackgroundResource(R.drawable.transparent_background);
			helpLayout.setBackgroundResource(R.drawable.help_base);
		}

		if (getResources().getString(R.string.strAppType).equals("Paid"))
			titleView.setText(R.string.application_title_paid);
		else
			titleView.setText(R.string.application_title_lite);

		extraButton.setTextColor(Color.WHITE);
		scoreButton.setTextColor(Color.WHITE);
		progressButton.setTextColor(Color.WHITE);
		nextButton.setTextColor(Color.WHITE);
		backButton.setBackgroundResource(R.drawable.back);
		menuButton.setBackgroundResource(R.drawable.back);

		// The "/10" total matches the fixed pool size of 10 built by loadQuestions.
		progressButton.setText(questionIndex + 1 + "/10");

		repeatingQuestions = false;
		poolSize = 0;

		database.openDatabase();
		String registrationStatus = database.getReg();
		// This runs only when the register_status preference is set and the database reports
		// registration "yes". The user's played records are replaced by the temporary copy, and
		// the preference is cleared so the copy happens once.
		if ((preferences.getBoolean("register_status", false)) && (registrationStatus.equalsIgnoreCase("yes"))) {
			try {
				database.deleteNonRepeatQuestionsOfUser(userName);
				database.copyTempNonRepeatQuestions(userName);
				preferences.edit().putBoolean("register_status", false).commit();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		database.close();

		// loading and displaying the questions
		loadQuestions();
		showQuestion(questionIndex);
		updateScore();

		answerButton1.setOnClickListener(clickListener);
		answerButton2.setOnClickListener(clickListener);
		answerButton3.setOnClickListener(clickListener);
		answerButton4.setOnClickListener(clickListener);
		extraButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);

		database.openDatabase();
		getResources();
		Bitmap bitmap = database.getBackgroundImage();
		// The same drawable serves as the background of both the game view and the help view.
		BitmapDrawable backgroundImageDrawable = new BitmapDrawable(bitmap);
		database.close();

		rootLayout.setBackgroundDrawable(backgroundImageDrawable);
		helpView.setBackgroundDrawable(backgroundImageDrawable);

		timerLayout.startAnimation(slideInAnimation);
		answersLayout.setLayoutAnimation(layoutAnimation);
	}

	// loads the questions into an array and removes the repeating questions for the current verification
	@SuppressWarnings("unchecked")
	private void loadQuestions() {
		int i = 0;

		do {
			database.openDatabase();
			String appType = getResources().getString(R.string.strAppType);
			allQuestions = database.loadQuestions(GoFastOnePlayerGameView.this, appType);
			database.close();

			// The shuffle happens only once, for a user whose status is "new" and whose
			// start-again flag is not set. When the flag is set, it is toggled instead and the
			// load order is kept. userStatus then becomes "existing", so later passes of the loop
			// never shuffle.
			if (userStatus.equalsIgnoreCase("new")) {
				database.openDatabase();
				boolean isStartAgain = database.isStartAgain();
				database.close();
				if (isStartAgain) {
					database.openDatabase();
					database.toggleStartAgain();
					database.close();
				}
				else {
					Collections.shuffle(allQuestions);
				}
				userStatus = "existing";
			}

			// On the first pass (repeatingQuestions false), only questions the user has not played
			// are added. On later passes, any question is added unless it is among the first
			// poolSize entries. The pool stops growing at 10.
			for (i = 0; i != allQuestions.size(); i++) {
				currentQuestion = (Question) allQuestions.get(i);
				String qId = currentQuestion.questionId;

				// checks whether the current question is already played for the current user or not
				database.openDatabase();
				boolean flag = database.hasNonRepeatQuestion(userName, qId);
				database.close();

				if (!flag) {
					if (!repeatingQuestions) {
						questionPool.add(currentQuestion);
					}
					else if (repeatingQuestions && !hasQuestion(qId)) {
						questionPool.add(currentQuestion);
					}
				}
				else if (flag) {
					if (repeatingQuestions && !hasQuestion(qId)) {
						questionPool.add(currentQuestion);
					}
				}

				// Example: with 4 unplayed questions out of 30, the first pass leaves 4 in the
				// pool and poolSize becomes 4. The next pass skips those 4 and appends other
				// questions until the pool reaches 10.
				if (questionPool.size() == 10) {
					break;
				}
			}

			// A pool short of 10 switches to repeat mode and records how many unplayed questions
			// were found. The loop then reloads the list and runs again. poolSize 0 here means
			// every question had been played, and onStart reacts to that.
			if (questionPool.size() != 10) {
				repeatingQuestions = true;
				poolSize = questionPool.size();
			}
			else {
				break;
			}
		} while (true);
	}

	// checks whether the specified question exists in the pool
	private boolean hasQuestion(String query) {
		boolean flag = false;

		// Only the first poolSize entries are searched. These are the unplayed questions from the
		// first pass. Entries added during a repeat pass are not checked.
		for (int i = 0; i < poolSize; i++) {
			Question question = (Question) questionPool.get(i);
			String qId = question.questionId;
			if (query.equalsIgnoreCase(qId)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	// shows the current question and its four shuffled answer choices
	public final void showQuestion(int questionIndex) {
		// Arrays.asList is backed by answerKeys, so shuffling the list reorders the array itself.
		// Each call starts from the previous call's order, and the four buttons then take the keys
		// in their new order.
		Collections.shuffle(Arrays.asList(answerKeys));
		// questionIndex must be below questionPool.size(). loadQuestions only finishes once the
		// pool holds exactly 10 questions, which fixes the valid range at 0 to 9.
		currentQuestion = (Question) questionPool.get(questionIndex);
		// choice1 holds the question text. choice2 to choice5 are the answers behind keys A to D
		// in setAnswerButton.
		questionButton.setText(currentQuestion.choice1);
		setAnswerButton(answerKeys[0], answerButton1);
		setAnswerButton(answerKeys[1], answerButton2);
		setAnswerButton(answerKeys[2], answerButton3);
		setAnswerButton(answerKeys[3], answerButton4);
	}

	/**
	 * Uses the same settings.sixth choice as the layout backgrounds, so the answer buttons match
	 * the rest of the screen.
	 */
	public final void updateButtonBackgrounds() {
		if (settings.sixth == 1) {
			answerButton1.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton2.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton3.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton4.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}
		else {
			answerButton1.setBackgroundResource(R.drawable.answer_round);
			answerButton2.setBackgroundResource(R.drawable.answer_round);
			answerButton3.setBackgroundResource(R.drawable.answer_round);
			answerButton4.setBackgroundResource(R.drawable.answer_round);
		}
	}

	// sets the text of the specified button with the corresponding choice
	private void setAnswerButton(String key, Button answerButton) {
		if (key.equalsIgnoreCase("A")) {
			answerButton.setText(currentQuestion.choice2);
			answerButton.setTag("A");
		}
		else if (key.equalsIgnoreCase("B")) {
			answerButton.setText(currentQuestion.choice3);
			answerButton.setTag("B");
		}
		else if (key.equalsIgnoreCase("C")) {
			answerButton.setText(currentQuestion.choice4);
			answerButton.setTag("C");
		}
		else if (key.equalsIgnoreCase("D")) {
			answerButton.setText(currentQuestion.choice5);
			answerButton.setTag("D");
		}
	}

	// checks whether the answer is correct or not and displays the corresponding comment
	public final void checkAnswer(String tag, Button button) {
		String correctAnswer;
		int randomNumber;
		currentQuestion = (Question) questionPool.get(questionIndex);
		correctAnswer = currentQuestion.correctAnswer;
		// nextInt(13) returns 0 to 12. Both correctResponses and incorrectResponses must hold at
		// least 13 entries.
		randomNumber = random.nextInt(13);// this number will give a random string from the array containing the predefined comments

		// Each button's tag holds its answer key, so the key picked by the user is compared
		// case-insensitively with the question's correctAnswer.
		if (correctAnswer.equalsIgnoreCase(tag)) {
			button.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);
			feedbackView.setText(correctResponses[randomNumber]);

			if (correctSoundFlag == 1) {
				// getIdentifier returns 0 when no raw resource has that name. The index then wraps
				// back to 1. Example: with correct1 to correct3 present, the sounds play 1, 2, 3,
				// 1, 2, and so on.
				correctSoundId = resources.getIdentifier("correct" + correctSoundIndex, "raw", getPackageName());
				if (correctSoundId == 0) {
					correctSoundIndex = 1;
					correctSoundId = resources.getIdentifier("correct" + correctSoundIndex, "raw", getPackageName());
				}
				correctSoundIndex++;
				playSound(correctSoundId, false);
			}
			// pointsPerCorrect is added per correct answer. With its initial value of 0, the score
			// does not change.
			score += pointsPerCorrect;
		}
		else {
			button.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);
			feedbackView.setText(incorrectResponses[randomNumber]);

			// When settings.third is 1, a wrong answer also marks the button whose tag matches the
			// correct key.
			if (settings.third == 1) {
				if (correctAnswer.equalsIgnoreCase(answerButton1.getTag().toString())) {
					answerButton1.setBackgroundResource(R.drawable.rightans);
				}
				else if (correctAnswer.equalsIgnoreCase(answerButton2.getTag().toString())) {
					answerButton2.setBackgroundResource(R.drawable.rightans);
				}
				else if (correctAnswer.equalsIgnoreCase(answerButton3.getTag().toString())) {
					answerButton3.setBackgroundResource(R.drawable.rightans);
				}
				else if (correctAnswer.equalsIgnoreCase(answerButton4.getTag().toString())) {
					answerButton4.setBackgroundResource(R.drawable.rightans);
				}
			}

			if (correctSoundFlag == 1) {
				playSound(nextIncorrectSound(), false);
			}
		}

		database.openDatabase();
		// The answer is recorded as played, which excludes it from future first-pass pools. The
		// temporary row is deleted before it is re-inserted, so each user and question pair keeps
		// a single temporary row.
		database.insertNonRepeatQuestion(userName, currentQuestion.questionId, button.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.deleteTempNonRepeatQuestion(userName, currentQuestion.questionId);

		// the following adds the questions played for the current round to the temporary non repeat questions collection regardless
		database.insertTempNonRepeatQuestion(userName, currentQuestion.questionId, button.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.close();

		// The upload runs after the local records are written. A failed upload leaves the local
		// history as already stored.
		uploadAnswerHistory(currentQuestion.questionId, userName, button.getTag().toString(), currentQuestion.correctAnswer);
	}

	// enables the four answer choices
	public final void enableAnswers() {
		// Only clickability changes. Text, tags and backgrounds are left as they are.
		answerButton1.setClickable(true);
		answerButton2.setClickable(true);
		answerButton3.setClickable(true);
		answerButton4.setClickable(true);
	}

	//disables the four answer choices
	public final void disableAnswers() {
		answerButton1.setClickable(false);
		answerButton2.setClickable(false);
		answerButton3.setClickable(false);
		answerButton4.setClickable(false);
	}

	// for updating the score on the score button
	public final void updateScore() {
		scoreButton.setText(score + "");
	}

	/**
	 * Cycles through question_timer1, question_timer2 and so on, returning to 1 at the first name
	 * with no raw resource.
	 */
	public final int nextQuestionTimerSound() {
		questionTimerId = resources.getIdentifier("question_timer" + questionTimerIndex, "raw", getPackageName());
		if (questionTimerId == 0) {
			questionTimerIndex = 1;
			questionTimerId = resources.getIdentifier("question_timer" + questionTimerIndex, "raw", getPackageName());
		}
		questionTimerIndex++;
		return questionTimerId;
	}

	/**
	 * Cycles through incorrect1, incorrect2 and so on in the same way as the correct and timer
	 * sounds.
	 */
	public final int nextIncorrectSound() {
		incorrectSoundId = resources.getIdentifier("incorrect" + incorrectSoundIndex, "raw", getPackageName());
		if (incorrectSoundId == 0) {
			incorrectSoundIndex = 1;
			incorrectSoundId = resources.getIdentifier("incorrect" + incorrectSoundIndex, "raw", getPackageName());
		}
		incorrectSoundIndex++;
		return incorrectSoundId;
	}

	// stops the sound that is currently playing
	public final void stopSound() {
		// The player is released and set to null, so later calls to stopSound or playSound never
		// touch a released player.
		if (mediaPlayer != null) {
			if (mediaPlayer.isLooping()) {
				mediaPlayer.setLooping(false);
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// shows a confirmation dialog and determines the behavior of the back button based on the state of this dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. The dialog appears on every back key-down, and the
		// method returns whatever keyHandled holds at that moment.
		if (keyCode == 4)
			new AlertDialog.Builder(this).setMessage("Quit game and return to the main menu?").setPositiveButton("Yes", new GoFastQuitConfirmListener(this))
					.setNegativeButton("No", new GoFastEnableFlagListener(this)).create().show();
		return keyHandled;
	}

	// handles the results returned by the activities started from this screen
	@Override
	protected void onActivityResult(int index, int result, Intent intent) {
		super.onActivityResult(index, result, intent);
		// Request code 1 carries a "Home" extra. Every branch cancels the timer and stops the
		// sound before finishing. The result passed back is "Yes" or "play again" when the extra
		// matches, and "No" for any other value.
		switch (index) {
			case 1:
				if (result == RESULT_OK) {
					String flag = intent.getStringExtra("Home");
					if (flag.equalsIgnoreCase("Yes")) {
						timer.cancel();
						stopSound();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("Home", "Yes");
						setResult(RESULT_OK, resultIntent);
						finish();
					}
					else if (flag.equalsIgnoreCase("play again")) {
						timer.cancel();
						stopSound();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("Home", "play again");
						setResult(RESULT_OK, resultIntent);
						finish();
					}
					else {
						timer.cancel();
						stopSound();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("Home", "No");
						setResult(RESULT_OK, resultIntent);
						finish();
					}
				}
				break;

			// Request code 9 resumes the timer sound after sound_delay milliseconds, but only
			// while sound is on.
			case 9:
				if (soundFlag == 1) {
					new Handler().postDelayed(new GoFastDelayedTimerRunnable(GoFastOnePlayerGameView.this), Long.parseLong(resources.getString(R.string.sound_delay)));
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		analytics.stop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Repeat mode with poolSize 0 means the user had played every question. Resetting
		// repeatingQuestions makes the upgrade dialog show only once for this load.
		if (repeatingQuestions && poolSize == 0) {
			showUpgradeDialog();
			repeatingQuestions = false;
		}
		// A return to an answered question (its clock bar hidden) leaves the screen as it was.
		else if (timerLayout.getVisibility() == View.VISIBLE) {
			// Any earlier timer is cancelled before a new one starts, so a restart never leaves
			// two timers running.
			if (timer != null)
				timer.cancel();
			timer = new OnePlayerTimer(this);
			timer.start();

			if (soundFlag == 1) {
				// sound_delay is parsed as a long and used as the postDelayed delay in
				// milliseconds. A non-numeric resource value would throw NumberFormatException.
				new Handler().postDelayed(new GoFastPlayTimerRunnable(GoFastOnePlayerGameView.this), Long.parseLong(resources.getString(R.string.sound_delay)));
			}
		}
		analytics.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", gameTitle, 1);
	}

	@Override
	protected void onStop() {// stops the playing of the sound on stopping the activity
		super.onStop();
		stopSound();
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}

	// shows a dialog offering the upgrade once all the questions have been played by the current user
	void showUpgradeDialog() {
		// The user's played records are cleared, so the next load builds its pool from all
		// questions again. The completion count for this user goes up by one.
		database.openDatabase();
		int questionCount = database.getQuestionCount();
		database.deleteUserNonRepeatQuestions(userName);
		int completeQuestionCount = database.getCompleteQuestionCount(userName);
		database.updateCompleteQuestionCount(userName, completeQuestionCount + 1);
		String registrationStatus = database.getRegistrationStatus();
		String registerMode = database.getReg();
		// When the register mode is "no", register_status is set to true. After registration,
		// onCreate uses that preference to restore the user's played records from the temporary
		// copy.
		if (registerMode.equalsIgnoreCase("no")) {
			preferences.edit().putBoolean("register_status", true).commit();
		}
		database.close();

		new AlertDialog.Builder(this).setMessage(
				("You've now answered all of the questions" + " in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of " + questionCount + " questions?")).setPositiveButton("Yes", new GoFastUpgradeYesListener(this, questionCount, registrationStatus)).setNegativeButton("No", new GoFastUpgradeNoListener(this, questionCount, registerMode, registrationStatus)).create().show();
	}

	/**
	 * Sends one answer as a single history element inside an allhistory wrapper, posted as the
	 * form field "str".
	 */
	private void uploadAnswerHistory(String questionId, String name, String selectedAnswer, String correctAnswer) {
		SharedPreferences pref = getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
		String deviceId = pref.getString("device_id", null);

		String productId;
		String appType = resources.getString(R.string.strAppType);
		if (appType.equals("Paid"))
			productId = resources.getString(R.string.product_id_paid);
		else
			productId = resources.getString(R.string.product_id_lite);

		HttpClient client = new DefaultHttpClient();
		String serverUrl = resources.getString(R.string.server_path) + "/" + "storehistory.php";
		HttpPost httpPost = new HttpPost(serverUrl);
		StringBuffer responseBuffer = new StringBuffer();

		String xmlData = "<allhistory>";

		// A missing device_id preference is sent as the text "null", because escapeXml maps a null
		// value to that string.
		xmlData += "<history><deviceid>" + escapeXml(deviceId);
		xmlData += "</deviceid><username>" + escapeXml(name);
		xmlData += "</username><productid>" + escapeXml(productId);
		xmlData += "</productid><apptype>" + escapeXml(appType);
		xmlData += "</apptype><ques_id>" + escapeXml(questionId);
		xmlData += "</ques_id><dbversion>" + escapeXml(dbVersion);
		xmlData += "</dbversion><userans>" + escapeXml(selectedAnswer);
		xmlData += "</userans><correct>" + escapeXml(correctAnswer);
		xmlData += "</correct></history>";
		xmlData += "</allhistory>";

		try {
			List nameValuePairs = new ArrayList(1);
			nameValuePairs.add(new BasicNameValuePair("str", xmlData));
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = client.execute(httpPost);

			InputStream responseStream = response.getEntity().getContent();
			// getContentLength is negative when the server gives no length. The body is still read
			// in full in that case.
			int responseLength = (int) response.getEntity().getContentLength();

			if (responseLength < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}

			// receives the response chunk-wise and appends it to a stringbuffer
			byte buffer[] = new byte[256];
			int bytesRead = 0;
			while (true) {
				if ((bytesRead = responseStream.read(buffer)) == -1)
					break;// breaks if end of stream is reached
				responseBuffer.append(new String(buffer, 0, bytesRead));
			}
			responseStream.close();
			responseBuffer.toString();

			// These flags are acted on only after the response has been read. If any exception is
			// caught, both flags stay set.
			if (saveOnFinish) {
				database.openDatabase();
				database.deleteUserNonRepeatQuestions(userName);
				database.close();
				saveOnFinish = false;
			}
			if (upgradeOnFinish) {
				upgradeOnFinish = false;
				requestUpgradeUrl();
			}
		}
		catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);// e.getLocalizedMessage()
																													// is used
																													// to append
																													// an
																													// infomative
																													// error
																													// message
		}
		catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		}
		catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
	}

	// encodes a value as XML character data
	private static String escapeXml(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	// requests the upgrade URL from the server and opens it
	private void requestUpgradeUrl() {
		HttpClient client = new DefaultHttpClient();
		String serverUrl = getResources().getString(R.string.server_path) + "/" + "androidreturnurl.php";
		final HttpPost httpPost = new HttpPost(serverUrl);
		StringBuffer responseBuffer = new StringBuffer();

		try {
			List nameValuePairs = new ArrayList(1);
			String product_id;
			String appType = getResources().getString(R.string.strAppType);
			if (appType.equals("Paid"))
				product_id = getResources().getString(R.string.product_id_paid);
			else
				product_id = getResources().getString(R.string.product_id_lite);
			nameValuePairs.add(new BasicNameValuePair("productid", product_id));
			nameValuePairs.add(new BasicNameValuePair("apptype", appType));
			nameValuePairs.add(new BasicNameValuePair("param_type", "upgrade"));
			// Only the connection timeout is set, at 20000 ms. The read has no timeout set here.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = client.execute(httpPost);

			InputStream responseStream = response.getEntity().getContent();
			int responseLength = (int) response.getEntity().getContentLength();

			if (responseLength < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}

			// receives the response chunk-wise and appends it to a stringbuffer
			byte buffer[] = new byte[256];
			int bytesRead = 0;
			while (true) {
				if ((bytesRead = responseStream.read(buffer)) == -1)
					break;// breaks if end of stream is reached
				responseBuffer.append(new String(buffer, 0, bytesRead));
			}
			responseStream.close();
			// The URL is opened only when the response has a positive Content-Length. An unknown
			// length takes the error branch even if a body was read.
			if (responseLength > 0) {// there's an appropriate response from the server
				String marketUrl = responseBuffer.toString();
				Uri uri = Uri.parse(marketUrl);
				Intent upgradeIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(upgradeIntent);
			}
			else {
				// displays an error message
				handler.post(new ServerErrorRunnable(this));
			}
		}
		catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);// e.getLocalizedMessage()
																													// is used
																													// to append
																													// an
																													// infomative
																													// error
																													// message
		}
		catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		}
		catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
	}

	/**
	 * Any previous player is stopped and released first, so only one sound plays at a time.
	 */
	public final void playSound(int resId, boolean playLooped) {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// MediaPlayer.create returns null when the resource cannot be prepared. In that case no
		// sound plays and mediaPlayer stays null.
		mediaPlayer = MediaPlayer.create(this, resId);

		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(new MediaErrorListener(this, resId, playLooped));
			mediaPlayer.setLooping(playLooped);
			mediaPlayer.start();
		}
	}
}
