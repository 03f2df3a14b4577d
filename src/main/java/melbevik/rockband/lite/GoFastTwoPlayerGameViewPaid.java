/*
 * Runs one two-player trivia game, in which up to ten questions are picked from the database and
 * each is answered first by player 1 and then by player 2 before the shared index moves on.
 * loadQuestions fills questions, showQuestion and bindAnswer put one question on screen with its
 * answers in shuffled positions, and checkAnswer scores a pick and records it in the database
 * under the player on turn. nextTurn and showTurnDialog switch playerTurn and then either start a
 * fresh countdown or open TwoPlayerGameResult, whose reply onActivityResult hands back to the
 * caller. The listener, runnable and timer objects created here call back into the public final
 * methods. The state they all share is questionTimer, playerTurn, questionIndex and the single
 * mediaPlayer.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoFastTwoPlayerGameViewPaid extends Activity {
    /**
     * 1 turns on the looping question timer sound; onCreate copies it from settings.second.
     */
    int timerSoundEnabled;
    /**
     * 1 turns on the correct and incorrect answer sounds; onCreate copies it from settings.first.
     */
    int betSoundEnabled;
    
    /**
     * Feedback lines for a wrong pick. checkAnswer indexes this array with a value from 0 to 12,
     * so it needs at least 13 entries.
     */
    CharSequence[] incorrectResponses;
    private Button questionButton;
	/**
	 * Every question the database returned on the last pass of loadQuestions; showRepeatDialog
	 * reports its size as the total.
	 */
	private ArrayList questionList;
	private String userStatus1, userStatus2;
    /**
     * Countdown for the current turn, created in onStart and nextTurn. onMenuAction and
     * onActivityResult cancel it without a null check, so it must exist before they run.
     */
    GoFastCountdownTimer2 questionTimer;
    /**
     * Feedback lines for a correct pick; like incorrectResponses, it needs at least 13 entries for
     * checkAnswer's random index.
     */
    private CharSequence[] correctResponses;

    int gameFlag = 1;

    LinearLayout gameView;
    LinearLayout gameHelp;

    private Button menuButton;
    private Button player1ScoreButton;
    private Button progressButton;
    private Button replayButton;
    private Button backButton;
    private Button helpReturnButton;

    private LinearLayout topPanel;

    /**
     * onKeyDown returns this for every key. Nothing in this class assigns it, so it holds the
     * boolean default false unless it is set from outside.
     */
    boolean backKeyConsumed;
    /**
     * At most one player exists at a time: playSound releases the previous player before creating
     * another, and stopSound releases it and clears the field.
     */
    private MediaPlayer mediaPlayer;
    private int timerSoundId;
    private int betCorrectSoundId;
    private int betIncorrectSoundId;

    private Button helpButton;
    private LinearLayout helpPanel;
    private TextView gameText1;
    private TextView gameText3;
    private SharedPreferences preferences; 

    private AnimationSet animationSet;
    private Animation translateAnimation;
    private GoFastTwoPlayerGameViewPaidAnimationListener slideAnimationListener;
	GoogleAnalyticsTracker tracker;
	
    HttpClient httpClient;
	HttpPost httpPost;
	
	private StringBuffer logBuffer;
        
    Resources resources;
    
    Button answerButtonA;
    Button answerButtonB;
    Button answerButtonC;
    Button answerButtonD;
    LinearLayout questionPanel;
	LinearLayout timerPanel;
	ImageView questionImage;
    TextView headerText;
    TextView feedbackText;
    private TextView titleLabel;
    
	/**
	 * Letters A to D in the order they are handed to buttons A to D; showQuestion shuffles it in
	 * place for each question.
	 */
	private String[] answerLetters;
        
    TriviaDatabase dbHelper;
    GameSettings settings;

    // Question variables
    Question currentQuestion;
    /**
     * Questions for this game, capped at 10. When questionsRepeating is true, the first
     * repeatLimit entries are the unplayed ones and the rest are repeats.
     */
    ArrayList<Question> questions;

    Random random;

    // Layout animation
    LayoutAnimationController layoutAnimation;
    Animation slideInAnimation;
    LinearLayout answersLayout;

    String user1;
    String user2;
    String gameId;
    String gameTitle;
    
    /**
     * Shared by both players; it advances only when the turn passes back to player 1.
     */
    int questionIndex = 0;
    /**
     * Only 1 and 2 are used; nextTurn flips between them.
     */
    int playerTurn  = 1; // Player 1 always starts first
    int score1 = 0;
    int score2 = 0;
    /**
     * Amount that checkAnswer adds to the matching score for a correct pick; the initializer sets
     * it to 0.
     */
    int points1PerCorrect = 0;
    int points2PerCorrect = 0;
    
    /**
     * Suffix of the next raw sound to try. Each getter wraps it back to 1 when no resource has
     * that suffix.
     */
    private int timerSoundIndex = 1;
    private int betCorrectSoundIndex = 1;
    private int betIncorrectSoundIndex = 1;

    /**
     * Set by loadQuestions when a single pass over the database cannot find 10 unplayed questions.
     */
    private boolean questionsRepeating;

	/**
	 * Number of unplayed questions found before repeating began. containsQuestion searches only
	 * this many entries, and nextTurn opens the repeat dialog when questionIndex reaches it.
	 */
	private int repeatLimit;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = GoogleAnalyticsTracker.getInstance();
    	resources = getResources();
		// Starts the analytics tracker with a dispatch period of 10 seconds, then logs the first
		// question view.
		tracker.start("UA-00000000-0", 10, this);
		tracker.trackPageView("/Android/Question");
		
		httpClient = new DefaultHttpClient();
		String pathToOurPhpFile = resources.getString(R.string.server_path);
		// The POST target is the server_path string resource with /insert_gotrivia.php appended.
		String urlOfPostRequest = pathToOurPhpFile  + "/insert_gotrivia.php";		
		httpPost =  new HttpPost(urlOfPostRequest);
		
    	logBuffer = new StringBuffer();
		answerLetters = new String[]{"A", "B", "C", "D"};
    	
    	setContentView(R.layout.gofastoneplayergameview);
    	
    	random = new Random();
        
        correctResponses = resources.getTextArray(R.array.CorrectResponses);
    	incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
        
        // Attempt to get the intent's extra variables;
    	Bundle getValues = getIntent().getExtras();
        // Without extras, the user and game fields stay null. loadQuestions calls equalsIgnoreCase
        // on userStatus1, so callers must supply user_status1.
        if(getValues != null) {
	        user1 = getValues.getString("user1");
	        user2 = getValues.getString("user2");
	    	gameId = getValues.getString("gameid");
    		gameTitle = getValues.getString("title");
        	userStatus1 = getValues.getString("user_status1");
	        userStatus2 = getValues.getString("user_status2");
        }
        // The hardware volume keys then adjust the music stream, which is the stream
        // MediaPlayer.create plays on by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);        
        
        dbHelper = new TriviaDatabase(this);
        settings = new GameSettings();
        questionList = new ArrayList();
        questions = new ArrayList();
        
        // Get layouts that need to show their background
        topPanel = (LinearLayout) findViewById(R.id.LinearLayout01);
        questionPanel = (LinearLayout) findViewById(R.id.LinearLayout03);
        timerPanel = (LinearLayout) findViewById(R.id.LinearLayout06);
        
        // The question panel starts hidden, and nextTurn hides it again at the start of every new
        // turn.
        questionPanel.setVisibility(View.GONE);
        
        headerText = (TextView) findViewById(R.id.TextView01);
        feedbackText = (TextView) findViewById(R.id.TextView02);
        titleLabel = (TextView) findViewById(R.id.TextView03);
        questionImage = (ImageView) findViewById(R.id.ImageView01);
        questionButton = (Button) findViewById(R.id.Button01);
        answerButtonA = (Button) findViewById(R.id.Button02);
        answerButtonB = (Button) findViewById(R.id.Button03);
        answerButtonC = (Button) findViewById(R.id.Button04);
        answerButtonD = (Button) findViewById(R.id.Button05);
        
        menuButton = (Button) findViewById(R.id.Button06);
        
        player1ScoreButton = (Button) findViewById(R.id.Button07);
        progressButton = (Button) findViewById(R.id.Button08);
        
        replayButton = (Button) findViewById(R.id.Button09);
        backButton = (Button) findViewById(R.id.Button10);
        helpReturnButton = (Button) findViewById(R.id.Button11);

        gameView = (LinearLayout) findViewById(R.id.gameview);
    	gameHelp = (LinearLayout) findViewById(R.id.gamehelp);
        
        helpPanel = (LinearLayout) findViewById(R.id.gamehelp1);                
        helpButton = (Button) findViewById(R.id.gamehelpbutton);
        gameText1 = (TextView) findViewById(R.id.gametext1);
        
    	gameText3 = (TextView) findViewById(R.id.gametext3);     
        
    	PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }    
    	preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        String appPriority = resources.getString(R.string.strAppType);
    	String helpText = resources.getString(R.string.help_text);
    	String versionText = String.format(resources.getString(R.string.display_version_on_help),pi.versionName, appPriority);
    	String dBVersion = preferences.getString("dbversion", "");
    	String thanks = resources.getString(R.string.SpecialThanks);
    	
    	// The help text joins four parts: the help string, the version line, the database version
    	// saved under the dbversion preference (empty if never saved) and the thanks text.
    	String HelpString = helpText + "\n\n" + versionText + "\nDB Version:" + dBVersion + "\n\n" + thanks; 
        gameText3.setText(HelpString);

        // Load animations from resources
        slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        // A half-second slide from the left, used on the question button here and on timerPanel at
        // each later turn.
        slideInAnimation.setDuration(500);
        
        answersLayout = (LinearLayout) findViewById(R.id.LinearLayout04);
        slideAnimationListener = new GoFastTwoPlayerGameViewPaidAnimationListener(this);
        
        animationSet = new AnimationSet(true);
        
        // Only the Y offset changes, from one parent height below down to the resting place, so
        // the answers rise from the bottom.
        translateAnimation = new TranslateAnimation(
        		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
        		Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(slideAnimationListener);
        animationSet.addAnimation(translateAnimation);
        
        // A delay of 0 makes every answer button slide up at the same time rather than one after
        // another.
        layoutAnimation = new LayoutAnimationController(animationSet, 0.00f);

        
        // Get game sound settings
        dbHelper.openDatabase();
        settings = dbHelper.getSettings();
        
        timerSoundEnabled = settings.second;
        betSoundEnabled = settings.first;
    	
        dbHelper.close();
        
        // Reset before loadQuestions, which sets them if it has to fall back to repeated
        // questions.
        questionsRepeating = false;
        repeatLimit = 0;
        
        dbHelper.openDatabase();
        String registered_status = dbHelper.getReg();
    	// This runs only when an earlier showRepeatDialog set register_status while the
    	// registration value read "no", and that value now reads "yes". Each player's non-repeat
    	// rows are then rebuilt from the temp rows that checkAnswer keeps, and the flag is
    	// cleared.
    	if (preferences.getBoolean("register_status", false) && 
    			registered_status.equalsIgnoreCase("yes")) {
    		try{
    			dbHelper.deleteNonRepeatQuestionsOfUser(user1);
    			dbHelper.deleteNonRepeatQuestionsOfUser(user2);      
    			dbHelper.copyTempNonRepeatQuestions(user1);
    			dbHelper.copyTempNonRepeatQuestions(user2);
    			preferences.edit().putBoolean("register_status", false).commit();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	dbHelper.close();
    	
    	// Get questions from the database
        loadQuestions();

        // Index 0 is shown at once, so loadQuestions must have produced at least one question.
        showQuestion(questionIndex);
        updateScoreLabels();
        
        // Show the title matching the application type
        if (appPriority.equals("Paid")) {
        	titleLabel.setText(resources.getString(R.string.application_title_paid));
        } else {
        	titleLabel.setText(resources.getString(R.string.application_title_lite));
        }
        
        // Update answer backgrounds
        updateAnswerBackgrounds();        
        
        // settings.fifth == 1 selects black text; any other value selects white.
        if (settings.fifth == 1) {
        	headerText.setTextColor(0xFF000000);
        	feedbackText.setTextColor(0xFF000000);
    	    titleLabel.setTextColor(0xFF000000);
    	    questionButton.setTextColor(0xFF000000);
            answerButtonA.setTextColor(0xFF000000);
            answerButtonB.setTextColor(0xFF000000);
            answerButtonC.setTextColor(0xFF000000);
            answerButtonD.setTextColor(0xFF000000);                
            backButton.setTextColor(0xFF000000);
            helpReturnButton.setTextColor(0xFF000000);
            gameText1.setTextColor(0xFF000000);
            gameText3.setTextColor(0xFF000000);
        } else {
        	headerText.setTextColor(0xFFFFFFFF);
        	feedbackText.setTextColor(0xFFFFFFFF);
    	    titleLabel.setTextColor(0xFFFFFFFF);
    	    questionButton.setTextColor(0xFFFFFFFF);
            answerButtonA.setTextColor(0xFFFFFFFF);
            answerButtonB.setTextColor(0xFFFFFFFF);
            answerButtonC.setTextColor(0xFFFFFFFF);
            answerButtonD.setTextColor(0xFFFFFFFF);                
            backButton.setTextColor(0xFFFFFFFF);
            helpReturnButton.setTextColor(0xFFFFFFFF);
            gameText1.setTextColor(0xFFFFFFFF);
            gameText3.setTextColor(0xFFFFFFFF);
        }
        
        // Set panel backgrounds for the opaque setting
        if (settings.sixth == 1) {
        	questionPanel.setBackgroundResource(R.drawable.question_view_opaque);        	
        	timerPanel.setBackgroundResource(R.drawable.question_view_timer_opaque);
        	titleLabel.setBackgroundResource(R.drawable.heading_opaque);    	
        	gameText1.setBackgroundResource(R.drawable.heading_opaque);
        	helpPanel.setBackgroundResource(R.drawable.help_base_opaque);        	
        } else {
	    	questionPanel.setBackgroundResource(R.drawable.question_round);
	    	timerPanel.setBackgroundResource(R.drawable.question_view_timer);
        	titleLabel.setBackgroundResource(R.drawable.transparent_background);     	
        	gameText1.setBackgroundResource(R.drawable.transparent_background);
        	helpPanel.setBackgroundResource(R.drawable.help_base);
    	}
        
    	// These four buttons keep white text whatever settings.fifth holds.
    	menuButton.setTextColor(0xFFFFFFFF);
    	player1ScoreButton.setTextColor(0xFFFFFFFF);
        progressButton.setTextColor(0xFFFFFFFF);
        replayButton.setTextColor(0xFFFFFFFF);
    	
        backButton.setBackgroundResource(R.drawable.back);
        helpReturnButton.setBackgroundResource(R.drawable.back);

        // Every button shares one listener object. It comes from a field initializer, so it
        // already exists when onCreate runs.
        answerButtonA.setOnClickListener(buttonClickListener);
        answerButtonB.setOnClickListener(buttonClickListener);
        answerButtonC.setOnClickListener(buttonClickListener);
        answerButtonD.setOnClickListener(buttonClickListener);
        menuButton.setOnClickListener(buttonClickListener);        
        replayButton.setOnClickListener(buttonClickListener); 
        backButton.setOnClickListener(buttonClickListener);
        helpReturnButton.setOnClickListener(buttonClickListener);
        helpButton.setOnClickListener(buttonClickListener);
        
        dbHelper.openDatabase();
        getResources();
        // One bitmap read from the database becomes the background of both the game view and the
        // help view.
        Bitmap bitmap = dbHelper.getBackgroundImage();
        
        BitmapDrawable bm = new BitmapDrawable(bitmap);
        dbHelper.close();
        topPanel.setBackgroundDrawable(bm);
        gameHelp.setBackgroundDrawable(bm);

    	// Only this first turn sets the layout animation here; nextTurn sets it again before each
    	// later turn.
    	questionButton.startAnimation(slideInAnimation);
		answersLayout.setLayoutAnimation(layoutAnimation);

    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	tracker.stop();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// The back key only opens a confirmation, and the Yes and No listeners decide what
    	// follows.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Ask dialog if we should go back
    		new AlertDialog.Builder(this)
    		.setMessage("Quit game and return to the main menu?")
    		.setPositiveButton("Yes",new TwoPlayerHomeListener(this))
    		.setNegativeButton("No", new TwoPlayerResumeFlagListener(this)).create().show();
    	}
    	return backKeyConsumed;
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// Create the timer    	    	
    		
    	if (questionsRepeating && repeatLimit == 0) {
    		showRepeatDialog();   		
    		questionsRepeating = false;
    	} else {
	    	// onStart also runs when the activity comes back from the result screen or another
	    	// activity, so any older timer is cancelled before a new one replaces it.
	    	if (questionTimer != null)
	    		questionTimer.cancel();
	    	questionTimer = new GoFastCountdownTimer2(this);
	    	questionTimer.start();
	    	
	    	// Play the question timer sound effect after a delay
			if (timerSoundEnabled == 1) {
				Handler handler = new Handler();
				// The delay is the sound_delay string resource parsed as milliseconds. A
				// non-numeric value throws NumberFormatException here.
				handler.postDelayed(new TwoPlayerNextRunnable(this), Long.parseLong(resources.getString(R.string.sound_delay)));
			}
    	}
		// An event is logged on every onStart, not only on the first one.
		tracker.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", gameTitle, 2);

    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	// Any sound stops whenever the activity leaves the screen.
    	stopSound();
		// Writes the system-wide window animation scale setting as "0" each time the activity
		// stops.
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "0");
    }
    
    /**
     * Every tap in this activity goes through this one listener, which calls back into the public
     * methods below.
     */
    private View.OnClickListener buttonClickListener = new GoFastTwoPlayerButtonListener(this);        
    

	/**
	 * Check whether the question is already among the loaded repeat questions
	 */
	private boolean containsQuestion(String questionId) {
    	// Only the first repeatLimit entries are searched, which are the unplayed questions from
    	// the first pass. Ids are compared ignoring case, and with repeatLimit 0 the result is
    	// false.
    	boolean result = false;
    	
    	// Traverse the list of loaded repeat questions
    	for (int i = 0; i < repeatLimit; i++) {
    		if (questionId.equalsIgnoreCase(
    				((Question) questions.get(i)).questionId)) {
    			result = true;
    			break;
    		}
    	}
    	
    	return result;
    }

	/**
	 * Bind the question data of the given index to the view
	 * @param index
	 */
	private void showQuestion(int index) {
		// Arrays.asList is backed by the array, so the shuffle reorders answerLetters itself.
		Collections.shuffle(Arrays.asList(answerLetters));
		
		// Get the question at the given index
    	currentQuestion = (Question) questions.get(index);		
    	
    	// Bind the question to the buttons
    	questionButton.setText(currentQuestion.choice1);
    	
    	// For example, letters shuffled to C, A, D, B put choice4 on button A tagged "C" and
    	// choice2 on button B tagged "A". checkAnswer compares these tags, not the button
    	// positions.
    	bindAnswer(answerLetters[0], answerButtonA);
    	bindAnswer(answerLetters[1], answerButtonB);
    	bindAnswer(answerLetters[2], answerButtonC);
    	bindAnswer(answerLetters[3], answerButtonD);
    }

	/**
	 * Sets the text and the letter tag together, so a tag always names the answer shown. A letter
	 * other than A to D leaves the button unchanged.
	 */
	private void bindAnswer(String randomLetter, Button button) {
		if (randomLetter.equalsIgnoreCase("A")) {
    		button.setText(currentQuestion.choice2);
    		button.setTag("A");
    	} else if (randomLetter.equalsIgnoreCase("B")) {
    		button.setText(currentQuestion.choice3);
    		button.setTag("B");
    	} else if (randomLetter.equalsIgnoreCase("C")) {
    		button.setText(currentQuestion.choice4);
    		button.setTag("C");
    	} else if (randomLetter.equalsIgnoreCase("D")) {
    		button.setText(currentQuestion.choice5);
    		button.setTag("D");
    	}
	}
    
    /**
     * Update the answer button backgrounds 
     * based on the opaque setting
     */
    private void updateAnswerBackgrounds() {
        if (settings.sixth == 1) {
	        answerButtonA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
	        answerButtonB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
	        answerButtonC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
	        answerButtonD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		} else {
	        answerButtonA.setBackgroundResource(R.drawable.answer_round); 
	        answerButtonB.setBackgroundResource(R.drawable.answer_round); 
	        answerButtonC.setBackgroundResource(R.drawable.answer_round); 
	        answerButtonD.setBackgroundResource(R.drawable.answer_round); 
		}
    }   	    

    
    /**
     * Update the score labels
     */
    private void updateScoreLabels() {
    	// The single score button shows only the score of the player on turn.
    	if (playerTurn == 1) {
    		player1ScoreButton.setText("" + score1);
    	}
    	else if (playerTurn == 2) {
    		player1ScoreButton.setText("" + score2);
    	}
        // Progress counts questions, not turns, so both players see the same n on one question.
        // The 10 matches the cap in loadQuestions.
        progressButton.setText((questionIndex + 1) + "/10");
    }
    
    /**
     * Load the questions from the database
     */
    private void loadQuestions() {
        // stop never changes, so the loop ends only through the break once questions holds 10
        // entries.
        boolean stop = true;
        do {
	    	dbHelper.openDatabase();
	        // Each pass reloads the full list for this app type from the database.
	        questionList = dbHelper.loadQuestions(this, getResources().getString(R.string.strAppType));
	        dbHelper.close();
	        
	        // Shuffle the question list if this is a new user
	        if(userStatus1.equalsIgnoreCase("new")){
	        	
	            dbHelper.openDatabase();
	            // For a new first player the list is shuffled, unless isStartAgain reports true;
	            // then that flag is toggled and the database order is kept. userStatus1 becomes
	            // "existing", so later passes keep the database order.
	            boolean available = dbHelper.isStartAgain();
	            dbHelper.close();	            
	            
	            if(available){
	                dbHelper.openDatabase();
	                dbHelper.toggleStartAgain();
	                dbHelper.close();	            	
	            } else {
		        	Collections.shuffle(questionList);
	            }
	        	userStatus1 = "existing";
	        }
			
			// Make sure only new/repeat questions are loaded
	        for (int i = 0; i != questionList.size(); i++) {  			
	        	currentQuestion = (Question) questionList.get(i);
	        	String questionId = currentQuestion.questionId;
	
	        	boolean result1, result2; 
	        	// Only user1's history is read, so player 2's earlier answers have no effect on
	        	// which questions are picked.
	        	dbHelper.openDatabase();
	        	result1 = dbHelper.hasNonRepeatQuestion(user1, questionId);
	        	result2 = dbHelper.hasPlayedQuestion(user1, questionId);
	        	dbHelper.close();
	        	
	        	// Mechanism for question repeating 
	    		if (result2 && !questionsRepeating) // check if user has played this question recently
	        	{
	    			// Recently played, skip
	        	}
	    		else {
	    			// New question
		    		if (result1 == false) {
		    			if (questionsRepeating == false) {
		    				// Since not repeating, just add all questions
		    				questions.add(currentQuestion);
		    			} else if (questionsRepeating == true){
		    				// Only add questions if not existing in repeat questions
		    				if (!containsQuestion(questionId)) {
		    		    		questions.add(currentQuestion);
		    				}
		    			}
		    		} else {
		    			// Repeat question
		    			if (result1 == true && questionsRepeating == true) {
		    				// Only add questions if not existing in repeat questions
		    				if (!containsQuestion(questionId)) {
				    			questions.add(currentQuestion);
		    				}
		    			}
		    		}
	    			
	    		}
	        	
	        	// Check if limit is hit
	        	if (questions.size() == 10) {
	        		break;
	        	}
			}
			
			// If the limit is hit, stop loading from database			
			if (questions.size() == 10) {			
				break;
			}
			
			questionsRepeating = true;
			// For example, if the first pass finds 7 unplayed questions, repeatLimit becomes 7 and
			// the next pass fills indices 7 to 9 with repeats.
			repeatLimit = questions.size();			
        } while (stop);
    }
    
    /**
     * Show the dialog that announces the questions will be repeated
     */
    private void showRepeatDialog() {
        dbHelper.openDatabase();
        
        // This count is the size of the last full list loaded, not the number of questions in this
        // game.
        int questionSize = questionList.size();
        // Clearing user1's non-repeat rows means hasNonRepeatQuestion no longer excludes those
        // questions in later loads.
        dbHelper.deleteUserNonRepeatQuestions(user1);
        dbHelper.getCompleteQuestionCount(user1);
        String s = dbHelper.getReg();
        // register_status is set only while the registration value reads "no"; onCreate acts on it
        // once the value reads "yes".
        if(s.equalsIgnoreCase("no")){
        	preferences.edit().putBoolean("register_status", true).commit();
        }
        dbHelper.close();
        
        String topic = resources.getString(R.string.application_topic);
        new AlertDialog.Builder(this)
        .setMessage("All " + questionSize + " " + topic + " questions have been used. Questions now will be repeated.")
        .setPositiveButton("Ok", new TwoPlayerChallengeResponseListener(this, s)).create().show();
    }   
    
    /**
	 * Enable all answer buttons
	 */
	public final void enableAnswers() {
		// Reverses disableAnswers; nextTurn calls it before starting each new countdown.
		answerButtonA.setClickable(true);
		answerButtonB.setClickable(true);
		answerButtonC.setClickable(true);
		answerButtonD.setClickable(true);
	}

    /**
     * Handler for the menu choice: 1 continues, 2 flags the question
     * @param index Choice index
     */
	public final void onMenuAction(int index) {
		// Stop the timer and any playing sound
		questionTimer.cancel();
		// The timer is cancelled for every index, so a value other than 1 or 2 leaves the turn
		// stopped with no dialog.
		stopSound();
		
		if (index == 1) {			
			// Continuing goes straight to the turn hand-over between players.
			showTurnDialog();
		}
		else if (index == 2) {			
			new AlertDialog.Builder(GoFastTwoPlayerGameViewPaid.this)
			.setTitle("")
			.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
			.setPositiveButton("OK", new TwoPlayerFlagListener(this))
			.setNegativeButton("Cancel", new TwoPlayerRetryListener(this))
			.create().show();
		}
	}

	/**
	 * Play the given sound with an option to repeat
	 * @param resource
	 * @param repeat
	 */
	public final void playSound(int resource, boolean repeat) {
    	// Releasing the previous player first means only one sound plays at a time.
    	if (mediaPlayer != null) {
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	
    	// MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
    	// plays.
    	mediaPlayer = MediaPlayer.create(this, resource);
    	if (mediaPlayer != null) {
    		mediaPlayer.setLooping(repeat);
    		mediaPlayer.start();
    	}
	}   
    
    /**
     * Check the user's answer
     * @param res
     * @param origin
     */
    public final void checkAnswer(String res, Button origin) {
        // res is the tag letter of the tapped button, compared ignoring case with the question's
        // correct letter.
        currentQuestion = (Question) questions.get(questionIndex);
        
        String remote_answer = currentQuestion.correctAnswer;
        // nextInt(13) yields 0 to 12 and picks the feedback line for either outcome.
        int randomInt = random.nextInt(13);
        	
        if (remote_answer.equalsIgnoreCase(res)) {
        	origin.setBackgroundResource(R.drawable.rightans);
        	questionImage.setImageResource(R.drawable.right);
        	
        	feedbackText.setText(correctResponses[randomInt]);
        	
        	// Only the player on turn scores; if playerTurn were neither 1 nor 2, neither score
        	// would change.
        	if (playerTurn == 1)
	        	score1 += points1PerCorrect;
        	else if (playerTurn == 2)
	        	score2 += points2PerCorrect;
        	
	        // Play the bet_big_correct sound
			if (betSoundEnabled == 1) {
				playSound(getBetCorrectSoundResource(), false);
			}
        }
        else {
        	origin.setBackgroundResource(R.drawable.wrongans);
        	questionImage.setImageResource(R.drawable.wrong);
        	feedbackText.setText(incorrectResponses[randomInt]);
        	
        	// When settings.third == 1, a wrong pick also highlights the correct button, found by
        	// its tag because the shuffle moved it.
        	if (settings.third == 1) {
	        	if (remote_answer.equalsIgnoreCase(answerButtonA.getTag().toString())) {
	        		answerButtonA.setBackgroundResource(R.drawable.rightans);
	        	} else if (remote_answer.equalsIgnoreCase(answerButtonB.getTag().toString())) {
	        		answerButtonB.setBackgroundResource(R.drawable.rightans);
	        	} else if (remote_answer.equalsIgnoreCase(answerButtonC.getTag().toString())) {
	        		answerButtonC.setBackgroundResource(R.drawable.rightans);
	        	} else if (remote_answer.equalsIgnoreCase(answerButtonD.getTag().toString())) {
	        		answerButtonD.setBackgroundResource(R.drawable.rightans);
	        	}
        	}
        	
	        // Play the bet_big_incorrect sound
			if (betSoundEnabled == 1) {
				// Uses the same wrap-around lookup as getBetIncorrectSoundResource, but written
				// out in place.
				betIncorrectSoundId = resources.getIdentifier("bet_big_incorrect" + betIncorrectSoundIndex, "raw", getPackageName());
				if (betIncorrectSoundId == 0) {
					betIncorrectSoundIndex = 1;
					betIncorrectSoundId = resources.getIdentifier("bet_big_incorrect" + betIncorrectSoundIndex, "raw", getPackageName());
				}
				betIncorrectSoundIndex++;
				playSound(betIncorrectSoundId, false);
			}
        }
        
        // The answer is recorded under the player on turn; insertNonRepeatQuestion feeds
        // hasNonRepeatQuestion in later loads.
        dbHelper.openDatabase();
        if (playerTurn == 1) {
			dbHelper.insertNonRepeatQuestion(user1, currentQuestion.questionId, origin.getTag().toString(), currentQuestion.correctAnswer, gameId);        
        	// Deleting before inserting leaves one temp row per player and question, holding the
        	// latest pick; onCreate copies these rows back after re-registration.
        	dbHelper.deleteTempNonRepeatQuestion(user1, currentQuestion.questionId);
        	dbHelper.insertTempNonRepeatQuestion(user1, currentQuestion.questionId, origin.getTag().toString(), currentQuestion.correctAnswer, gameId);
        }
        else if (playerTurn == 2) {
			dbHelper.insertNonRepeatQuestion(user2, currentQuestion.questionId, origin.getTag().toString(), currentQuestion.correctAnswer, gameId);        
        	dbHelper.deleteTempNonRepeatQuestion(user2, currentQuestion.questionId);
        	dbHelper.insertTempNonRepeatQuestion(user2, currentQuestion.questionId, origin.getTag().toString(), currentQuestion.correctAnswer, gameId);
        }
		dbHelper.close();
    }
    
    /**
     * Disable all answer buttons
     */
	public final void disableAnswers() {
		// Taps are ignored while the buttons stay visible with their right or wrong backgrounds.
		answerButtonA.setClickable(false);
		answerButtonB.setClickable(false);
		answerButtonC.setClickable(false);
		answerButtonD.setClickable(false);
	}
	
	
	/**
	 * Switch to the other player and show the next question,
	 * or the results after the last one
	 */
	public final void nextTurn() {
		// Flipping the turn first means player 2 next replays the same index and player 1 next
		// moves on, so both players answer every question.
		if (playerTurn == 1) {
			playerTurn = 2;			
		}
		else if (playerTurn == 2) {
			playerTurn = 1;
		}
		
		// This is true while more questions remain after the current index.
		if (questionIndex != questions.size() - 1) {	
			
			if (playerTurn == 1) {	
				questionIndex++;				
				showQuestion(questionIndex);
				updateAnswerBackgrounds();
				updateScoreLabels();
			}
			else if (playerTurn == 2) {
				// Just update the screen
				showQuestion(questionIndex);
				updateAnswerBackgrounds();
				updateScoreLabels();
			}
			
			// If question index reached a repeat threshold
			if (questionsRepeating && repeatLimit == questionIndex && playerTurn == 1) {
				showRepeatDialog();            		
			} else {
		    	// Show new question
		    	questionPanel.setVisibility(View.GONE);
		        timerPanel.setVisibility(View.VISIBLE);
		        
		        answersLayout.setVisibility(View.VISIBLE);
		        answersLayout.setLayoutAnimation(layoutAnimation);
		        
		        timerPanel.startAnimation(slideInAnimation);
		        enableAnswers();
		        if (timerSoundEnabled == 1) playSound(getTimerSoundResource(), true);
		        
		        questionTimer = new GoFastCountdownTimer2(this);
		        questionTimer.start();
		        
		        tracker.trackPageView("/Android/Question");
			}
		}
		else {
			// Player 2 still gets a turn on the last question; after that the turn is player 1's
			// again and the game ends.
			if (playerTurn == 2) { // User 2
				showQuestion(questionIndex);
				updateAnswerBackgrounds();
				updateScoreLabels();
				
				// If question index reached a repeat threshold
				if (questionsRepeating && repeatLimit == questionIndex && playerTurn == 1) {
					showRepeatDialog();            		
				} else {
			    	// Show new question
			    	questionPanel.setVisibility(View.GONE);
			        timerPanel.setVisibility(View.VISIBLE);
			        
			        answersLayout.setVisibility(View.VISIBLE);
			        answersLayout.setLayoutAnimation(layoutAnimation);
			        
			        timerPanel.startAnimation(slideInAnimation);
			        enableAnswers();
			        if (timerSoundEnabled == 1) playSound(getTimerSoundResource(), true);
			        
			        questionTimer = new GoFastCountdownTimer2(this);
			        questionTimer.start();
			        
			        tracker.trackPageView("/Android/Question");
				}
			}
			else { //User 1
	            // Appname, user1, user2, user1score, user2score
	    		Intent intent = new Intent(this, TwoPlayerGameResult.class);
	    		intent.putExtra("gameid", gameId);
	    		intent.putExtra("user1", user1);
	    		intent.putExtra("user2", user2);
	    		intent.putExtra("score1", score1+"");
	    		intent.putExtra("score2", score2+"");
	    		intent.putExtra("title", gameTitle+"");
	            startActivityForResult(intent, 1); 
			}
			
		}		
	}
	
	public final void showTurnDialog() {
		// Before the last question, a dialog marks the hand-over: after player 1 it announces
		// player 2, and after player 2 it shows both scores.
		if (questionIndex != questions.size() - 1) {
			if (playerTurn == 1) {			
				new AlertDialog.Builder(GoFastTwoPlayerGameViewPaid.this)
				.setTitle("Player/Team 1 has finished.")
				.setMessage("[ Player/Team 2 Continue ]")
				.setPositiveButton("Ok", new TwoPlayerContinueListener(this))
				.create().show();
			}
			else if (playerTurn == 2) {
				new AlertDialog.Builder(GoFastTwoPlayerGameViewPaid.this)
				.setTitle("Player/Team 1: $" + score1 + "\nPlayer/Team 2: $" + score2)
				.setMessage("Player/Team 1 Continue")
				.setPositiveButton("Ok", new TwoPlayerResultListener(this))
				.create().show();
			}
		}
		else {
			// On the last question, the game ends at once after player 2. After player 1, nextTurn
			// gives player 2 the last question without a dialog.
			if (playerTurn == 2) {
	            // Appname, user1, user2, user1score, user2score
	    		Intent intent = new Intent(this, TwoPlayerGameResult.class);
	    		intent.putExtra("gameid", gameId);
	    		intent.putExtra("user1", user1);
	    		intent.putExtra("user2", user2);
	    		intent.putExtra("score1", score1+"");
	    		intent.putExtra("score2", score2+"");
	    		intent.putExtra("title", gameTitle+"");
	            startActivityForResult(intent, 1); 
			}
			else {
				nextTurn();
			}
		}
	}

	/**
	 * Stop and release the sound that is playing
	 */
	public final void stopSound() {
		// Looping is turned off first, so a paused player is not left looping. The player is
		// then released and cleared, whether it is still playing or has finished.
		if (mediaPlayer != null) {
			if (mediaPlayer.isLooping()) mediaPlayer.setLooping(false);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
    /**
     * Get an available timer sound resource
     * @return Resource ID for the timer sound
     */
    public final int getTimerSoundResource() {
    	// Search for timerSoundIndex
		timerSoundId = resources.getIdentifier("question_timer" + timerSoundIndex, "raw", getPackageName());
		// getIdentifier returns 0 when no raw resource has the name, so the index wraps. With
		// question_timer1 to question_timer3 present, index 4 gives 0, the lookup retries with 1
		// and the index moves to 2, cycling 1, 2, 3, 1.
		if (timerSoundId == 0) {
			// Reset timerSoundIndex
			timerSoundIndex = 1;
			timerSoundId = resources.getIdentifier("question_timer" + timerSoundIndex, "raw", getPackageName());
		}
		timerSoundIndex++;
		return timerSoundId;		
    }
    
    /**
     * Get an available bet_big_correct resource
     * @return Resource ID for bet_big_correct
     */
    public final int getBetCorrectSoundResource() {
    	// Search for betCorrectSoundIndex
		betCorrectSoundId = resources.getIdentifier("bet_big_correct" + betCorrectSoundIndex, "raw", getPackageName());
		// Rotates through bet_big_correct1, bet_big_correct2 and so on in the same way, starting
		// from suffix 1.
		if (betCorrectSoundId == 0) {
			// Reset betCorrectSoundIndex
			betCorrectSoundIndex = 1;
			betCorrectSoundId = resources.getIdentifier("bet_big_correct" + betCorrectSoundIndex, "raw", getPackageName());
		}
		betCorrectSoundIndex++;
		return betCorrectSoundId;		
    }
    
    /**
     * Get an available bet_big_incorrect resource
     * @return Resource ID for bet_big_incorrect
     */
    public final int getBetIncorrectSoundResource() {
		// Rotates through bet_big_incorrect sounds and shares betIncorrectSoundIndex with the
		// inline lookup in checkAnswer, so both advance one sequence.
		betIncorrectSoundId = resources.getIdentifier("bet_big_incorrect" + betIncorrectSoundIndex, "raw", getPackageName());
		if (betIncorrectSoundId == 0) {
			betIncorrectSoundIndex = 1;
			betIncorrectSoundId = resources.getIdentifier("bet_big_incorrect" + betIncorrectSoundIndex, "raw", getPackageName());
		}
		betIncorrectSoundIndex++;
		return betIncorrectSoundId;		
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        switch(requestCode) { 
        case 1:
            // Only RESULT_OK replies are handled; any other result leaves this activity open.
            if (resultCode == RESULT_OK){ 
            	questionTimer.cancel();
            	// The Home extra is matched ignoring case. Each branch passes a Home value back
            	// and finishes, so the caller chooses between the menu and a new game.
            	String playMore = data.getStringExtra("Home");
            	
            	if (playMore.equalsIgnoreCase("Yes")) { 
                    Intent resultIntent = new Intent(); 
                    resultIntent.putExtra("Home", "Yes");
            		setResult(Activity.RESULT_OK, resultIntent); 
            		finish();
            	} 
            	else if (playMore.equalsIgnoreCase("play again"))
            	{ 
            		// Only this path stops the sound directly, although finishing also reaches
            		// onStop, which stops it too.
            		stopSound();
                    Intent resultIntent = new Intent(); 
                    resultIntent.putExtra("Home", "play again");
            		setResult(Activity.RESULT_OK, resultIntent); 
            		finish();
            	}
            	else { 
            		questionTimer.cancel();
                    Intent resultIntent = new Intent(); 
                    resultIntent.putExtra("Home", "No");
            		setResult(Activity.RESULT_OK, resultIntent); 
            		finish();
            	}
            }
            break; 
        default: 
        	break; 
        } 
   }
}
