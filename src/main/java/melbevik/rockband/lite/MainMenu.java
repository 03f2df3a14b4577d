/*
 * Runs the main menu screen and prepares the local trivia database that the rest of the game
 * reads. On create it copies the database from assets and, if the database holds no questions,
 * stores the default background bitmap and parses the bundled question XML into rows. It then
 * themes the views from stored settings, wires a slide-up layout animation, and records the XML
 * version in the default preferences. onStart and onResume reload the background bitmap from the
 * database, and onStart starts a ProductUrlFetchTask thread and may show the EULA. Every database
 * access opens the shared handle and closes it straight after, so no call leaves it open. Clicks,
 * touches, animation events and messages go to helper classes that are each handed this activity.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainMenu extends Activity
{
	private int defaultStatus = 1;
	
	/**
	 * Registration status read from the database in each onStart.
	 */
	String storedFlag;
	
	private SharedPreferences prefs;
	
	// media player
	private MediaPlayer mediaPlayer;
	
	/**
	 * Shared handle used only on the UI thread; each use is bracketed by openDatabase and close.
	 */
	TriviaDatabase database;
	
	private com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	
	// animation
	LinearLayout animatedLayout;
	/**
	 * Receives the background bitmap stored in the database, not a layout resource.
	 */
	private LinearLayout backgroundLayout;
	
	private Animation slideAnimation;
	
	private AnimationSet animationSet;
	/**
	 * Built once in onCreate and attached again to animatedLayout on every resume.
	 */
	LayoutAnimationController layoutAnimation;
	
	private MainMenuAnimationListener animationListener;

	// game settings
	GameSettings settings;
	
	/**
	 * Set only in onCreate, right before loadQuestions consumes it; it stays null when the
	 * database already holds questions.
	 */
	private XmlPullParser xmlParser;
	
	/**
	 * First attribute of the root questions element; it is stored with every inserted question.
	 */
	private String questionsVersion;
	
	/**
	 * Starts true and nothing in this class sets it false. While it is true, onStart offers the
	 * EULA and onResume stays silent.
	 */
	boolean isFirstLaunch = true;
	
	// user interface
	private TextView titleView;
	private Button menuButton1;
	private Button menuButton2;
	private Button menuButton3;
	private Button menuButton4;
	private Button menuButton5;
	
	private ImageButton iconButton1;
	private ImageButton iconButton2;
	private ImageButton iconButton3;
	private ImageButton iconButton4;
	private ImageButton iconButton5;
	private ImageButton upgradeButton;
	
	// splash
	ImageView splashView;
	private int splashId;
	
	/**
	 * Receives the Message with what 0 that onStart passes to EulaHelper.
	 */
	private Handler handler = new MainMenuMessageHandler(this);
	
	/**
	 * Replaced by the QuestionInfo parsed from the server reply in checkForUpdates.
	 */
	private QuestionInfo response;
	
	/**
	 * One listener instance serves all five text buttons and all six image buttons.
	 */
	private View.OnClickListener clickListener = new MainMenuButtonClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		// initialize google analytics tracker
		tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
		// These are device-wide system settings, so writing them needs the WRITE_SETTINGS
		// permission and also affects other apps.
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.TRANSITION_ANIMATION_SCALE, "1");
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "1");
		
		// start tracker session
		tracker.start("UA-XXXXXXXX-X", 10, this);
		tracker.trackPageView("/Android/MainMenu");
		
		// create database object
		database = new TriviaDatabase(this);
		
		// create game settings object
		settings = new GameSettings();
		
		// create user instance
		response = new QuestionInfo();
		
		// The copy must come before any openDatabase. An IOException is only printed, so the steps
		// below still run against whatever file exists.
		try {
			database.copyDatabaseFromAssets();
			database.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// if the volume was never changed, set it to a default medium
		database.openDatabase();
		boolean volumeChanged = database.isVolumeChanged();
		database.close();
				
		// Sets the level only until the user has pressed a volume key, which onKeyDown records.
		// Example: a maximum of 15 gives (6*15)/10 = 9. The multiply comes first so integer
		// division loses less, and FLAG_SHOW_UI shows the system volume panel.
		if(!volumeChanged)
		{
			AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (6*maxVolume)/10, AudioManager.FLAG_SHOW_UI);
		}
		
		// set view
		setContentView(R.layout.main);
		
	    // load controls
		titleView = (TextView) findViewById(R.id.TextView01);
		menuButton1 = (Button) findViewById(R.id.Button01);
		menuButton2 = (Button) findViewById(R.id.Button02);
		menuButton3 = (Button) findViewById(R.id.Button03);
		menuButton4 = (Button) findViewById(R.id.Button04);
		menuButton5 = (Button) findViewById(R.id.Button05);
		
		iconButton1 = (ImageButton) findViewById(R.id.Button06);
		iconButton2 = (ImageButton) findViewById(R.id.Button07);
		iconButton3 = (ImageButton) findViewById(R.id.Button08);
		iconButton4 = (ImageButton) findViewById(R.id.Button09);
		iconButton5 = (ImageButton) findViewById(R.id.Button10);
		upgradeButton = (ImageButton) findViewById(R.id.Button11);
		
		String appType = getResources().getString(R.string.strAppType);
		
		// strAppType equal to "Lite" shows the upgrade image; any other value shows the more
		// image.
		if (appType.equals("Lite"))
		{
			upgradeButton.setImageResource(R.drawable.upgrade);
		}
		else
		{
			upgradeButton.setImageResource(R.drawable.more);
		}
		
		animatedLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout00);
		
		// Hardware volume keys adjust the music stream while this screen has focus, the same
		// stream the button sounds play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		animationListener = new MainMenuAnimationListener(this);
		
        // The true argument makes child animations share this set's interpolator.
        animationSet = new AnimationSet(true);
                
        // X stays fixed. Y starts one full parent height below its final place (1.0) and ends in
        // place (0.0), so the menu slides up from the bottom.
        slideAnimation = new TranslateAnimation(
        	Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
                        
        slideAnimation.setDuration(1000);
        
        slideAnimation.setAnimationListener(animationListener);
        
        animationSet.addAnimation(slideAnimation);
        
        // A delay of 0.0 starts every child of the layout at the same moment instead of one after
        // another.
        layoutAnimation = new LayoutAnimationController(animationSet, 0.0f);
		
		// Must run after the views are looked up, since it colours them. It also replaces the
		// settings object with the stored copy.
		applyTheme();
		
		// check for a missing or non-unique device id
		prefs = getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		// A missing id, or one equal to this fixed value, makes the code construct a
		// DeviceIdManager with this activity.
		if(id == null || (id != null && id.equals("9774d56d682e549c")))
		{
			new DeviceIdManager(this);
		}
		
		database.openDatabase();
		// A count of zero is taken to mean the question table has never been seeded.
		int numQuestions = database.getQuestionCount();
		database.close();
		
		// read xml map data
		if (numQuestions == 0)
		{
			// read background image from file
			database.openDatabase();
			// Saved into the database so that onStart, onResume and other screens can all load the
			// background from one place.
			Bitmap backgroundImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.mainviewback);
			database.saveBackgroundImage(backgroundImage);
			
			// open xml
			xmlParser = this.getResources().getXml(R.xml.data);
			
			// load questions
			loadQuestions();
			
			database.close();
		}
		
		database.openDatabase();
		// Runs on every create, whether or not seeding happened.
		database.resetSessionGames();
		database.close();
		
		// read version
		readDbVersion();
		
		// splash screen
		splashView = (ImageView) findViewById(R.id.splashscreen);
		// Looks the drawable up by name at run time rather than through the R constant.
		splashId = getResources().getIdentifier("splash", "drawable", getPackageName());
		splashView.setImageResource(splashId);
	
		splashView.setOnTouchListener(new MainMenuTouchListener(this));
		
		// register handlers for controls
		menuButton1.setOnClickListener(clickListener);
		menuButton2.setOnClickListener(clickListener);
		menuButton3.setOnClickListener(clickListener);
		menuButton4.setOnClickListener(clickListener);
		menuButton5.setOnClickListener(clickListener);
		
		iconButton1.setOnClickListener(clickListener);
		iconButton2.setOnClickListener(clickListener);
		iconButton3.setOnClickListener(clickListener);
		iconButton4.setOnClickListener(clickListener);
		iconButton5.setOnClickListener(clickListener);
		upgradeButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Destroys the activity
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// stop analytics
		tracker.stop();
		
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "1");
		
		this.moveTaskToBack(true);
	}
	
	/**
	 * Event to take place when the activity is stopped 
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "1");
	}
	
	/**
	 * Called when the activity resumes
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Reading the bitmap again on each resume lets a background changed on another screen show
		// once the user returns here.
		database.openDatabase();
		Bitmap bg = database.getBackgroundImage();
		database.close();
		
		// set background
		BitmapDrawable background = new BitmapDrawable(bg);
		backgroundLayout.setBackgroundDrawable(background);
		
		animatedLayout.setLayoutAnimation(layoutAnimation);
		
		// Plays only when the sound setting (first) is 1 and the launch flag has been cleared.
		if (settings.first == 1 && !isFirstLaunch)
		{
			playButtonSound();
		}
	}
	
	/**
	 * Called when the activity starts
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		
		Resources resources = this.getResources();
		
		// count total number of app starts
		String platformTopic = resources.getString(R.string.strPlatformTopic);
		String category = "App_Start";
		String appType = resources.getString(R.string.strAppType);
		
		// Sends one analytics event, value 1, per start, labelled with the platform topic and app
		// type.
		tracker.trackEvent(platformTopic, category, appType, 1);
		
		database.openDatabase();
		Bitmap bg = database.getBackgroundImage();
		database.close();
		
		// set background
		BitmapDrawable background1 = new BitmapDrawable(bg);
		backgroundLayout.setBackgroundDrawable(background1);
		
		database.openDatabase();
		storedFlag = database.getRegistrationStatus();
		database.close();
		
		// product url and message
		Thread productUrlThread = new Thread(new ProductUrlFetchTask(this));
		productUrlThread.start();
		
		// if first launch
		if (isFirstLaunch)
		{
			// show eula
			Message msg = new Message();
			msg.what = 0;
			EulaHelper.showEulaIfNeeded(this, handler, msg, getResources().getString(R.string.strAppType));
		}
	}
	
	/**
	 * Loads all the questions
	 */
	private void loadQuestions()
	{
		Boolean inId = false;
		Boolean inQuestion = false;
		Boolean inAnswerA = false;
		Boolean inAnswerB = false;
		Boolean inAnswerC = false;
		Boolean inAnswerD = false;
		Boolean inCorrect = false;
		Boolean inLevel = false;
		Boolean inCategory = false;
		
		String id = null;
		String question = null;
		String answerA = null;
		String answerB = null;
		String answerC = null;
		String answerD = null;
		String correct = null;
		String level = null;
		String category = null;
				
		try
		{
			int eventType = xmlParser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName returns null for TEXT events, which is why every name comparison checks
				// for null first.
				String name = xmlParser.getName();
	
				switch (eventType)
				{
					case (XmlPullParser.START_DOCUMENT) :
						break;
					
					case (XmlPullParser.START_TAG) :
						
						// questions file version
						if ((name != null) && name.equals("questions"))
						{
							// save the version
							AttributeSet as = Xml.asAttributeSet(xmlParser);
							// Takes attribute index 0 whatever its name, so the version must be
							// the first attribute on the root element.
							questionsVersion = as.getAttributeValue(0);
							
							break;
						}
						
						// The question start tag needs no state; its end tag triggers the insert.
						if ((name != null) && name.equals("question"))
						{
							break;
						}
						
						if ((name != null) && name.equals("id"))
						{
							inId = true;
							break;
						}
						
						if ((name != null) && name.equals("ques"))
						{
							inQuestion = true;
							break;
						}
						
						if ((name != null) && name.equals("ansa"))
						{
							inAnswerA = true;
							break;
						}
						
						if ((name != null) && name.equals("ansb"))
						{
							inAnswerB = true;
							break;
						}
						
						if ((name != null) && name.equals("ansc"))
						{
							inAnswerC = true;
							break;
						}
						
						if ((name != null) && name.equals("ansd"))
						{
							inAnswerD = true;
							break;
						}
						
						if ((name != null) && name.equals("correct"))
						{
							inCorrect = true;
							break;
						}
						
						if ((name != null) && name.equals("dlevel"))
						{
							inLevel = true;
							break;
						}
						
						if ((name != null) && name.equals("category"))
						{
							inCategory = true;
							break;
						}
						
						break;
						
					case (XmlPullParser.TEXT) :
						
						// Flags are checked in a fixed order. With properly nested tags at most
						// one is set, so the first match takes the text.
						if(inId)
						{
							id = xmlParser.getText();
							break;
						}
						
						if (inQuestion)
						{
							question =  xmlParser.getText();
							break;
						}
						
						if (inAnswerA)
						{
							answerA = xmlParser.getText();
							break;
						}
						
						if (inAnswerB)
						{
							answerB = xmlParser.getText();
							break;
						}
						
						if (inAnswerC)
						{
							answerC = xmlParser.getText();
							break;
						}
						
						if (inAnswerD)
						{
							answerD = xmlParser.getText();
							break;
						}
						
						if (inCorrect)
						{
							correct = xmlParser.getText();
							break;
						}
						
						if (inLevel)
						{
							level = xmlParser.getText();
							break;
						}
						
						if (inCategory)
						{
							category = xmlParser.getText();
							break;
						}
						
						break;
					
					case (XmlPullParser.END_TAG) :
		
						// a complete question has been read
						if ((name != null) && name.equals("question"))
						{
							// Inserts whatever the nine variables hold at this moment, with the
							// version read from the root element.
							database.insertQuestion(id, question, answerA, answerB, answerC, answerD, correct, level, questionsVersion, category);
							break;
						}
						
						if ((name != null) && name.equals("id"))
						{
							inId = false;
							break;
						}
						
						if ((name != null) && name.equals("ques"))
						{
							inQuestion = false;
							break;
						}
						
						if ((name != null) && name.equals("ansa"))
						{
							inAnswerA = false;
							break;
						}
						
						if ((name != null) && name.equals("ansb"))
						{
							inAnswerB = false;
							break;
						}
						
						if ((name != null) && name.equals("ansc"))
						{
							inAnswerC = false;
							break;
						}
						
						if ((name != null) && name.equals("ansd"))
						{
							inAnswerD = false;
							break;
						}
						
						if ((name != null) && name.equals("correct"))
						{
							inCorrect = false;
							break;
						}
						
						if ((name != null) && name.equals("dlevel"))
						{
							inLevel = false;
							break;
						}
						
						if ((name != null) && name.equals("category"))
						{
							inCategory = false;
							break;
						}
						
						break;
						
					case (XmlPullParser.END_DOCUMENT) :
						break;
				}
	
				// The next event is fetched only after the current one is handled, so an
				// END_DOCUMENT returned here ends the loop.
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * Applies the theme settings to all controls
	 */
	private void applyTheme()
	{
		// load settings
		database.openDatabase();
		
		// Replacing the object means onResume and playButtonSound also see the latest sound
		// setting.
		settings = database.getSettings();
		
		database.close();
		
		// set text color
		if (settings.fifth == 1)
		{
			titleView.setTextColor(Color.BLACK);
			menuButton1.setTextColor(Color.BLACK);
			menuButton2.setTextColor(Color.BLACK);
			menuButton3.setTextColor(Color.BLACK);
			menuButton4.setTextColor(Color.BLACK);
			menuButton5.setTextColor(Color.BLACK);
		}
		else
		{
			titleView.setTextColor(Color.WHITE);
			menuButton1.setTextColor(Color.WHITE);
			menuButton2.setTextColor(Color.WHITE);
			menuButton3.setTextColor(Color.WHITE);
			menuButton4.setTextColor(Color.WHITE);
			menuButton5.setTextColor(Color.WHITE);
		}
		
		// set background for transparent or opaque mode
		if (settings.sixth == 0)
		{
			titleView.setBackgroundResource(R.drawable.transparent_background);
			menuButton1.setBackgroundResource(R.drawable.button_pressed);
			menuButton2.setBackgroundResource(R.drawable.button_pressed);
			menuButton3.setBackgroundResource(R.drawable.button_pressed);
			menuButton4.setBackgroundResource(R.drawable.button_pressed);
			menuButton5.setBackgroundResource(R.drawable.button_pressed);	
		}
		else
		{
			titleView.setBackgroundResource(R.drawable.heading_opaque);
			menuButton1.setBackgroundResource(R.drawable.button_pressed_opaque);
			menuButton2.setBackgroundResource(R.drawable.button_pressed_opaque);
			menuButton3.setBackgroundResource(R.drawable.button_pressed_opaque);
			menuButton4.setBackgroundResource(R.drawable.button_pressed_opaque);
			menuButton5.setBackgroundResource(R.drawable.button_pressed_opaque);	
		}
		
		// set header text
		String appVersion = getResources().getString(R.string.strAppType);
		int text;
		
		if (appVersion.equals("Paid"))
		{
			text = R.string.application_title_paid;
		}
		else
		{
			text = R.string.application_title_lite;
		}
		
		titleView.setText(text);
	}
	
	/**
	 * Called when sub activities return results
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any sub-activity can change the theme settings, so they are reread and applied whenever
		// one returns.
		applyTheme();
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reads the database version
	 */
	private void readDbVersion()
	{
		XmlResourceParser xmlDoc;
		
		xmlDoc = this.getResources().getXml(R.xml.data);
		
		try
		{
			xmlDoc.next();
			int eventType = xmlDoc.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case (XmlPullParser.START_DOCUMENT) :
						
						break;
					
					case (XmlPullParser.START_TAG) :
						
						String name = xmlDoc.getName();
		
						if (name.equalsIgnoreCase("questions"))
						{
							SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("dbversion", xmlDoc.getAttributeValue(0));
							editor.commit();
							return;
						}
						
						break;
		
					case (XmlPullParser.END_TAG) :
						
						Log.v("XML", "XmlPullParser END");
						break;
		
					case (XmlPullParser.TEXT) :
		
						Log.v("XML", "XmlPullParser TEXT");
						break;
					
					case (XmlPullParser.END_DOCUMENT) :
		
						break;
				}
		
				eventType = xmlDoc.next();
			}
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Plays the button sound
	 */
	public final void playButtonSound()
	{
		if (settings.first == 1)
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			
			mediaPlayer = MediaPlayer.create(this, R.raw.button_newpageanimated1);
			
			if (mediaPlayer != null)
			{
				mediaPlayer.setLooping(false);
				mediaPlayer.start();
			}
		}
	}
	
	/**
	 * Does nothing unless the stored registration status is "0". It posts the device id, the
	 * product id for the app type, the current time and the platform, then reads the whole reply.
	 * A non-empty reply is parsed as XML, and its fields can update the stored registration
	 * details and flags. Network and parse failures are only logged.
	 */
	public final void checkForUpdates(String productUrl)
	{
		String deviceIdentifier;
		String appType;
		String productId;
		
		String product_url = productUrl;
		
		String returnSt = "";
		StringBuffer buffer = new StringBuffer();
		
		
		HttpClient hc = new DefaultHttpClient();
		
		// This runs on the ProductUrlFetchTask thread: it keeps its own handle, since the UI
		// thread opens and closes the screen's one at the same time.
		TriviaDatabase database = new TriviaDatabase(this);
		database.openDatabase();
		String storedValue = database.getRegistrationStatus();
		database.close();
		
		if(storedValue.equalsIgnoreCase("0"))
		{
			String lastUpdatedEmail = null;
			
			// Relies on prefs having been set in onCreate, which always runs before the onStart
			// that starts this thread.
			deviceIdentifier = prefs.getString("device_id", null);
			lastUpdatedEmail = deviceIdentifier;
			
			
			
			HttpPost httpost = new HttpPost(product_url);
			
			try
			{
				appType = getResources().getString(R.string.strAppType);
				
				if(appType.equals("Paid"))
				{
					productId = getResources().getString(R.string.product_id_paid);
					
				}
				else
				{
					productId = getResources().getString(R.string.product_id_lite);
					
				}
				
				List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
				nvps.add(new BasicNameValuePair("redirect", "1"));
				nvps.add(new BasicNameValuePair("UserID", lastUpdatedEmail));
				nvps.add(new BasicNameValuePair("ProductID", productId));
				
				// The pattern gives local time with a 24-hour clock, down to the second.
				DateFormat df  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				Date date = new Date();
				
				String installDate = df.format(date);
				
				nvps.add(new BasicNameValuePair("InstallDate", installDate));
				nvps.add(new BasicNameValuePair("Plateform", "Android"));

				// set encoded entity
				httpost.setEntity(new UrlEncodedFormEntity(nvps));
				
				HttpParams params = new BasicHttpParams();
				// Both connecting and waiting for data give up after 20000 ms, that is 20 seconds
				// each.
				int socketTimeout = 20000;
				int connTimeout = 20000;
				HttpConnectionParams.setConnectionTimeout(params, connTimeout);
				HttpConnectionParams.setSoTimeout(params, socketTimeout);
				
				httpost.setParams(params);
				
				HttpResponse httpResponse = hc.execute(httpost);	

				InputStream stream = httpResponse.getEntity().getContent();
				
				long longData = httpResponse.getEntity().getContentLength();
				int intLong = (int) longData;
				if (intLong < 0) {
					Log.e("Long Data", "The HTTP response is too long.");
				}
				byte[] buf = new byte[2056];
				
				int readBytes;
				
				while(true)
				{
					// read returns -1 at the end of the stream. Each chunk of up to 2056 bytes is
					// turned into text on its own and appended.
					readBytes = stream.read(buf);
											
					if(-1 == readBytes)
					{
						
						// Reached end of Http Response.
						break;
						
					}
					buffer.append(new String(buf, 0, readBytes));
										
				}
				stream.close();
				
				returnSt = buffer.toString();
				
				Log.e("", "desc update email: " + returnSt);
				
				// Registration is marked complete as soon as any non-empty reply arrives, before
				// parsing, so a later parse failure does not undo it.
				if(returnSt != null && !returnSt.equals(""))
				{
					database.openDatabase();
					database.setRegistrationComplete();
					database.close();

					
					
					try {
						
						QuestionInfo info;
							
						SAXParserFactory saxPF = SAXParserFactory.newInstance();
						// AllInfoSaxHandler matches local names, which a parser fills only when namespace-aware
						saxPF.setNamespaceAware(true);
						SAXParser saxP = saxPF.newSAXParser();
						XMLReader xmlR = saxP.getXMLReader();
	
						AllInfoSaxHandler allInfoHandler = new AllInfoSaxHandler();
						xmlR.setContentHandler(allInfoHandler);
						
						// The text is encoded as ISO-8859-1 and the source declares the same
						// encoding, so every character goes back through the parser as one byte.
						InputStream is = new ByteArrayInputStream(returnSt.getBytes("ISO-8859-1"));
						InputSource inps = new InputSource(is);
						inps.setEncoding("ISO-8859-1");
						xmlR.parse(inps);
						info = allInfoHandler.info;
						
						is.close();
											
						response = info;
						
						// Details are stored only when the reply's phistory is "yes", in any case.
						// Verified and registered are both set only when isVerified is also "1".
						if(response.phistory.equalsIgnoreCase("yes"))
						{
							database.openDatabase();
							database.updateRegistrationDetails(response.email, response.firstName, response.lastName);
							
							String status = response.isVerified;
							
							database.close();
						
							if(status.equalsIgnoreCase("1"))
							{
								database.openDatabase();
								database.markVerified();
								database.markRegistered();
								database.close();									
							}
						}
						
					}//try
					catch (Exception e) {
						Log.e("BACKGROUND_PROC", "Server is not responding right now.");
					}
				}
				
			} catch (ClientProtocolException e) {	
				Log.e("Protocol Mismatch", "Http protocol error occured.", e);
			} catch (IllegalStateException e) {
				Log.e("No Response", "Could not get a HTTP response from the server.", e);
			} catch (IOException e) {
				Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
			} 
		}
	}
	
	/**
	 * Clears looping, stops playback if it is running, then releases the player. Because the field
	 * is nulled, a second call does nothing.
	 */
	public final void stopSound()
	{
		if (mediaPlayer != null)
		{
			if ( mediaPlayer.isLooping() )
			{
				mediaPlayer.setLooping(false);
			}
			
			if ( mediaPlayer.isPlaying() )
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Posts the product id, the app type and param_type "upgrade" to the server, treats the reply
	 * body as a URL and opens it with ACTION_VIEW. It shows a dialog when no app can open the URL
	 * or when the reply reports no positive length. Network errors are only logged.
	 */
	public final void openUpgradePage()
	{
		String productId = "";
		String appType = "";
		
		HttpClient httpClient = new DefaultHttpClient();

		String server_url = getResources().getString(R.string.server_path) + "/androidreturnurl.php";
		HttpPost httpPost2 = new HttpPost(server_url);
		
		StringBuffer stringBuffer = new StringBuffer();
				
		try
		{
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
			
			appType = getResources().getString(R.string.strAppType);
			
			if(appType.equals("Paid"))
			{
				productId = getResources().getString(R.string.product_id_paid);
				
			}
			else
			{
				productId = getResources().getString(R.string.product_id_lite);
				
			}
			
			nvps.add(new BasicNameValuePair("productid", productId));
			nvps.add(new BasicNameValuePair("apptype", appType));
			nvps.add(new BasicNameValuePair("param_type", "upgrade"));
			
			// Sets a 20-second limit for opening the connection only.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));

			httpPost2.setEntity(new UrlEncodedFormEntity(nvps));
			HttpResponse httpResponse2 = httpClient.execute(httpPost2);
			InputStream stream2 = httpResponse2.getEntity().getContent();
			
			int contLength = (int) httpResponse2.getEntity().getContentLength();
			if (contLength < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}
			byte[] buf2 = new byte[256];
			int rBytes;
			
			while(true)
			{
				rBytes = stream2.read(buf2);
				if(-1 == rBytes)
				{
					
					// Reached end of Http Response.
					break;
					
				}
				stringBuffer.append(new String(buf2, 0, rBytes));
				
				
			}
			stream2.close();
			
			// The choice rests on the Content-Length header, not on the bytes read: a reply that
			// reports -1 shows the error dialog even if a body arrived.
			if(contLength > 0)
			{
				// the response body is the upgrade page url
				Uri uri = Uri.parse(stringBuffer.toString());
				Intent nintent = new Intent(Intent.ACTION_VIEW, uri);
				try
				{
					startActivity(nintent);
				}
				catch (ActivityNotFoundException exp)
				{
					new AlertDialog.Builder(MainMenu.this)
						.setPositiveButton("OK", new MainMenuNoOpClickListener(this))
						.setMessage("Android Market not installed in the device.")
						.create()
						.show();
				}
			}
			else
			{
				new AlertDialog.Builder(MainMenu.this)
				.setPositiveButton("OK", new MainMenuNoOpListener(this))
				.setMessage("Unable to connect the server! Please try again later.")
				.create()
				.show();
				Log.v("Upgrade Response", "Is Empty");
				
			}
			
		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
	}
	
	@Override
	/**
	 * Dispatches the key event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		} else if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			// set volume changed flag
			database.openDatabase();
			database.setVolumeChanged();
			database.close();
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
