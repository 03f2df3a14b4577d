package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Currency;

/**
 * Result screen shown after a one-player game: records the score, shows it with its ranking and
 * queues the follow-up prompts.
 */
public class OnePlayerGameResult extends Activity
{
	/**
	 * Shown as a percentage for Trivia Fun, as money for Bet Big and Go Millionaire, and as plain
	 * points for Go Fast. It is kept as text and parsed only where needed.
	 */
	String score;
	String gameTitle;
	String playerName;
	String gameId;
	int answersGiven=0;
	String appTitle;
	String currencySymbol;
	String gameMode;
	String deviceId;
	Resources resources;
	SharedPreferences preferences;
	TriviaDatabase db;
	GameSettings gameSettings;
	GoogleAnalyticsTracker tracker;
	boolean isActive= true;
	/**
	 * Set by the first onStart, so the analytics counters and ResultSaveThread run once per
	 * instance.
	 */
	private boolean counted;
	int playerGameCount;
	int reviewFlag;
	/**
	 * Read by onActivityResult for request 9. 1 finishes with "play again", 2 with "Yes", and any
	 * other value leaves the screen open.
	 */
	int pendingAction;
	/**
	 * Stays 0 until refreshResult picks 3 or 6; stateRunnable then acts on it.
	 */
	int nextState=0;
	String pendingMessage;
	ProgressDialog progressDialog;
	AlertDialog exitDialog;
	private CharSequence[] rankingNames;
	private MediaPlayer player;
	/**
	 * Per-mode counters loaded in onCreate; each is 1 when its key was never saved.
	 */
	int scoreLowCounter,scoreMediumCounter,scoreHighCounter,scoreWinCounter;
	int triviaLowCounter,triviaMediumCounter,triviaHighCounter,triviaWinCounter;
	int betBigLowCounter,betBigMediumCounter,betBigHighCounter,betBigWinCounter;
	int goFastLowCounter,goFastMediumCounter,goFastHighCounter,goFastWinCounter;
	int goMillionaireLowCounter,goMillionaireMediumCounter,goMillionaireHighCounter,goMillionaireWinCounter;
	private TextView headingView;

	private Button resultButton;

	private Button facebookButton;
	private Button mySpaceButton;
	private Button emailButton;
	private Button leaderBoardButton;

	private Button playAgainButton;
	private Button mainMenuButton;
	private LinearLayout backgroundLayout;

	private LinearLayout buttonsLayout;
	private Animation slideAnimation;
	private AnimationSet animationSet;
	private LayoutAnimationController layoutAnimation;
	private ResultAnimationListener animationListener;

	/**
	 * One listener instance serves all six action buttons.
	 */
	private View.OnClickListener shareListener = new ShareButtonListener(this);

	private Runnable stateRunnable = new ResultStateRunnable(this);
	
	/**
	 * This function returns the ranking text for a percentage score.
	 * @param score This is the score of the player as a string.
	 * @return The ranking category name for the score, or null if the score is above 100.
	 */
	private String getRankingText(String score)
	{
		// Scores below 0 fall in the lowest band; above 100 no band matches and null is returned.
		String ranking = null;

		// Bands are 0-20, 21-40, 41-60, 61-80, 81-99 and exactly 100; a non-numeric score throws
		// NumberFormatException.
		if (Integer.parseInt(score)<=20)
		{
			// Only the lowest band appends the topic name and a question mark to its label.
			ranking= (String) rankingNames[0]+" "+getResources().getString(R.string.application_topic)+"?";

		}
		else if (Integer.parseInt(score)<=40)
		{
			ranking= (String) rankingNames[1];

		}
		else if (Integer.parseInt(score)<=60)
		{
			ranking= (String) rankingNames[2];

		}
		else if (Integer.parseInt(score)<=80)
		{
			ranking= (String) rankingNames[3];

		}
		else if (Integer.parseInt(score)<=99)
		{
			ranking= (String) rankingNames[4];

		}
		else if (Integer.parseInt(score)==100)
		{
			ranking= (String) rankingNames[5];

		}

		return ranking;
	}

	/**
	 * Looks a raw resource up by name in this package; returns 0 when none matches.
	 */
	public final int getRawResourceId(final String name)
	{
		final int res = resources.getIdentifier(name, "raw", getPackageName());

		return res;
	}

