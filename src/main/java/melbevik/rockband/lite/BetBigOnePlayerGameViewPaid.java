/*
 * Runs one round of a ten-question trivia game in which the player stakes part of a points total
 * on each answer. onCreate reads the caller's extras, styles the screen from settings in
 * TriviaDatabase, fills questions through loadQuestions, shows the first one and prices the bet
 * buttons. onStart then either shows the repeat dialog or starts a BetBigOnePlayerCountdownTimer.
 * checkAnswer adds or takes betAmount, which updateBetButtons derives from points and betIndex,
 * and records the answer in the database. The database is opened and closed around each use, and
 * the listener, timer and animation helpers all receive this activity.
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class BetBigOnePlayerGameViewPaid extends Activity
{
	/**
	 * Index into questions of the question on screen; the counter shows it plus one, out of 10.
	 */
	int questionIndex = 0;
	private String userStatus;
	private LinearLayout rootLayout;
	LinearLayout questionLayout;
	LinearLayout timerLayout;
	TextView titleText;
	TextView messageText;
	private Button questionButton;
	Button answerButtonA;
	Button answerButtonB;
	Button answerButtonC;
	Button answerButtonD;
	private Button button6;
	private Button pointsButton;
	Button questionCounter;
	private Button button9;
	private Button backButton;
	private Button backButton2;
	Button bet25Button;
	Button bet50Button;
	Button bet75Button;
	Button bet100Button;
	ImageView resultImage;
	
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView image5;
	
	BetBigOnePlayerCountdownTimer timer;
	
	private AnimationSet answerAnimationSet;
	private Animation translateAnimation;
	Animation slideInAnimation;
	LayoutAnimationController layoutAnimation;
	LinearLayout animatedLayout;
	private BetBigAnimationListener2 animationListener;
	
	private MediaPlayer player;
	private MediaPlayer effectPlayer;
	Resources resources;
	Random random;
	private String[] choiceLetters;
	int soundsEnabled;
	boolean quitPending;
	/**
	 * Shown once as a percentage, until updateBetButtons replaces that label with the points
	 * total.
	 */
	private int percentCorrectValue=0;
	int soundMode;
	String title;
	private StringBuffer logBuffer;
	String gameId;
	/**
	 * Each sound kind keeps its own index that cycles through numbered raw resources; see
	 * getQuestionTimerId.
	 */
	private int questionTimerId;
	private int questionTimerIndex=1;
	private int betSoundId;
	private int betSoundIndex=1;
	private int incorrectSoundId;
	private int incorrectSoundIndex=1;
	private int betButtonSoundId;
	private int betButtonSoundIndex=1;
	private String currencySymbol;
	
	GoogleAnalyticsTracker analytics;
	private CharSequence[] correctResponses;
	CharSequence[] incorrectResponses;
	
	LinearLayout gameView;
	LinearLayout helpView;
	
	String userId;
	/**
	 * Every question the database returned on the latest pass of loadQuestions; its size is the
	 * total that showRepeatDialog reports.
	 */
	private ArrayList availableQuestions;
	/**
	 * Number of questions chosen before the current pass of loadQuestions. isAlreadyAsked scans
	 * only these, and onStart reads zero here as no fresh question found.
	 */
	int questionCount;
	ArrayList<Question> questions;
	Question currentQuestion;
	private TextView gameText1;
	private TextView gameText3;
	private SharedPreferences preferences;
	private Button helpButton;
	private LinearLayout helpLayout;
	
	TriviaDatabase database;
	GameSettings settings;
	/**
	 * Starting total is 100 when registered and 50 otherwise, set in onCreate; each answer moves
	 * it by betAmount.
	 */
	int points;
	/**
	 * points is still 0 when this runs, so betAmount is 0 until updateBetButtons recomputes it.
	 */
	int betAmount=points/4;
	/**
	 * Chosen stake, 1 to 4 for a quarter, half, three quarters or all of points; 1 matches
	 * bet25Button, the one drawn in red at start.
	 */
	int betIndex=1;
	HttpClient httpClient;
	HttpPost postRequest;
	/**
	 * Set by loadQuestions once fresh questions run out; onStart clears it after showing the
	 * repeat dialog.
	 */
	boolean repeating;
	
	/**
	 * One listener instance is attached to every button wired in onCreate.
	 */
	private View.OnClickListener answerClickListener=new BetBigClickListener(this);
	
	/**
	 * Case-insensitive match by id, scanning only the first questionCount entries of questions,
	 * the ones taken in earlier passes.
	 */
	private boolean isAlreadyAsked(String questionId)
	{
		boolean hasAsked=false;
		
		for(int i=0;i<questionCount;i++)
		{
			Question question= (Question)questions.get(i);
			if(questionId.equalsIgnoreCase(question.questionId))
			{
				hasAsked=true;
				break;
			}
		}
		
		return hasAsked;
	}
	
	/**
	 * Letter A shows choice2 and so on up to D with choice5, because choice1 holds the question
	 * text shown on questionButton. The tag keeps the letter so checkAnswer can compare it with
	 * correctAnswer; any other letter leaves the button untouched.
	 */
	private void setAnswerLabel(String questionLetter, Button target)
	{
		if(questionLetter.equalsIgnoreCase("A"))
		{
			target.setText(currentQuestion.choice2);
			target.setTag("A");
		}
		else if(questionLetter.equalsIgnoreCase("B"))
		{
			target.setText(currentQuestion.choice3);
			target.setTag("B");
		}
		else if(questionLetter.equalsIgnoreCase("C"))
		{
			target.setText(currentQuestion.choice4);
			target.setTag("C");
		}
		else if(questionLetter.equalsIgnoreCase("D"))
		{
			target.setText(currentQuestion.choice5);
			target.setTag("D");
		}
	}
	
	/**
	 * Fills questions until it holds exactly 10. The first pass takes only questions the user has
	 * neither played nor has in the non-repeat table. If that is not enough, repeating is set and
	 * later passes also take played and non-repeat questions not already chosen.
	 */
	private void loadQuestions()
	{
		// Each pass reloads the full list from the database, so later passes see it in database
		// order rather than shuffled.
		while(true)
		{
			database.openDatabase();
			availableQuestions = database.loadQuestions(this,getResources().getString(R.string.strAppType));
			database.close();
			
			// Only the first pass for a new user reorders: a set start-again flag is cleared and
			// the order kept, otherwise the list is shuffled. userStatus then becomes "existing",
			// so later passes skip this.
			if(userStatus.equalsIgnoreCase("new"))
			{
				database.openDatabase();
				boolean startAgain=database.isStartAgain();
				database.close();
				if(startAgain)
				{
					database.openDatabase();
					database.toggleStartAgain();
					database.close();
				}
				else
				{
					Collections.shuffle(availableQuestions);
				}
				userStatus="existing";
			}
			
			for(int i=0;i!=availableQuestions.size();i++)
			{
				currentQuestion=(Question)availableQuestions.get(i);
				String questionId=currentQuestion.questionId;
				
				database.openDatabase();
				boolean hasNonRepeat=database.hasNonRepeatQuestion(userId, questionId);
				boolean hasPlayed=database.hasPlayedQuestion(userId, questionId);
				database.close();
				
				// On the first pass only unplayed questions without a non-repeat entry are added;
				// once repeating, any question not taken in an earlier pass qualifies whatever its
				// flags.
				if(!hasPlayed || repeating)
				{
					if(!hasNonRepeat)
					{
						if(!repeating)
						{
							questions.add(currentQuestion);
						}
						else
						{
							if(repeating)
							{
								if(!isAlreadyAsked(questionId))
								{
									questions.add(currentQuestion);
								}
							}
						}
					}
					else
					{
						if(hasNonRepeat)
						{
							if(repeating)
							{
								if(!isAlreadyAsked(questionId))
								{
									questions.add(currentQuestion);
								}
							}
						}
					}
				}
				
				// Stops at ten. For example, if pass one finds 4, questionCount becomes 4 and pass
				// two skips those and adds the first 6 others.
				if(questions.size()==10)
				{
					break;
				}
			}
			
			if(questions.size()==10)
			{
				break;
			}
			
			repeating=true;
			questionCount=questions.size();
		}
	}
	
	/**
	 * Request code 1 is the only one handled. The "Home" extra is passed on as "Yes", "play again"
	 * or, for anything else, "No", and each path cancels the timer and stops sound before
	 * finishing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode)
		{
			case 1:
				if (resultCode == RESULT_OK)
				{
					String result=intent.getStringExtra("Home");

					if(result.equalsIgnoreCase("Yes"))
					{
						timer.cancel();
						stopSound();
						Intent i = new Intent();
						i.putExtra("Home", "Yes");
						setResult(RESULT_OK, i);
						finish();
					}
					else
					{
						if(result.equalsIgnoreCase("play again"))
						{
							timer.cancel();
							stopSound();
							Intent i = new Intent();
							i.putExtra("Home", "play again");
							setResult(RESULT_OK, i);
							finish();
						}
						else
						{
							timer.cancel();
							stopSound();
							Intent i = new Intent();
							i.putExtra("Home", "No");
							setResult(RESULT_OK, i);
							finish();
						}
					}
				}
			break;
		}
	}
	
	/**
	 * sixth equal to 1 selects the opaque button style. All four answer backgrounds are reset,
	 * replacing any right or wrong marking from checkAnswer.
	 */
	public final void refreshBackgrounds()
	{
		if(settings.sixth==1)
		{
			answerButtonA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButtonB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButtonC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButtonD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}
		else
		{
			answerButtonA.setBackgroundResource(R.drawable.answer_round);
			answerButtonB.setBackgroundResource(R.drawable.answer_round);
			answerButtonC.setBackgroundResource(R.drawable.answer_round);
			answerButtonD.setBackgroundResource(R.drawable.answer_round);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		analytics = GoogleAnalyticsTracker.getInstance();
		resources=getResources();
		httpClient= new DefaultHttpClient();
		// The post target is the server path resource with insert_gotrivia.php appended; only the
		// request object is built here.
		String server= String.valueOf(resources.getString(R.string.server_path));
		String url=server+"/insert_gotrivia.php";
		postRequest = new HttpPost(url);
		logBuffer= new StringBuffer();
        analytics.start("UA-XXXXXXXX-X", 10, this);
        analytics.trackPageView("/Android/Question");
        // A locale with no country has no currency, and the "$" then stays.
        currencySymbol="$";
        try {
            Currency currency=Currency.getInstance(resources.getConfiguration().locale);
            if (currency != null)
                currencySymbol=currency.getSymbol();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
		// showQuestion shuffles this array in place, so its order carries over between questions.
		choiceLetters=new String[] {"A","B","C","D"};
		
		setContentView(R.layout.betbigoneplayergameview);
		
		this.random = new Random();
		correctResponses = resources.getTextArray(R.array.CorrectResponses);
		incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			userId=extras.getString("user");
			gameId=extras.getString("gameid");
			title=extras.getString("title");
			userStatus=extras.getString("user_status");
		}
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		database = new TriviaDatabase(this);
		settings = new GameSettings();
		availableQuestions=new ArrayList();
		questions = new ArrayList();

		this.rootLayout = (LinearLayout) this.findViewById(R.id.LinearLayout01);
		this.questionLayout = (LinearLayout) this.findViewById(R.id.LinearLayout03);
		this.timerLayout = (LinearLayout)this.findViewById(R.id.LinearLayout06);
		questionLayout.setVisibility(LinearLayout.GONE);
		this.titleText = (TextView) this.findViewById(R.id.TextView01);
		this.messageText = (TextView) this.findViewById(R.id.TextView02);
		this.resultImage=(ImageView)this.findViewById(R.id.ImageView01);
		this.image2=(ImageView)this.findViewById(R.id.ImageView02);
		this.image3=(ImageView)this.findViewById(R.id.ImageView03);
		this.image4=(ImageView)this.findViewById(R.id.ImageView04);
		this.image5=(ImageView)this.findViewById(R.id.ImageView05);
		this.questionButton = (Button) this.findViewById(R.id.Button01);
		this.answerButtonA = (Button) this.findViewById(R.id.Button02);
		this.answerButtonB = (Button) this.findViewById(R.id.Button03);
		this.answerButtonC = (Button) this.findViewById(R.id.Button04);
		this.answerButtonD = (Button) this.findViewById(R.id.Button05);
		this.button6 = (Button) this.findViewById(R.id.Button06);
		this.pointsButton = (Button) this.findViewById(R.id.Button07);
		this.questionCounter = (Button) this.findViewById(R.id.Button08);
		this.button9 = (Button) this.findViewById(R.id.Button09);
		this.backButton = (Button) this.findViewById(R.id.Button10);
		this.backButton2=(Button)this.findViewById(R.id.Button11);
		this.bet25Button = (Button) this.findViewById(R.id.Button12);
		this.bet50Button = (Button) this.findViewById(R.id.Button13);
		this.bet75Button = (Button) this.findViewById(R.id.Button14);
		this.bet100Button = (Button) this.findViewById(R.id.Button15);
		this.gameView=(LinearLayout) this.findViewById(R.id.gameview);
		this.helpView=(LinearLayout) this.findViewById(R.id.gamehelp);
		this.helpLayout=(LinearLayout) this.findViewById(R.id.gamehelp1);
		this.helpButton = (Button) this.findViewById(R.id.gamehelpbutton);
		this.gameText1=(TextView) this.findViewById(R.id.gametext1);
		this.gameText3=(TextView)this.findViewById(R.id.gametext3);
		
		PackageInfo info = null;
		try
		{
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		String applicationType = resources.getString(R.string.strAppType);
		String instructions = resources.getString(R.string.help_text);
		String version = String.format(resources.getString(R.string.display_version_on_help),info.versionName,applicationType);
		String dbVersion = preferences.getString("dbversion", "");
		String specialThanks= resources.getString(R.string.SpecialThanks);
		String instructionText=instructions+"\n\n"+version+"\n"+"DB Version:"+dbVersion+"\n\n"+specialThanks;
		gameText3.setText(instructionText);
		
		this.slideInAnimation=AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		this.slideInAnimation.setDuration(500);
		animatedLayout=(LinearLayout)this.findViewById(R.id.LinearLayout04);
		
		animationListener=new BetBigAnimationListener2(this);
		answerAnimationSet = new AnimationSet(true);
		// Slides each child up from one parent height below into place over 500 ms, with
		// animationListener attached.
		translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,1,Animation.RELATIVE_TO_PARENT,0);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(animationListener);
		answerAnimationSet.addAnimation(translateAnimation);
		
		// A delay of zero starts every child of animatedLayout together.
		layoutAnimation=new LayoutAnimationController(answerAnimationSet, 0);
		
		database.openDatabase();
		settings=database.getSettings();
		String registrationStatus=database.getReg();
		if(registrationStatus.equalsIgnoreCase("yes"))
		{
			points=100;
		}
		else
		{
			points=50;
		}
		
		// second gates the timed sound in onStart, and first gates answer sounds in checkAnswer.
		soundMode=settings.second;
		soundsEnabled=settings.first;
		database.close();
		
		refreshBackgrounds();
		
		// fifth equal to 1 selects black text, else white; sixth then picks opaque or rounded
		// panels.
		if(settings.fifth==1)
		{
			this.titleText.setTextColor(Color.BLACK);
			this.messageText.setTextColor(Color.BLACK);
			this.questionButton.setTextColor(Color.BLACK);
			this.answerButtonA.setTextColor(Color.BLACK);
			this.answerButtonB.setTextColor(Color.BLACK);
			this.answerButtonC.setTextColor(Color.BLACK);
			this.answerButtonD.setTextColor(Color.BLACK);
			this.backButton.setTextColor(Color.BLACK);
			this.backButton2.setTextColor(Color.BLACK);
			this.gameText1.setTextColor(Color.BLACK);
			this.gameText3.setTextColor(Color.BLACK);
		}
		else
		{
			this.titleText.setTextColor(Color.WHITE);
			this.messageText.setTextColor(Color.WHITE);
			this.questionButton.setTextColor(Color.WHITE);
			this.answerButtonA.setTextColor(Color.WHITE);
			this.answerButtonB.setTextColor(Color.WHITE);
			this.answerButtonC.setTextColor(Color.WHITE);
			this.answerButtonD.setTextColor(Color.WHITE);
			this.backButton.setTextColor(Color.WHITE);
			this.backButton2.setTextColor(Color.WHITE);
			this.gameText1.setTextColor(Color.WHITE);
			this.gameText3.setTextColor(Color.WHITE);
		}
		
		
		if(settings.sixth==1)
		{
			this.questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			this.timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
			this.gameText1.setBackgroundResource(R.drawable.heading_opaque);
			this.helpLayout.setBackgroundResource(R.drawable.help_base_opaque);
		}
		else
		{
			this.questionLayout.setBackgroundResource(R.drawable.question_round);
			this.timerLayout.setBackgroundResource(R.drawable.question_view_timer);
			this.gameText1.setBackgroundResource(R.drawable.transparent_background);
			this.helpLayout.setBackgroundResource(R.drawable.help_base);
		}
		
		this.button6.setTextColor(Color.WHITE);
		this.pointsButton.setTextColor(Color.WHITE);
		this.questionCounter.setTextColor(Color.WHITE);
		this.button9.setTextColor(Color.WHITE);
		
		this.bet25Button.setTextColor(Color.rgb(229,36,38));
		this.bet50Button.setTextColor(Color.WHITE);
		this.bet75Button.setTextColor(Color.WHITE);
		this.bet100Button.setTextColor(Color.WHITE);
		
		this.backButton.setBackgroundResource(R.drawable.back);
		this.backButton2.setBackgroundResource(R.drawable.back);
		
		pointsButton.setText(percentCorrectValue+"%");
		questionCounter.setText(String.valueOf((questionIndex+1)+"/"+10));	//Current question out of 10
	
		repeating=false;
		questionCount=0;
		
		// After the user registers, the user's non-repeat records are replaced by the temp copy
		// kept by checkAnswer. The flag set by showRepeatDialog is then cleared so this runs once.
		// Failures are only printed.
		database.openDatabase();
		String registered=database.getReg();
		boolean registerStatus=preferences.getBoolean("register_status", false);
		if(registerStatus&&registered.equalsIgnoreCase("yes"))
		{
			try
			{
				Log.e("", "register_status success...");
				database.deleteNonRepeatQuestionsOfUser(userId);
				database.copyTempNonRepeatQuestions(userId);
				preferences.edit().putBoolean("register_status", false).commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		database.close();
		
		// loadQuestions must fill questions before showQuestion reads index 0, and
		// updateBetButtons sets betAmount from the starting points.
		loadQuestions();
		showQuestion(questionIndex);
		updateBetButtons();
		
		this.answerButtonA.setOnClickListener(answerClickListener);
		this.answerButtonB.setOnClickListener(answerClickListener);
		this.answerButtonC.setOnClickListener(answerClickListener);
		this.answerButtonD.setOnClickListener(answerClickListener);
		this.button6.setOnClickListener(answerClickListener);
		this.button9.setOnClickListener(answerClickListener);
		this.backButton.setOnClickListener(answerClickListener);
		this.backButton2.setOnClickListener(answerClickListener);
		this.bet25Button.setOnClickListener(answerClickListener);
		this.bet50Button.setOnClickListener(answerClickListener);
		this.bet75Button.setOnClickListener(answerClickListener);
		this.bet100Button.setOnClickListener(answerClickListener);
		this.helpButton.setOnClickListener(answerClickListener);
		
		// The same stored bitmap backs both the game view and the help view.
		database.openDatabase();
		getResources();
		Bitmap bitmap=database.getBackgroundImage();
		BitmapDrawable drawable= new BitmapDrawable(bitmap);
		database.close();
		rootLayout.setBackgroundDrawable(drawable);
		this.helpView.setBackgroundDrawable(drawable);
		
		this.image3.setVisibility(ImageView.INVISIBLE);
		this.image4.setVisibility(ImageView.INVISIBLE);
		this.image5.setVisibility(ImageView.INVISIBLE);
		
		timerLayout.startAnimation(slideInAnimation);
		animatedLayout.setLayoutAnimation(layoutAnimation);
	}
	
	/**
	 * Arrays.asList is backed by choiceLetters, so the shuffle reorders the array that labels
	 * buttons A to D. The parameter is an index into questions.
	 */
	public final void showQuestion(int lastQuestionId)
	{
		Collections.shuffle(Arrays.asList(choiceLetters));		//Randomize the answer choices
		currentQuestion=(Question)questions.get(lastQuestionId);
		questionButton.setText(currentQuestion.choice1);
		setAnswerLabel(choiceLetters[0], this.answerButtonA);
		setAnswerLabel(choiceLetters[1], this.answerButtonB);
		setAnswerLabel(choiceLetters[2], this.answerButtonC);
		setAnswerLabel(choiceLetters[3], this.answerButtonD);
	}
	
	/**
	 * Any earlier player, playing or finished, is stopped and released before it is replaced.
	 */
	public final void playSound(int soundId, boolean looping)
	{
		if(player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
		
		// create returns null when the resource cannot be prepared, which leaves player null and
		// nothing playing.
		player = MediaPlayer.create(this, soundId);
		
		if(player != null)
		{
			player.setLooping(looping);
			player.start();
		}
	}
	
	/**
	 * Looks up question_timer plus the current index; getIdentifier gives 0 when no such raw
	 * resource exists, which wraps back to 1. With three files the ids come from 1, 2 and 3; then
	 * 4 misses, 1 is returned and the index moves to 2.
	 */
	public final int getQuestionTimerId()
	{
		questionTimerId=resources.getIdentifier("question_timer"+questionTimerIndex,"raw",getPackageName());
		if(questionTimerId==0)
		{
			questionTimerIndex=1;
			questionTimerId=resources.getIdentifier("question_timer"+questionTimerIndex,"raw",getPackageName());
		}
		questionTimerIndex++;
		return questionTimerId;
	}
	
	/**
	 * Same cycling as getQuestionTimerId, over the bet_big_incorrect resources.
	 */
	public final int getIncorrectSoundId()
	{
		incorrectSoundId=resources.getIdentifier("bet_big_incorrect"+incorrectSoundIndex,"raw",getPackageName());
		if(incorrectSoundId==0)
		{
			incorrectSoundIndex=1;
			incorrectSoundId=resources.getIdentifier("bet_big_incorrect"+incorrectSoundIndex,"raw",getPackageName());
		}
		incorrectSoundIndex++;
		return incorrectSoundId;
	}
	
	/**
	 * Same cycling as getQuestionTimerId, over the bet_big_button_bet resources.
	 */
	public final int getBetButtonSoundId()
	{
		betButtonSoundId=resources.getIdentifier("bet_big_button_bet"+betButtonSoundIndex,"raw",getPackageName());
		if(betButtonSoundId==0)
		{
			betButtonSoundIndex=1;
			betButtonSoundId=resources.getIdentifier("bet_big_button_bet"+betButtonSoundIndex,"raw",getPackageName());
		}
		betButtonSoundIndex++;
		return betButtonSoundId;
	}
	
	/**
	 * Looping is turned off and playback stopped before release. player is set to null so
	 * playSound and later calls do not touch a released instance.
	 */
	public final void stopSound()
	{
		if(player != null)
		{
			if(player.isLooping())
			{
				player.setLooping(false);
			}
				
			if(player.isPlaying())
			{
				player.stop();
			}
				
			player.release();
			player = null;
		}
	}
	
	/**
	 * Uses effectPlayer, separate from player, so an effect plays alongside the current sound;
	 * stopEffect releases it.
	 */
	public final void playEffect(int soundId)
	{
		effectPlayer=MediaPlayer.create(this, soundId);
		
		if(effectPlayer != null)
		{
			effectPlayer.start();
		}
	}
	
	public final void stopEffect()
	{
		if(effectPlayer != null)
		{
			if(effectPlayer.isPlaying())
			{
				effectPlayer.stop();
			}
			
			effectPlayer.release();
			effectPlayer = null;
		}
	}
	
	/**
	 * Scores the question at questionIndex whatever button called, comparing selectedAnswer with
	 * correctAnswer case-insensitively.
	 */
	public final void checkAnswer(String selectedAnswer, Button callingControl)
	{
		currentQuestion=(Question)questions.get(questionIndex);
		String correctAnswer=currentQuestion.correctAnswer;
		// One random index picks from either response array, so each needs at least 13 entries.
		int index = random.nextInt(13);
		if(correctAnswer.equalsIgnoreCase(selectedAnswer))
		{
			callingControl.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);
			messageText.setText(correctResponses[index]);
			if (soundsEnabled == 1)
			{
				// Cycles the bet_big_correct resources the same way getQuestionTimerId does.
				betSoundId=resources.getIdentifier("bet_big_correct"+betSoundIndex,"raw",getPackageName());
				if(betSoundId==0)
				{
					betSoundIndex=1;
					betSoundId=resources.getIdentifier("bet_big_correct"+betSoundIndex,"raw",getPackageName());
				}
				betSoundIndex++;
				playSound(betSoundId, false);
			}
			// betAmount comes from the last updateBetButtons. For example, 50 points at a quarter
			// stake gives 12, so a right answer makes 62 and a wrong one 38.
			points+=betAmount;
		}
		else
		{
			callingControl.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);
			messageText.setText(incorrectResponses[index]);
			// When third is 1, the button whose tag equals correctAnswer is also marked right.
			if(settings.third==1)
			{
				if(correctAnswer.equalsIgnoreCase(this.answerButtonA.getTag().toString()))
				{
					this.answerButtonA.setBackgroundResource(R.drawable.rightans);
				}
				else if(correctAnswer.equalsIgnoreCase(this.answerButtonB.getTag().toString()))
				{
					this.answerButtonB.setBackgroundResource(R.drawable.rightans);
				}
				else if(correctAnswer.equalsIgnoreCase(this.answerButtonC.getTag().toString()))
				{
					this.answerButtonC.setBackgroundResource(R.drawable.rightans);
				}
				else if(correctAnswer.equalsIgnoreCase(this.answerButtonD.getTag().toString()))
				{
					this.answerButtonD.setBackgroundResource(R.drawable.rightans);
				}
			}
			if(soundsEnabled==1)
			{
				playSound(getIncorrectSoundId(), false);
			}
			points-=betAmount;
		}
		
		// Records the answer as a non-repeat entry and in the temp table, deleting any earlier
		// temp row for this user and question first. onCreate copies the temp rows back after
		// registration.
		database.openDatabase();
		database.insertNonRepeatQuestion(userId, currentQuestion.questionId, callingControl.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.deleteTempNonRepeatQuestion(userId, currentQuestion.questionId);
		database.insertTempNonRepeatQuestion(userId, currentQuestion.questionId, callingControl.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.close();
	}
	
	/**
	 * Only clickability changes; the listeners and looks stay as they are.
	 */
	public final void enableAnswers()
	{
		this.answerButtonA.setClickable(true);
		this.answerButtonB.setClickable(true);
		this.answerButtonC.setClickable(true);
		this.answerButtonD.setClickable(true);
	}
	
	public final void disableAnswers()
	{
		this.answerButtonA.setClickable(false);
		this.answerButtonB.setClickable(false);
		this.answerButtonC.setClickable(false);
		this.answerButtonD.setClickable(false);
	}
	
	/**
	 * Labels use integer division, so 50 points shows 12, 25, 37 and 50. betIndex picks which of
	 * these becomes betAmount, and a value outside 1 to 4 leaves betAmount unchanged. Call after
	 * every change to points so the stake stays in step.
	 */
	public final void updateBetButtons()
	{
		pointsButton.setText(currencySymbol+points);
		this.bet25Button.setText(currencySymbol+points/4);
		this.bet50Button.setText(currencySymbol+points/2);
		this.bet75Button.setText(currencySymbol+3*points/4);
		this.bet100Button.setText(currencySymbol+points);
		
		switch(betIndex)
		{
			case 1:
			{
				this.betAmount=points/4;
				break;
			}
			case 2:
			{
				this.betAmount=points/2;
				break;
			}
			case 3:
			{
				this.betAmount=3*points/4;
				break;
			}
			case 4:
			{
				this.betAmount=points;
				break;
			}
		}
	}
	
	/**
	 * Clears the user's non-repeat records so later first passes can take those questions again.
	 * For an unregistered user it sets register_status so onCreate restores the temp records once
	 * registered. totalQuestions comes from the latest load.
	 */
	public final void showRepeatDialog()
	{
		database.openDatabase();
		int totalQuestions=availableQuestions.size();
		database.deleteUserNonRepeatQuestions(userId);
		database.getCompleteQuestionCount(userId);
		String registered=database.getReg();
		database.close();
		if(registered.equalsIgnoreCase("no"))
		{
			preferences.edit().putBoolean("register_status", true).commit();
		}
		String applicationType = resources.getString(R.string.application_topic);
		(new AlertDialog.Builder(this))
		.setMessage("All "+totalQuestions+" "+applicationType+" questions have been used. Questions now will be repeated.")
		.setPositiveButton("Ok", new PaidPurchaseClickListener(this, registered, totalQuestions))
		.create()
		.show();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		analytics.stop();
	}
	
	/**
	 * repeating with questionCount 0 means the first pass of loadQuestions found no fresh
	 * question, so the dialog shows instead of the timer and repeating is cleared. Otherwise any
	 * old timer is cancelled before a new one starts. With soundMode 1, BetBigTimeoutTask runs
	 * after the sound_delay resource, in milliseconds.
	 */
	protected void onStart()
	{
		super.onStart();
		if((repeating)&&(questionCount==0))
		{
			showRepeatDialog();
			repeating=false;
		}
		else
		{
			if (timer != null)
			{
				timer.cancel();
			}
			timer=new BetBigOnePlayerCountdownTimer(this);
			timer.start();
			if (soundMode == 1)
			{
				(new Handler()).postDelayed(new BetBigTimeoutTask(this), Long.parseLong(resources.getString(R.string.sound_delay)));
			}
		}
		analytics.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", title, 1);
	}
	
	/**
	 * Stops player only, leaving effectPlayer as it is, and writes 0 to the system window
	 * animation scale setting.
	 */
	protected void onStop()
	{
		super.onStop();
		stopSound();
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
	
	/**
	 * Back shows a quit confirmation using HomeClickListener and PaidDialogOkListener. Every key,
	 * Back included, returns quitPending, and super is not called.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog alert=new AlertDialog.Builder(this)
			.setMessage("Quit game and return to the main menu?")
			.setPositiveButton("Yes", new HomeClickListener(this))
			.setNegativeButton("No", new PaidDialogOkListener(this))
			.create();
			alert.show();
		}
		return quitPending;
	}
}
