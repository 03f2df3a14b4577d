/*
 * Shows two players' final scores after a game and records the game. onCreate reads names, scores
 * and title from the intent extras, raises both players' completed-game counts, inserts or
 * re-dates each score in TriviaDatabase, styles the screen from stored settings and writes a win
 * or tie message whose format follows the title. onStart runs once per instance to raise the
 * analytics game counters and start a GameEndScoreThread. sendScores posts both scores to the
 * server, and updateGameCounters sets nextState and pendingAction before posting resultRunnable to
 * the UI thread; the back key and onActivityResult end the screen with a "Home" extra.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.Log;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TwoPlayerGameResult extends Activity
{
	String player1Score;                //Player 1's scores.
	String player2Score;                //Player 2's scores.
	/**
	 * Player 2's completed-game count, read back from the database after onCreate adds one to it.
	 */
	int player2GameCount;
	String appName,gameTitle;
	SharedPreferences prefs,defaultPrefs;
	TriviaDatabase database;
	GameSettings gameSettings;
	private String gameMode;
	/**
	 * Player 1's completed-game count after onCreate's increment; a result for request code 10
	 * adds one more in memory only.
	 */
	int gameCount;
	/**
	 * savedCount and savedScore hold player 1's and player 2's scores as parsed in onCreate.
	 */
	int savedCount;
	int savedScore;
	/**
	 * Player 1's do-not-show-again value from the database; updateGameCounters takes its first
	 * branch only when this is 1.
	 */
	int player1Flag;
	String gameId;
	private String phoneId;
	/**
	 * Copied from nextState by updateGameCounters; onActivityResult for request code 9 finishes
	 * with "play again" when it is 1 and "Yes" when it is 2.
	 */
	int pendingAction;
	/**
	 * Starts at 0; updateGameCounters sets it to 6 or 3 before posting resultRunnable.
	 */
	int nextState=0;
	/**
	 * Loaded from a string array in onCreate; getRankingText reads indexes 0 to 5, so the array
	 * needs at least six entries.
	 */
	private CharSequence[] rankingNames;
	private MediaPlayer player;

	String player1Name;
	String player2Name;
	String currencySymbol;
	String extraText;
	int player1Answered=0;
	int player2Answered=0;
	boolean isActive= true;
	/**
	 * Set on the first onStart so the analytics counters are raised once per activity instance,
	 * not on each return to this screen.
	 */
	private boolean counted;

	/**
	 * Created once in onCreate and reused by every sendScores call, together with postRequest.
	 */
	private HttpClient httpClient;
	private HttpPost postRequest;
	private StringBuffer logBuffer;
	GoogleAnalyticsTracker tracker;
	String appTitle;
	/**
	 * These twenty counters are loaded from the default preferences in onCreate, each defaulting
	 * to 1.
	 */
	int scoreLowCounter,scoreMediumCounter,scoreHighCounter,scoreWinCounter;
	int triviaLowCounter,triviaMediumCounter,triviaHighCounter,triviaWinCounter;
	int betBigLowCounter,betBigMediumCounter,betBigHighCounter,betBigWinCounter;
	int goFastLowCounter,goFastMediumCounter,goFastHighCounter,goFastWinCounter;
	int goMillionaireLowCounter,goMillionaireMediumCounter,goMillionaireHighCounter,goMillionaireWinCounter;
	AlertDialog dialog;
	private String packageName;
	Resources resources;
	private TextView headingView;

	private Button questionButton;

	private Button answerButton1;
	private Button answerButton2;
	private Button answerButton3;
	private Button answerButton4;

	private Button answerButton5;
	private Button answerButton6;
	private LinearLayout backgroundLayout;

	private LinearLayout answersLayout;
	private Animation slideAnimation;
	private AnimationSet animationSet;
	private LayoutAnimationController layoutAnimation;
	private TwoPlayerAnimationListener animationListener;

	/**
	 * Both objects are built during field initialization with this activity, before onCreate runs.
	 */
	private View.OnClickListener resultClickListener = new TwoPlayerResultClickListener(this);

	private Runnable resultRunnable = new TwoPlayerResultRunnable(this);
	
	/**
	 * Inserts thousands separators by splitting off the last three and, past six characters, the
	 * next three: "1234" gives "1,234" and "1234567" gives "1,234,567". Strings of three
	 * characters or fewer come back unchanged, and at most two commas are added, so "1234567890"
	 * gives "1234,567,890".
	 */
	public static String formatWithCommas(String p1score)
	{
		String temp; 
		int dlen=p1score.length();
		if(dlen>3&&dlen<=6)
		{
			temp=p1score.substring(dlen-3);
			dlen=dlen-3;
			p1score=p1score.substring(0,dlen);
			p1score=p1score+","+temp;
		}
		else if(dlen>6)
		{
			temp=p1score.substring(dlen-3);
			String middle=p1score.substring(dlen-6,dlen-3);
			dlen=dlen-6;
			p1score=p1score.substring(0,dlen)+","+middle+","+temp;

		}
		return p1score;
	}
	/**
	 * This function returns the ranking text for a percentage score.
	 * @param score This is the score of the player as a string.
	 * @return The ranking category name for the score, or null if the score is above 100.
	 */
	private String getRankingText(String score)
	{
		// Parses the score again in each test and returns the first bucket it fits: "45" fails
		// <=20 and <=40, passes <=60 and gets rankingNames[2]; a non-numeric string throws
		// NumberFormatException.
		String ranking = null;

		if (Integer.parseInt(score)<=20)
		{
			// The lowest bucket, which also takes negative scores, gets the application topic and
			// a question mark appended.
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

	public final int getRawResourceId(final String name)
	{
		// getIdentifier returns 0 when no raw resource of that name exists in this package.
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
			// MediaPlayer.create returns null when the player cannot be made, so start is only
			// called on a real player.
			player = MediaPlayer.create(this,index);
			if(player!=null)
			{
				player.setLooping(false);
				player.start();
			}
		}

	}

	public final void sendScores()
	{
		// The post runs on the calling thread and blocks it until the server answers or a timeout
		// passes.
		try{

			// Maps the display title to a mode value with no spaces; for any other title gameMode
			// keeps its earlier value, null on first use.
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
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			String apptopic="";
			// The product id sent as apptopic follows the strAppType resource: the paid id for
			// "Paid", otherwise the lite id.
			if(resources.getString(R.string.strAppType).equals("Paid")) apptopic=resources.getString(R.string.product_id_paid);
			else apptopic=resources.getString(R.string.product_id_lite);
			// The capacity of 1 is only an initial size; the list grows to hold all eight fields.
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("apptopic",apptopic));
			nameValuePairs.add(new BasicNameValuePair("gamemode", gameMode));
			nameValuePairs.add(new BasicNameValuePair("playerid1", player1Name));
			nameValuePairs.add(new BasicNameValuePair("scores1", player1Score));
			nameValuePairs.add(new BasicNameValuePair("playerid2",player2Name));
			nameValuePairs.add(new BasicNameValuePair("scores2", player2Score));
			nameValuePairs.add(new BasicNameValuePair("phoneid", phoneId));
			// The timestamp is formatted in the device's default time zone with the pattern above.
			nameValuePairs.add(new BasicNameValuePair("datetime_iphone",dateFormat.format(date)));

			// The same postRequest is reused across calls, so each call replaces its entity and
			// parameters before sending.
			this.postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Setting timeout parameters for the http request.
			final HttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);

			this.postRequest.setParams(httpParameters);

			// Executing the HTTP post operation.
			this.httpClient.execute(this.postRequest);


		}catch (final ClientProtocolException cpException) {
			// Failures are only logged; nothing is rethrown or retried, and the response from
			// execute is never read.
			Log.e("Protocol Mismatch", "Http protocol error occured.", cpException);
		}
		catch (final IllegalStateException isException) {
			Log.e("No Response", "Could not get a HTTP response from the server.", isException);
		}
		catch (final IOException ioException) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly           from the server.", ioException);
		}
	}

	public final void updateGameCounters()
	{
		// Reads the stored reminder counter and the email flag in one open; the two getScoreCount
		// results are not kept.
		database.openDatabase();
		final String count=database.getNever();
		final String showAlert=database.getEmail();
		database.getScoreCount(player1Name);
		database.getScoreCount(player2Name);
		database.close();

		// Every fourth completed game from the fourth on, e.g. gameCount 4, 8, 12, with player 1's
		// flag at 1, sets nextState to 6 and skips the reminder counter update below.
		if (gameCount % 4 == 0 && (gameCount > 3) && (player1Flag == 1)) {

			if (player1Flag == 1) {
				nextState = 6;
			}

			runOnUiThread(resultRunnable);
		} else if (showAlert.equalsIgnoreCase("no") && !count.equalsIgnoreCase("no"))
		{

			// Not reached once "never" was chosen on Bonus (never = "no"), so the reminder stops.
			// The stored counter cycles through 1 to 4: "4" wraps to "1", any other value is
			// incremented.
			if (!(count.equalsIgnoreCase("no")))
			 {
				if (count.equalsIgnoreCase("4"))
				{
					database.openDatabase();
					database.updateNever("1");
					database.close();

				} 
				else
				{
					// Integer.parseInt throws NumberFormatException if the stored counter is
					// neither "no" nor a number; e.g. "2" is stored back as "3".
					final int counts=Integer.parseInt(count)+1;
					database.openDatabase();
					database.updateNever(counts+"");
					database.close();
				}
			}

			// nextState is saved in pendingAction before becoming 3, on game 2 and then on 6, 10,
			// 14 and so on, since (gameCount - 2) % 4 == 0 for those counts above 5.
			if ((gameCount == 2))
			{

				pendingAction = nextState;
				nextState = 3;

			}
			else if ((gameCount > 5)) 
			{

				if ((((gameCount - 2) % 4) == 0)) 
				{

					pendingAction = nextState;
					nextState = 3;

				}
			}
			runOnUiThread(resultRunnable);
		} 

		else
		{
			// Every branch ends by posting resultRunnable to the UI thread, whether or not
			// nextState changed.
			runOnUiThread(resultRunnable);
		}


	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Request 9 only acts when pendingAction is 1 or 2; any other value leaves this screen
		// open.
		if(requestCode==9){
			if(pendingAction==1)
			{
				final Intent i = new Intent();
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
		else if(requestCode==10)
		{
			// Request 10 adds one to gameCount whatever the result; only RESULT_OK also sets
			// player 1's do-not-show-again value to 0 in the database.
			gameCount=gameCount+1;
			if(resultCode == RESULT_OK)
			{
				database.openDatabase();
				database.updateDoNotShowAgain(player1Name, 0);
				database.close();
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

		// Resources are cached first because getRawResourceId, sendScores and the rest of onCreate
		// read this field.
		resources = getResources();
		packageName = getPackageName();
		// Currency.getInstance throws IllegalArgumentException for a locale with no country, so
		// the "$" default is kept in that case.
		currencySymbol="$";
		try
		{
			Currency currency=Currency.getInstance(resources.getConfiguration().locale);
			if (currency != null)
				currencySymbol=currency.getSymbol();
		}
		catch (final IllegalArgumentException e)
		{
			// Locale has no country; keep the "$" default.
		}

		// The tracker is started with a dispatch period of 10 and records one page view per
		// creation of this screen; onDestroy stops it.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", 10, this);
		tracker.trackPageView("/Android/Score");


		// prefs and defaultPrefs both refer to the application's default shared preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		scoreLowCounter=prefs.getInt("score_low_counter", 1);
		scoreMediumCounter=prefs.getInt("score_medium_counter", 1);
		scoreHighCounter=prefs.getInt("score_high_counter", 1);
		scoreWinCounter=prefs.getInt("score_win_counter", 1);
		triviaLowCounter=prefs.getInt("trivia_low_counter", 1);
		triviaMediumCounter=prefs.getInt("trivia_medium_counter", 1);
		triviaHighCounter=prefs.getInt("trivia_high_counter", 1);
		triviaWinCounter=prefs.getInt("trivia_win_counter", 1);
		betBigLowCounter=prefs.getInt("bet_big_low_counter", 1);
		betBigMediumCounter=prefs.getInt("bet_big_medium_counter", 1);
		betBigHighCounter=prefs.getInt("bet_big_high_counter", 1);
		betBigWinCounter=prefs.getInt("bet_big_win_counter", 1);
		goFastLowCounter=prefs.getInt("go_fast_low_counter", 1);
		goFastMediumCounter=prefs.getInt("go_fast_medium_counter", 1);
		goFastHighCounter=prefs.getInt("go_fast_high_counter", 1);
		goFastWinCounter=prefs.getInt("go_fast_win_counter", 1);
		goMillionaireLowCounter=prefs.getInt("go_millionaire_low_counter", 1);
		goMillionaireMediumCounter=prefs.getInt("go_millionaire_medium_counter", 1);
		goMillionaireHighCounter=prefs.getInt("go_millionaire_high_counter", 1);
		goMillionaireWinCounter=prefs.getInt("go_millionaire_win_counter", 1);
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		final Bundle extras = getIntent().getExtras();

		// With no extras the names, scores and title stay null, and Integer.parseInt on a null
		// score later in onCreate throws NumberFormatException.
		if (extras != null)
		{
			player1Name = extras.getString("user1");
			player2Name = extras.getString("user2");
			gameId = extras.getString("gameid");
			player1Score = extras.getString("score1");
			player2Score = extras.getString("score2");
			this.player1Answered=extras.getInt("player_1_answer_given");
			this.player2Answered=extras.getInt("player_2_answer_given");
			this.gameTitle=extras.getString("title");

		}

		// Lets the hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);  


		// One client and one POST request to save_score2.php under the server_path resource are
		// built here and reused by sendScores.
		httpClient = new DefaultHttpClient();
		String URL;
		URL=String.valueOf(resources.getString(R.string.server_path));
		URL=URL+"/save_score2.php";
		this.postRequest = new HttpPost(URL);
		this.logBuffer = new StringBuffer();

		// phoneId is null when no device id has been stored.
		final SharedPreferences settings = getSharedPreferences("device_id.xml", MODE_PRIVATE);
		phoneId =settings.getString("device_id",null);
		final Resources res=getResources();
		// Ranking names come from the Trivia Fun category array and are used only in the Trivia
		// Fun message.
		rankingNames =res.getTextArray(R.array.TriviaFunRankingCategoryNames);	
		if(res.getString(R.string.strAppType).equals("Paid")) appTitle=res.getString(R.string.application_title_paid);
		else appTitle=res.getString(R.string.application_title_lite);

		setContentView(R.layout.oneplayergameresult);
		database = new TriviaDatabase(this);
		gameSettings = new GameSettings();
		// Each player's count is incremented and then read back, so gameCount is the new total: a
		// stored 3 is written as 4 and gameCount becomes 4; player1Flag is read in the same open.
		database.openDatabase();
		gameCount=database.getCompleteGameCount(player1Name);
		database.updateCompleteGameCount(player1Name, gameCount+1);
		gameCount=database.getCompleteGameCount(player1Name);
		player2GameCount=database.getCompleteGameCount(player2Name);
		player1Flag=database.getDoNotShowAgain(player1Name);
		database.updateCompleteGameCount(player2Name, player2GameCount+1);
		player2GameCount=database.getCompleteGameCount(player2Name);
		// The settings read here replace the empty GameSettings made above and drive the colours,
		// backgrounds and sounds.
		gameSettings = database.getSettings();
		// A score with the same value and title already stored for a player only gets its date
		// refreshed; otherwise a new row is inserted with gameId.
		if(database.hasScore(player1Name,player1Score,gameTitle))
		{
			database.updateScoreDate(player1Name,player1Score,gameTitle);
		}
		else
		{
			database.insertScore(player1Name, player1Score, gameId,gameTitle);
		}
		if(database.hasScore(player2Name,player2Score,gameTitle))
		{
			database.updateScoreDate(player2Name,player2Score,gameTitle);
		}
		else
		{
			database.insertScore(player2Name, player2Score, gameId,gameTitle);
		}
		database.close();


		headingView= (TextView)findViewById(R.id.TextView01);
		questionButton=(Button)findViewById(R.id.Button01);
		answerButton1=(Button)findViewById(R.id.Button02);

		answerButton2=(Button)findViewById(R.id.Button03);
		answerButton3=(Button)findViewById(R.id.Button04);
		answerButton4=(Button)findViewById(R.id.Button05);

		answerButton5=(Button)findViewById(R.id.Button06);
		answerButton6=(Button)findViewById(R.id.Button07);

		// The second answer button is hidden but still gets colours, a background and the click
		// listener below.
		answerButton2.setVisibility(View.GONE);
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		answersLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
		animationListener = new TwoPlayerAnimationListener(this);
		// Children of answersLayout slide up from one parent height below to their place over 1000
		// ms; a delay of 0 starts every child at once.
		this.animationSet = new AnimationSet(true);
		this.slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		this.slideAnimation.setDuration(1000);
		this.slideAnimation.setAnimationListener(this.animationListener);
		this.animationSet.addAnimation(this.slideAnimation);
		this.layoutAnimation = new LayoutAnimationController(this.animationSet, 0.0f);

		// Settings value fifth chooses black text when 1 and white otherwise for the heading and
		// all buttons.
		if(gameSettings.fifth==1) 
		{
			headingView.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			answerButton1.setTextColor(Color.BLACK);
			answerButton2.setTextColor(Color.BLACK);
			answerButton3.setTextColor(Color.BLACK);
			answerButton4.setTextColor(Color.BLACK);
			answerButton5.setTextColor(Color.BLACK);
			answerButton6.setTextColor(Color.BLACK);
		}
		else 
		{
			headingView.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			answerButton1.setTextColor(Color.WHITE);
			answerButton2.setTextColor(Color.WHITE);
			answerButton3.setTextColor(Color.WHITE);
			answerButton4.setTextColor(Color.WHITE);
			answerButton5.setTextColor(Color.WHITE);
			answerButton6.setTextColor(Color.WHITE);
		}

		// Settings value sixth chooses the opaque backgrounds when 1; otherwise the buttons get
		// rounded backgrounds and the heading keeps its layout background.
		if(gameSettings.sixth==1)
		{
			this.headingView.setBackgroundResource(R.drawable.heading_opaque);
			questionButton.setBackgroundResource(R.drawable.question_view_opaque);
			answerButton1.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton2.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton3.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton4.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton5.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButton6.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}
		else
		{


			questionButton.setBackgroundResource(R.drawable.question_round);
			answerButton1.setBackgroundResource(R.drawable.answer_round);
			answerButton2.setBackgroundResource(R.drawable.answer_round);
			answerButton3.setBackgroundResource(R.drawable.answer_round);
			answerButton4.setBackgroundResource(R.drawable.answer_round);
			answerButton5.setBackgroundResource(R.drawable.answer_round);
			answerButton6.setBackgroundResource(R.drawable.answer_round);

		}



		// Scores must be integer strings; savedCount and savedScore receive player 1's and player
		// 2's parsed values.
		int score1=Integer.parseInt(player1Score);
		int score2=Integer.parseInt(player2Score);
		savedCount=score1;
		savedScore=score2;

		// All six answer buttons share one listener object.
		answerButton1.setOnClickListener(this.resultClickListener);
		answerButton2.setOnClickListener(this.resultClickListener);
		answerButton3.setOnClickListener(this.resultClickListener);
		answerButton4.setOnClickListener(this.resultClickListener);
		answerButton5.setOnClickListener(this.resultClickListener);
		answerButton6.setOnClickListener(this.resultClickListener);

		database.openDatabase();
		getResources();
		// The screen background is a bitmap stored in the database, read in its own open and
		// close.
		Bitmap img=database.getBackgroundImage();
		BitmapDrawable bmp=new BitmapDrawable(img);
		this.backgroundLayout.setBackgroundDrawable(bmp);
		database.close();



		// The title picks the message format: Trivia Fun shows percentages with rankings, Bet Big
		// and Go Millionaire show currency amounts with commas, Go Fast shows plain scores, and
		// any other title leaves the question button text as the layout set it. In each, the
		// higher parsed score names the winner and equal scores give a tie message.
		if (gameTitle.equalsIgnoreCase("Trivia Fun"))
		{
			if(score1>score2)
			{
				questionButton.setText("Congratulations Player 1!"+"\n"+
						"Player 1 Score: "+player1Score+"%\n"+
						"Ranking : "+getRankingText(player1Score)+"\n"+
						"Player 2 Score: "+player2Score+"%\n"+
						"Ranking : "+getRankingText(player2Score));
			}
			else if(score2>score1)
			{
				questionButton.setText("Congratulations! Player 2!"+"\n"+
						"Player 1 Score: "+player1Score+"%\n"+
						"Ranking : "+getRankingText(player1Score)+"\n"+
						"Player 2 Score: "+player2Score+"%\n"+
						"Ranking : "+getRankingText(player2Score));
			}
			else
			{
				questionButton.setText("Oops! There is a tie."+"\n"+
						"Player 1 Score: "+player1Score+"%\n"+
						"Ranking : "+getRankingText(player1Score)+"\n"+
						"Player 2 Score: "+player2Score+"%\n"+
						"Ranking : "+getRankingText(player2Score));
			}

		}
		else if(gameTitle.equalsIgnoreCase("Bet Big"))
		{
			if(score1>score2)
			{
				questionButton.setText("Congratulations Player 1!"+"\n"+
						"Player 1 won : "+currencySymbol+formatWithCommas(player1Score)+"\n"+
						"Player 2 won : "+currencySymbol+formatWithCommas(player2Score));
			}
			else if(score2>score1)
			{
				questionButton.setText("Congratulations Player 2!"+"\n"+
						"Player 1 won : "+currencySymbol+formatWithCommas(player1Score)+"\n"+
						"Player 2 won : "+currencySymbol+formatWithCommas(player2Score));

			}
			else
			{
				questionButton.setText("Oops! There is a tie."+"\n"+
						"Player 1 won : "+currencySymbol+formatWithCommas(player1Score)+"\n"+
						"Player 2 won : "+currencySymbol+formatWithCommas(player2Score));
			}

		}
		else if(gameTitle.equalsIgnoreCase("Go Fast"))
		{

			if(score1>score2)
			{
				questionButton.setText("Congratulations Player 1!"+"\n"+
						"Player 1 score : "+player1Score+"\n"+
						"Player 2 score : "+player2Score);

			}
			else if(score2>score1)
			{
				questionButton.setText("Congratulations Player 2!"+"\n"+
						"Player 1 score : "+player1Score+"\n"+
						"Player 2 score : "+player2Score);

			}
			else
			{
				questionButton.setText("Oops! There is a tie."+"\n"+
						"Player 1 score : "+player1Score+"\n"+
						"Player 2 score : "+player2Score);
			}
		}
		else if(gameTitle.equalsIgnoreCase("Go Millionaire"))
		{
			if(score1>score2)
			{
				questionButton.setText("Congratulations Player 1!"+"\n"+
						"Player 1 won : "+currencySymbol+formatWithCommas(player1Score)+"\n"+
						"Player 2 won : "+currencySymbol+formatWithCommas(player2Score));

			}
			else if(score2>score1)
			{
				questionButton.setText("Congratulations Player 2!"+"\n"+
						"Player 1 won : "+currencySymbol+formatWithCommas(player1Score)+"\n"+
						"Player 2 won : "+currencySymbol+formatWithCommas(player2Score));

			}
			else
			{
				questionButton.setText("Oops! There is a tie."+"\n"+
						"Player 1 won : "+currencySymbol+formatWithCommas(player1Score)+"\n"+
						"Player 2 won : "+currencySymbol+formatWithCommas(player2Score));
			}
		}

		// The slide animation is attached last, after the texts are set, and applies to
		// answersLayout's children when the layout next lays them out.
		this.answersLayout.setLayoutAnimation(this.layoutAnimation);
	} 

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the tracker started in onCreate.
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
			// Only the first back-key event acts; repeats from holding the key go to the default
			// handling.
			if (msg.getRepeatCount() == 0){
				stopMusic();
				final Intent i = new Intent();
				i.putExtra("Home", "play again");
				setResult(RESULT_OK, i);
				this.finish();
				return true;
			}
		}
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
		// Each of the four steps gets the writable database, calls openDatabase if it is not open,
		// does one read or write and closes it.
		gameEndDb = this.database.getWritableDatabase(); 
		int appCurrentSessionGames=0;
		if(!gameEndDb.isOpen()) { 
			this.database.openDatabase(); 
		} 
		Cursor appCurrentSessionCursor = gameEndDb.rawQuery("select app_current_session_games from google_analytics",null);
		// An empty google_analytics table leaves the count at 0, so the update below writes 1 and
		// touches no row.
		if(appCurrentSessionCursor.getCount()!=0){
			appCurrentSessionCursor.moveToFirst();
			appCurrentSessionGames = appCurrentSessionCursor.getInt(0);
		}
		appCurrentSessionCursor.close();

		gameEndDb.close();

		if(gameEndDb.isOpen()) {
			this.database.close();
		}
		gameEndDb = this.database.getWritableDatabase(); 
		if(!gameEndDb.isOpen()) { 
			this.database.openDatabase(); 
		}
		ContentValues values=new ContentValues();
		// E.g. a stored 5 becomes 6; update with a null where clause sets this column in every row
		// of the table.
		appCurrentSessionGames++;
		values.put("app_current_session_games", appCurrentSessionGames);
		gameEndDb.update("google_analytics", values, null, null);
		gameEndDb.close();
		if(gameEndDb.isOpen()) {
			this.database.close();
		}
		gameEndDb = this.database.getWritableDatabase(); 
		if(!gameEndDb.isOpen()) { 
			this.database.openDatabase(); 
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
			this.database.close();
		}
		gameEndDb = this.database.getWritableDatabase(); 
		if(!gameEndDb.isOpen()) { 
			this.database.openDatabase(); 
		} 

		values=new ContentValues();
		// The total game count is raised the same way, e.g. 120 becomes 121.
		appTotalGames++;
		values.put("app_total_games", appTotalGames);
		gameEndDb.update("google_analytics", values, null, null);
		gameEndDb.close();
		if(gameEndDb.isOpen()) {
			this.database.close();
		}
		// Started last, so its Bet Big database read does not close the connection the updates above use.
		(new GameEndScoreThread(this)).start();
	}
}