	/**
	 * Stops the player if it is playing, then releases it and clears the field, whether it was
	 * playing or had finished.
	 */
	public final void stopMusic(){
		if(player!=null)
		{
			if(player.isLooping())player.setLooping(false);
			if(player.isPlaying())
			{
				player.stop();
			}
			// Released whether it was playing or not, so no player is held after this call.
			player.release();
			player=null;
		}

	}
	/**
	 * Plays a sound once, only when the first setting is 1; a sound already playing is stopped and
	 * any earlier player is released first.
	 */
	public final void playSound(int index)
	{
		if (gameSettings.first == 1)
		{
			if(player!=null){
				if(player.isPlaying())
				{
					player.stop();
				}
				player.release();
				player=null;
			}
			// MediaPlayer.create returns null when the resource cannot be prepared, hence the
			// check below.
			player = MediaPlayer.create(this,index);
			if(player!=null)
			{
				player.setLooping(false);
				player.start();
			}
		}

	}


	/**
	 * Sets the game mode from the title and posts the score to the server on its own thread.
	 */
	public final void submitScore()
	{
		// Titles other than these four leave gameMode at its previous value, null on first use.
		if(gameTitle.equalsIgnoreCase("Trivia Fun"))
		{
			gameMode="TriviaFun";
		}
		else if(gameTitle.equalsIgnoreCase("Bet Big"))
		{
			gameMode="BetBig";
		}
		else if(gameTitle.equalsIgnoreCase("Go Fast"))
		{
			gameMode="GoFast";
		}
		else if(gameTitle.equalsIgnoreCase("Go Millionaire"))
		{
			gameMode="GoMillionaire";
		}
		String apptopic="";
		// The apptopic field carries the paid or lite product id, chosen by the strAppType string.
		if(resources.getString(R.string.strAppType).equals("Paid")) apptopic=resources.getString(R.string.product_id_paid);
		else apptopic=resources.getString(R.string.product_id_lite);
		// The post runs off the UI thread, where Android refuses network access.
		new ScoreSubmitThread(this, apptopic).start();
	}

	/**
	 * Decides which prompt follows this result by setting nextState and pendingAction, then hands
	 * off to stateRunnable on the UI thread.
	 */
	public final void refreshResult()
	{
		// Both values are read and the database closed before branching, since each branch reopens
		// it only as needed.
		db.openDatabase();
		final String count=db.getNever();
		final String showAlert=db.getEmail();
		db.close();

		// Every fourth game from game 4 on (4, 8, 12...) goes to state 6, but only while the
		// player's review flag is 1.
		if (playerGameCount % 4 == 0 && (playerGameCount > 3) && (reviewFlag == 1)) {

			// This branch skips the counter update below, so the reminder counter does not advance
			// in these games.
			nextState = 6;

			runOnUiThread(stateRunnable);
		} else if (showAlert.equalsIgnoreCase("no") && !count.equalsIgnoreCase("no"))
		{

			// Not reached once "never" was chosen on Bonus (never = "no"), so the reminder stops.
			// The stored counter cycles through 1 to 4: "4" wraps to "1", any other value is
			// incremented.
			if (!(count.equalsIgnoreCase("no")))
			 {
				if (count.equalsIgnoreCase("4"))
				{
					db.openDatabase();
					db.updateNever("1");
					db.close();

				} 
				else
				{
					// A stored "2" is written back as "3"; a non-numeric value throws
					// NumberFormatException.
					final int counts=Integer.parseInt(count)+1;
					db.openDatabase();
					db.updateNever(counts+"");
					db.close();
				}
			}

			// Game 2, and from game 6 on every game where the count - 2 is a multiple of 4 (6, 10,
			// 14...), saves the current state in pendingAction and switches to state 3.
			if ((playerGameCount == 2))
			{

				pendingAction = nextState;
				nextState = 3;

			}
			else if ((playerGameCount > 5)) 
			{

				if ((((playerGameCount - 2) % 4) == 0)) 
				{

					pendingAction = nextState;
					nextState = 3;

				}
			}
			// Every path, whether or not the state changed, ends by posting stateRunnable.
			runOnUiThread(stateRunnable);
		} 

		else
		{
			runOnUiThread(stateRunnable);
		}


	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Request 9 returns to the caller according to pendingAction: 1 means play again, 2 means
		// go home. The progress dialog left up by state 3 is closed first.
		if(requestCode==9){
			progressDialog.dismiss();
			if(pendingAction==1)
			{
				final Intent i = new Intent();
				// TriviaFunSubMenu finishes only on "Yes", so "play again" leaves its menu open.
				i.putExtra("Home", "play again");
				setResult(RESULT_OK, i);
				this.finish();

			}
			else if(pendingAction==2)
			{ 
				final Intent i = new Intent();
				i.putExtra("Home", "Yes");
				setResult(RESULT_OK, i);
				this.finish();
			}
		}

	}

	/**
	 * Called when the activity starts. It initializes the variables, sets the content view.
	 */
	@Override
	protected void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);

		// Set first; getRawResourceId and the lookups below all use this field.
		resources = getResources();
		// A locale with no country has no currency, and the "$" then stays.
		currencySymbol="$";
		try
		{
			Currency currency=Currency.getInstance(resources.getConfiguration().locale);
			if (currency != null)
				currencySymbol=currency.getSymbol();
		}
		catch (final IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		tracker = GoogleAnalyticsTracker.getInstance();
		// The 10 is the dispatch period in seconds; tracker.stop() in onDestroy ends this session.
		tracker.start("UA-XXXXXXXX-X", 10, this);
		tracker.trackPageView("/Android/Score");

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// All counters start at 1 when their key has never been saved.
		scoreLowCounter=preferences.getInt("score_low_counter", 1);
		scoreMediumCounter=preferences.getInt("score_medium_counter", 1);
		scoreHighCounter=preferences.getInt("score_high_counter", 1);
		scoreWinCounter=preferences.getInt("score_win_counter", 1);
		triviaLowCounter=preferences.getInt("trivia_low_counter", 1);
		triviaMediumCounter=preferences.getInt("trivia_medium_counter", 1);
		triviaHighCounter=preferences.getInt("trivia_high_counter", 1);
		triviaWinCounter=preferences.getInt("trivia_win_counter", 1);
		betBigLowCounter=preferences.getInt("bet_big_low_counter", 1);
		betBigMediumCounter=preferences.getInt("bet_big_medium_counter", 1);
		betBigHighCounter=preferences.getInt("bet_big_high_counter", 1);
		betBigWinCounter=preferences.getInt("bet_big_win_counter", 1);
		goFastLowCounter=preferences.getInt("go_fast_low_counter", 1);
		goFastMediumCounter=preferences.getInt("go_fast_medium_counter", 1);
		goFastHighCounter=preferences.getInt("go_fast_high_counter", 1);
		goFastWinCounter=preferences.getInt("go_fast_win_counter", 1);
		goMillionaireLowCounter=preferences.getInt("go_millionaire_low_counter", 1);
		goMillionaireMediumCounter=preferences.getInt("go_millionaire_medium_counter", 1);
		goMillionaireHighCounter=preferences.getInt("go_millionaire_high_counter", 1);
		goMillionaireWinCounter=preferences.getInt("go_millionaire_win_counter", 1);
		
		// Callers must supply these extras: gameTitle and score are used below with no null
		// checks.
		final Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			playerName = extras.getString("user");
			gameId = extras.getString("gameid");
			score = extras.getString("score");
			// getInt yields 0 when the key is missing.
			this.answersGiven=extras.getInt("answers_given");
			this.gameTitle=extras.getString("title");

		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);  

		// deviceId is null when no device id has been stored.
		final SharedPreferences settings = getSharedPreferences("device_id.xml", MODE_PRIVATE);
		deviceId =settings.getString("device_id",null);
		// Must hold at least six names, since getRankingText reads indices 0 to 5.
		rankingNames =resources.getTextArray(R.array.TriviaFunRankingCategoryNames);	
		if(resources.getString(R.string.strAppType).equals("Paid")) appTitle=resources.getString(R.string.application_title_paid);
		else appTitle=resources.getString(R.string.application_title_lite);

		// Must come before every findViewById below.
		setContentView(R.layout.oneplayergameresult);
		db = new TriviaDatabase(this);
		// The complete-game count is read, incremented and read again, so playerGameCount already
		// includes this game.
		db.openDatabase();
		playerGameCount=db.getCompleteGameCount(playerName);
		db.updateCompleteGameCount(playerName, playerGameCount+1);
		playerGameCount=db.getCompleteGameCount(playerName);
		reviewFlag=db.getDoNotShowAgain(playerName);
		// Loaded before the colour, background and sound choices that read it.
		gameSettings = db.getSettings();
		// A name, score and title combination already stored gets only its date refreshed instead
		// of a duplicate row.
		if(db.hasScore(playerName,score,gameTitle))
		{
			db.updateScoreDate(playerName,score,gameTitle);
		}
		else
		{
			db.insertScore(playerName, score, gameId,gameTitle);
		}
		db.close();


		headingView= (TextView)findViewById(R.id.TextView01);
		resultButton=(Button)findViewById(R.id.Button01);
		facebookButton=(Button)findViewById(R.id.Button02);

		mySpaceButton=(Button)findViewById(R.id.Button03);
		emailButton=(Button)findViewById(R.id.Button04);
		leaderBoardButton=(Button)findViewById(R.id.Button05);

		playAgainButton=(Button)findViewById(R.id.Button06);
		mainMenuButton=(Button)findViewById(R.id.Button07);

		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		buttonsLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
		animationListener = new ResultAnimationListener(this);
		// true makes the animations in the set share its interpolator.
		this.animationSet = new AnimationSet(true);
		// Slides each answer row up from one parent height below its place to its final position
		// over 1000 ms.
		this.slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		this.slideAnimation.setDuration(1000);
		this.slideAnimation.setAnimationListener(this.animationListener);
		this.animationSet.addAnimation(this.slideAnimation);
		// A delay of 0 starts every child row at once instead of one after another.
		this.layoutAnimation = new LayoutAnimationController(this.animationSet, 0.0f);

		// The fifth setting picks black text; otherwise text is white.
		if(gameSettings.fifth==1) 
		{
			headingView.setTextColor(Color.BLACK);
			resultButton.setTextColor(Color.BLACK);
			facebookButton.setTextColor(Color.BLACK);
			mySpaceButton.setTextColor(Color.BLACK);
			emailButton.setTextColor(Color.BLACK);
			leaderBoardButton.setTextColor(Color.BLACK);
			playAgainButton.setTextColor(Color.BLACK);
			mainMenuButton.setTextColor(Color.BLACK);
		}
		else 
		{
			headingView.setTextColor(Color.WHITE);
			resultButton.setTextColor(Color.WHITE);
			facebookButton.setTextColor(Color.WHITE);
			mySpaceButton.setTextColor(Color.WHITE);
			emailButton.setTextColor(Color.WHITE);
			leaderBoardButton.setTextColor(Color.WHITE);
			playAgainButton.setTextColor(Color.WHITE);
			mainMenuButton.setTextColor(Color.WHITE);
		}

		// The sixth setting picks opaque backgrounds; otherwise rounded ones, and the heading
		// keeps its layout background.
		if(gameSettings.sixth==1)
		{
			this.headingView.setBackgroundResource(R.drawable.heading_opaque);
			resultButton.setBackgroundResource(R.drawable.question_view_opaque);
			facebookButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			mySpaceButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			emailButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			leaderBoardButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			playAgainButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			mainMenuButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}
		else
		{


			resultButton.setBackgroundResource(R.drawable.question_round);
			facebookButton.setBackgroundResource(R.drawable.answer_round);
			mySpaceButton.setBackgroundResource(R.drawable.answer_round);
			emailButton.setBackgroundResource(R.drawable.answer_round);
			leaderBoardButton.setBackgroundResource(R.drawable.answer_round);
			playAgainButton.setBackgroundResource(R.drawable.answer_round);
			mainMenuButton.setBackgroundResource(R.drawable.answer_round);

		}



		facebookButton.setOnClickListener(this.shareListener);
		mySpaceButton.setOnClickListener(this.shareListener);
		emailButton.setOnClickListener(this.shareListener);
		leaderBoardButton.setOnClickListener(this.shareListener);
		playAgainButton.setOnClickListener(this.shareListener);
		mainMenuButton.setOnClickListener(this.shareListener);

		db.openDatabase();
		Bitmap img=db.getBackgroundImage();
		BitmapDrawable bmp=new BitmapDrawable(img);
		this.backgroundLayout.setBackgroundDrawable(bmp);
		db.close();

		// A title matching none of these four leaves the result text unset.
		if (gameTitle.equalsIgnoreCase("Trivia Fun"))
		{
			resultButton.setText("Your Score: "+score+"%\n"+
					"Ranking : "+getRankingText(score));
		}
		else if(gameTitle.equalsIgnoreCase("Bet Big") || gameTitle.equalsIgnoreCase("Go Millionaire"))
		{
			resultButton.setText("You won : "+currencySymbol+TwoPlayerGameResult.formatWithCommas(score));
		}
		else if(gameTitle.equalsIgnoreCase("Go Fast"))
		{
			resultButton.setText("Your score : "+score);
		}

		// Set after the texts are filled, so the rows slide in on the next layout pass.
		this.buttonsLayout.setLayoutAnimation(this.layoutAnimation);
	} 

	@Override
	protected void onDestroy(){
		super.onDestroy();
		this.tracker.stop();

	}
	/**
	 * Stops the music and returns a "play again" result to the caller when the back button is pressed.
	 * @return boolean true if the key was handled here.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Only the first key-down event acts, so a held back key does not finish twice.
			if (msg.getRepeatCount() == 0){
				stopMusic();
				final Intent i = new Intent();
				// Answers "play again" rather than "Yes", so the sub-menu behind stays open.
				i.putExtra("Home", "play again");
				setResult(RESULT_OK, i);
				this.finish();
				return true;
			}
		}
		// Other keys, and repeats of back, get the default handling.
		return super.onKeyDown(keyCode, msg);
	}
	/**
	 * Bumps the session and total game counters in the google_analytics table, each by read,
	 * close, reopen and update, and starts the end clip; only on the first start of this result,
	 * not again on a return from another screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(counted) return;
		counted=true;
		SQLiteDatabase gameEndDb;
		gameEndDb = this.db.getWritableDatabase(); 
		int appCurrentSessionGames=0;
		if(!gameEndDb.isOpen()) { 
			this.db.openDatabase(); 
		} 
		// Only the first row is read, though the updates below write every row.
		Cursor appCurrentSessionCursor = gameEndDb.rawQuery("select app_current_session_games from google_analytics",null);
		// With no row, the counter starts at 0 and the update below changes nothing.
		if(appCurrentSessionCursor.getCount()!=0){
			appCurrentSessionCursor.moveToFirst();
			appCurrentSessionGames = appCurrentSessionCursor.getInt(0);
		}
		appCurrentSessionCursor.close();

		gameEndDb.close();

		if(gameEndDb.isOpen()) {
			this.db.close();
		}
		gameEndDb = this.db.getWritableDatabase(); 
		if(!gameEndDb.isOpen()) { 
			this.db.openDatabase(); 
		}
		ContentValues values=new ContentValues();
		// For example, a stored 3 is written back as 4. With no row, 1 is computed but nothing is
		// written.
		appCurrentSessionGames++;
		values.put("app_current_session_games", appCurrentSessionGames);
		// The update has no where clause and so writes every row of the table.
		gameEndDb.update("google_analytics", values, null, null);
		gameEndDb.close();
		if(gameEndDb.isOpen()) {
			this.db.close();
		}
		gameEndDb = this.db.getWritableDatabase(); 
		if(!gameEndDb.isOpen()) { 
			this.db.openDatabase(); 
		} 
		int appTotalGames = 0;
		Cursor appTotalGamesCursor = gameEndDb.rawQuery("select app_total_games from google_analytics",null);
		if(appTotalGamesCursor.getCount()!=0){
			appTotalGamesCursor.moveToFirst();
			appTotalGames = appTotalGamesCursor.getInt(0);
		}
		appTotalGamesCursor.close();

		gameEndDb.close();

		if(gameEndDb.isOpen()) {
			this.db.close();
		}
		gameEndDb = this.db.getWritableDatabase(); 
		if(!gameEndDb.isOpen()) { 
			this.db.openDatabase(); 
		} 

		values=new ContentValues();
		// Same read, increment and write as the session counter, applied to app_total_games.
		appTotalGames++;
		values.put("app_total_games", appTotalGames);
		gameEndDb.update("google_analytics", values, null, null);
		gameEndDb.close();
		if(gameEndDb.isOpen()) {
			this.db.close();
		}
		// Started last, so its Bet Big database read does not close the connection the updates above use.
		(new ResultSaveThread(this)).start();
	}
}
