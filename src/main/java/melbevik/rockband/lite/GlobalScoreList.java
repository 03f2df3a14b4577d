/*
 * Shows an online top-score list for one game mode, filled from XML the server returns. onCreate
 * takes the title and user from the launching intent, maps the title to a gameMode code, and
 * paints the current mode's button blank. It then plays that mode's start sound and, when a
 * network is present, calls loadScores. loadScores clears the lists, starts a worker thread with
 * ListRefreshRunnable and shows a progress dialog, while retrieveScores downloads and parses a
 * list into parsedScores and posts uiUpdater to the UI thread. gameMode, username, start, listMode
 * and both lists are state shared by these steps, and onActivityResult reloads for a user picked
 * elsewhere.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GlobalScoreList extends Activity {
    ListView scoreList;
    TriviaDatabase dbHelper;
    Runtime runtime; 
    Resources resources;
    /**
     * Product id of this build, paid or lite, sent as apptopic in every score request.
     */
    String appTopic;
    private MediaPlayer player;
    
    String title;
    private String gameId;
    ProgressDialog progressDialog = null;
    /**
     * The list handed to scoreAdapter in onCreate; loadScores clears it only in list modes 1 and
     * 2.
     */
    ArrayList scores = null;
    /**
     * retrieveScores replaces this reference with the parser's list instead of adding to it;
     * loadScores clears the old one before each fetch.
     */
    ArrayList parsedScores = null;
    
    ScoreListAdapter2 scoreAdapter;
    
    private Runnable loadTask;
    
    private boolean loading = false;
    /**
     * Offset sent as the start parameter of the ranked-list request.
     */
    int start = 0;
    /**
     * 2 is the mode onActivityResult sets after a user is picked; in retrieveScores only mode 2
     * can lead to the user-specific request.
     */
    int listMode = 2;
    boolean userSelected = false;
    
    /**
     * Server code for the mode (TriviaFun, BetBig, GoFast or GoMillionaire), set in onCreate from
     * title; it stays null when title matches none of them.
     */
    String gameMode;
    private String loggedUser;
    private String score;
    /**
     * Starts as the intent's user and is replaced by a name picked in onActivityResult; an empty
     * name or no user makes retrieveScores fetch the ranked list instead.
     */
    String username;
    
    private int playerMode;
    private String[] savedUsers;
    
    // Create layout
    private LinearLayout backgroundLayout;
    GameSettings settings;
    private TextView titleView;
    Button loadButton;
    Button modeButton1;
    Button modeButton2;
    Button modeButton3;
    private Button button5;
    private Button button7;
    private Button button8;
    /**
     * Made invisible in onCreate, but it still gets the listener and is toggled with the other
     * buttons.
     */
    Button hiddenButton;

	/**
	 * Does no settings check of its own; onCreate gates the call on settings.first. Any earlier
	 * player is stopped and released first, so only one is held at a time.
	 */
	private void playSound(int resource) 
		{
		if (player != null) 
			{
			player.stop();
			player.release();
			player = null;
			}
    	
		player = MediaPlayer.create(GlobalScoreList.this, resource);
        if(player != null)
            {
            player.setLooping(false);
            player.start();
            }
		}

    // Download and parse the score list, then refresh the list on the UI thread
    static void retrieveScores(GlobalScoreList list, int mode)
    {
        // Static and handed the activity, it works only through that activity's fields. Any
        // exception from the database, URL, download or parse lands in the catch, which still
        // enables buttons and posts uiUpdater, the same end steps as on success.
        try
        {
            list.dbHelper.openDatabase();

            // Map the game mode to its display title
            String gameTitle = "";
            // Turns the gameMode code back into the display title passed to hasScoreInGameMode;
            // for example GoFast becomes Go Fast, and an unmatched code leaves the empty string.
            if (list.gameMode.equalsIgnoreCase("TriviaFun"))
            {
                gameTitle = "Trivia Fun";
            }
            if (list.gameMode.equalsIgnoreCase("BetBig"))
            {
                gameTitle = "Bet Big";
            }
            if (list.gameMode.equalsIgnoreCase("GoFast"))
            {
                gameTitle = "Go Fast";
            }
            if (list.gameMode.equalsIgnoreCase("GoMillionaire"))
            {
                gameTitle = "Go Millionaire";
            }

            boolean hasScore = list.dbHelper.hasScoreInGameMode(list.username, gameTitle);
            list.dbHelper.close();

            // With no locally stored score for this user and mode, MoreButtonShowRunnable is
            // posted to the UI thread before the download starts.
            if (!hasScore)
            {
                list.runOnUiThread(new MoreButtonShowRunnable(list));
            }

            URL url;
            // The user request needs mode 2, a name that is neither empty nor no user (in any
            // case), and a local score; otherwise the ranked list from start is fetched. Example:
            // mode 2, name a b, score present gives find_user_score.php?...&username=a+b, while
            // mode 1 with start 0 gives score_xml.php?...&start=0. Only the name is URL-encoded;
            // gameMode and appTopic are inserted as they are.
            if (mode == 2 && !list.username.equalsIgnoreCase("") && !list.username.equalsIgnoreCase("no user") && hasScore)
            {
                url = new URL(list.resources.getString(R.string.server_path) + "/find_user_score.php?gamemode=" + list.gameMode
                        + "&apptopic=" + list.appTopic + "&username=" + URLEncoder.encode(list.username, "UTF-8"));
            }
            else
            {
                url = new URL(list.resources.getString(R.string.server_path) + "/score_xml.php?gamemode=" + list.gameMode
                        + "&apptopic=" + list.appTopic + "&start=" + list.start);
            }

            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // The handler matches local names, which a parser fills only when namespace-aware
            parserFactory.setNamespaceAware(true);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();

            // Do not resolve external entities from the downloaded document
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            TriviaInfoXmlHandler handler = new TriviaInfoXmlHandler();
            xmlReader.setContentHandler(handler);
            xmlReader.parse(new InputSource(url.openStream()));
            // parse has consumed the whole stream by now, so parsedScores is set to the finished
            // list before uiUpdater is posted.
            list.parsedScores = handler.infos;
            list.enableButtons();
            list.runOnUiThread(list.uiUpdater);
        }
        catch (Exception e)
        {
            // Many exceptions have no message, so it is passed through String.valueOf for Log.e.
            Log.e("BACKGROUND_PROC", String.valueOf(e.getMessage()));
            list.enableButtons();
            list.runOnUiThread(list.uiUpdater);
        }
    }
    
    // Load scores
	public final void loadScores()
    {
        // Must be called on the UI thread, because it shows a ProgressDialog. For any listMode
        // other than 1 or 2, the rows already in scores are kept.
        if ((listMode == 1 || listMode == 2) && !scores.isEmpty())
        {
        	scores.clear();
        }

        
        if (!parsedScores.isEmpty())
        {
        	parsedScores.clear();
        }
        loadTask = new ListRefreshRunnable(this);

        // A new ListRefreshRunnable is built for each call, so separate loads never share one
        // runnable.
        Thread thread = new Thread(null, loadTask, "MagentoBackground");
        thread.start();

        // If a dialog is still showing from an earlier call, it is dismissed and no new one is
        // shown for this load; otherwise a new indeterminate dialog (the true argument) appears.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        } 
        else 
        {
        	progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data ...", true);
        }
        
     }
    
    public final void storeGlobalMode()
    	{
    	// Open database
    	dbHelper.openDatabase();
    	
    	// Reached from onCreate only after gameMode has been set, so a title matching no mode
    	// never stores anything.
    	dbHelper.updateLeaderboard("global", gameMode);
    	
        // Close database
    	dbHelper.close();
    	}
    
    public final boolean isNetworkAvailable() 
    {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null)
        {
            return false;
        }
        else
        	return activeNetwork.isAvailable();
    }
    
    // When the list is loaded, allow all buttons
    Runnable uiUpdater = new LeaderboardLoadedRunnable(this);

    // Disable all buttons until the list is loaded.
    public final void disableButtons(){
    	// Turns off clicks on all eight buttons; onCreate calls it before the first load.
    	loadButton.setClickable(false);
    	modeButton1.setClickable(false);
    	modeButton2.setClickable(false);
    	modeButton3.setClickable(false);
    	hiddenButton.setClickable(false);
    	button7.setClickable(false);
    	button8.setClickable(false);
    	button5.setClickable(false);
        }
    
    // Enable all buttons on exit
    public final void enableButtons(){
    	// Called by retrieveScores after a fetch, by onCreate when offline, and at the end of
    	// every onActivityResult.
    	loadButton.setClickable(true);
    	modeButton1.setClickable(true);
    	modeButton2.setClickable(true);
    	modeButton3.setClickable(true);
    	hiddenButton.setClickable(true);
    	button7.setClickable(true);
    	button8.setClickable(true);
    	button5.setClickable(true);
        }
    
    // Declare view of class
    private View.OnClickListener clickListener = new GlobalScoreListClickListener(this);

    /**
     * Every returning result first dismisses a showing progress dialog, then acts on the picked
     * user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // No progress dialog exists yet when no load has run (offline from the start).
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

    	// The name comes under the key slected_user, spelled as here; the value nouser means
    	// nothing was picked and the current list stays.
    	String returnUser = data.getStringExtra("slected_user");
    	if (!returnUser.equals("nouser"))
    	{
            // When online, a pick reloads in mode 2 for that name, which asks for that user's own
            // score when one is stored locally. When offline, a dialog is shown and username keeps
            // its old value.
            if (isNetworkAvailable())
            {
        	username = returnUser;
            listMode = 2;
            userSelected = true;
            loadScores();
            }
            else
            {
        		// Create AlertDialog and display
        		new AlertDialog.Builder(this)
        		.setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
        		.setPositiveButton("Ok", new GlobalScoreDismissListener(this))
        		.create()
        		.show();
            }
        }
    	
    	// Enable buttons
    	enableButtons();
	}
    
	/**
	 * Only the exact string Paid picks the paid product id; every score request then carries that
	 * id as apptopic.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
		{
        super.onCreate(savedInstanceState);
        resources = this.getResources();
        
        String strAppType = resources.getString(R.string.strAppType);
        if (strAppType.equals("Paid"))
        	{
        	appTopic = resources.getString(R.string.product_id_paid);;
        	}
        else
        	{
        	appTopic = resources.getString(R.string.product_id_lite);;
        	}
        
        // Extract title from the intent
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, title, loggedUser and the other intent fields stay null.
        if (bundle != null) 
        	{
        	score = bundle.getString("score");
        	title = bundle.getString("title");
        	loggedUser = bundle.getString("user");
        	gameId = bundle.getString("gameid");
        	playerMode = bundle.getInt("playermode");
        	}    
        
        // username starts as the launching user, so a later mode 2 load can ask for that user's
        // own score.
        username = loggedUser;
        
        setContentView(R.layout.scorelist);
        runtime = Runtime.getRuntime();
       	
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Create database object
        dbHelper = new TriviaDatabase(this);

        // Initialize objects
        settings = new GameSettings();
        scores = new ArrayList();
        parsedScores = new ArrayList();
        scoreList = (ListView)findViewById(R.id.scorelistview);
        scoreAdapter = new ScoreListAdapter2(this, this, scores);
        scoreList.setAdapter(scoreAdapter);
        loadButton = (Button) findViewById(R.id.Button01);
        modeButton1 = (Button) findViewById(R.id.Button02);
        modeButton2 = (Button) findViewById(R.id.Button03);
        modeButton3 = (Button) findViewById(R.id.Button04);
        button5 = (Button) findViewById(R.id.Button05);
        hiddenButton = (Button) findViewById(R.id.Button06);
        button7 = (Button) findViewById(R.id.Button07);
        button8 = (Button) findViewById(R.id.Button08);
        backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		titleView = (TextView) findViewById(R.id.TextView01);
		
		// Open database
		dbHelper.openDatabase();
		
        // Get settings
        settings = dbHelper.getSettings();
        
        // Get saved users
        savedUsers = dbHelper.getDefaultUsers();
		
		// Settings and saved users are read in one open, and the database is closed before any
		// view styling.
		dbHelper.close();

		// Set text colors
		if(settings.fifth == 1)
			{
	    	titleView.setTextColor(Color.BLACK);
	    	loadButton.setTextColor(Color.BLACK);
	    	modeButton1.setTextColor(Color.BLACK);
	    	modeButton2.setTextColor(Color.BLACK);
	    	modeButton3.setTextColor(Color.BLACK);
			}
		else
			{
	    	titleView.setTextColor(Color.WHITE);
	    	loadButton.setTextColor(Color.WHITE);
	    	modeButton1.setTextColor(Color.WHITE);
	    	modeButton2.setTextColor(Color.WHITE);
	    	modeButton3.setTextColor(Color.WHITE);
			}
		
		// Background text colors
		if(settings.sixth == 0)
			{
			// Set backgrounds of list and title
			titleView.setBackgroundResource(R.drawable.transparent_background); 
			// sixth equal to 0 gives a transparent title and list with plain back buttons; any
			// other value gives the opaque set.
			scoreList.setBackgroundResource(R.drawable.transparent_background);
	    	loadButton.setBackgroundResource(R.drawable.buttonblank);
			modeButton1.setBackgroundResource(R.drawable.back);
			modeButton2.setBackgroundResource(R.drawable.back);
			modeButton3.setBackgroundResource(R.drawable.back);
			}
		else
			{
			// Set backgrounds of list and title
			titleView.setBackgroundResource(R.drawable.heading_opaque); 
			scoreList.setBackgroundResource(R.drawable.help_base_opaque);
	    	loadButton.setBackgroundResource(R.drawable.buttonblank);
			modeButton1.setBackgroundResource(R.drawable.back_opaque);
			modeButton2.setBackgroundResource(R.drawable.back_opaque);
			modeButton3.setBackgroundResource(R.drawable.back_opaque);
			}
		
		// Hide hidden button
		hiddenButton.setVisibility(View.INVISIBLE);
		
		// Color buttons
		if (title.equalsIgnoreCase("Trivia Fun"))
			{
			// Each title branch paints the current mode's button with buttonblank and the other
			// three with back or back_opaque: loadButton for Trivia Fun, modeButton1 for Bet Big,
			// modeButton2 for Go Fast, modeButton3 for Go Millionaire.
			if(settings.sixth == 0)
				{
		    	loadButton.setBackgroundResource(R.drawable.buttonblank);
				modeButton1.setBackgroundResource(R.drawable.back);
				modeButton2.setBackgroundResource(R.drawable.back);
				modeButton3.setBackgroundResource(R.drawable.back);
				}
			else
				{
		    	loadButton.setBackgroundResource(R.drawable.buttonblank);
				modeButton1.setBackgroundResource(R.drawable.back_opaque);
				modeButton2.setBackgroundResource(R.drawable.back_opaque);
				modeButton3.setBackgroundResource(R.drawable.back_opaque);
				}
			// This code must match a name checked in retrieveScores, or the local score lookup
			// gets an empty title.
			gameMode = "TriviaFun";
				
			storeGlobalMode();
			}
		
		if (title.equalsIgnoreCase("Bet Big"))
			{
			if(settings.sixth == 0)
				{
		    	loadButton.setBackgroundResource(R.drawable.back);
				modeButton1.setBackgroundResource(R.drawable.buttonblank);
				modeButton2.setBackgroundResource(R.drawable.back);
				modeButton3.setBackgroundResource(R.drawable.back);
				}
			else
				{
		    	loadButton.setBackgroundResource(R.drawable.back_opaque);
				modeButton1.setBackgroundResource(R.drawable.buttonblank);
				modeButton2.setBackgroundResource(R.drawable.back_opaque);
				modeButton3.setBackgroundResource(R.drawable.back_opaque);
				}
			gameMode = "BetBig";
				
			storeGlobalMode();
			}
		
		if (title.equalsIgnoreCase("Go Fast"))
			{
			if(settings.sixth == 0)
				{
		    	loadButton.setBackgroundResource(R.drawable.back);
				modeButton1.setBackgroundResource(R.drawable.back);
				modeButton2.setBackgroundResource(R.drawable.buttonblank);
				modeButton3.setBackgroundResource(R.drawable.back);
				}
			else
				{
		    	loadButton.setBackgroundResource(R.drawable.back_opaque);
				modeButton1.setBackgroundResource(R.drawable.back_opaque);
				modeButton2.setBackgroundResource(R.drawable.buttonblank);
				modeButton3.setBackgroundResource(R.drawable.back_opaque);
				}
			gameMode = "GoFast";
			
			storeGlobalMode();
			}
		
		if (title.equalsIgnoreCase("Go Millionaire"))
			{
			if(settings.sixth == 0)
				{
		    	loadButton.setBackgroundResource(R.drawable.back);
				modeButton1.setBackgroundResource(R.drawable.back);
				modeButton2.setBackgroundResource(R.drawable.back);
				modeButton3.setBackgroundResource(R.drawable.buttonblank);
				}
			else
				{
		    	loadButton.setBackgroundResource(R.drawable.back_opaque);
				modeButton1.setBackgroundResource(R.drawable.back_opaque);
				modeButton2.setBackgroundResource(R.drawable.back_opaque);
				modeButton3.setBackgroundResource(R.drawable.buttonblank);				
				}
			gameMode = "GoMillionaire";
			
			storeGlobalMode();
			}
  	
		
		// Set listeners on buttons
    	loadButton.setOnClickListener(clickListener);
    	modeButton1.setOnClickListener(clickListener);
    	modeButton2.setOnClickListener(clickListener);
    	modeButton3.setOnClickListener(clickListener);
    	
        // button5, hiddenButton, button7 and button8 share the same listener as the mode buttons.
        button5.setOnClickListener(clickListener);
        hiddenButton.setOnClickListener(clickListener);
        button7.setOnClickListener(clickListener);
        button8.setOnClickListener(clickListener);

		// Open database
		dbHelper.openDatabase();
		
		// Get background image from database
		getResources();
		// The database is reopened because it was closed after the settings read.
		Bitmap bitmap = dbHelper.getBackgroundImage();
		
		// Create drawable
		final Drawable backgroundDrawable = new BitmapDrawable(bitmap);

		// Set background drawable
		backgroundLayout
		.setBackgroundDrawable(backgroundDrawable);

		// Close database
		dbHelper.close();
		
		
	    // Play sound
		if(settings.first == 1)
	    	{
			// Determine which audio to play
			if (title.equalsIgnoreCase("Trivia Fun"))
				{
				// The start sound is picked by title; a title matching none of the four plays
				// nothing.
				playSound(R.raw.trivia_start1);	
				} 
			else if (title.equalsIgnoreCase("Bet Big")) 
				{
				playSound(R.raw.betbig_start1);	
				} 
			else if (title.equalsIgnoreCase("Go Fast")) 
				{
				playSound(R.raw.fast_start1);	
				} 
			else if (title.equalsIgnoreCase("Go Millionaire")) 
				{
				playSound(R.raw.millionaire_start1);	
				} 
	    	}
		
            // The first list loads here, once: a load in onStart too would run again on each
            // return from Story, beside the load onActivityResult starts, and add rows twice.
            
            // Disable buttons until the list is loaded
            disableButtons();
            
            // When offline, no load starts, so the buttons disabled just above are enabled again
            // right after the dialog is shown.
            if (isNetworkAvailable())
            {
				loadScores();
            }
            else
            {
        		// Create AlertDialog and display
        		new AlertDialog.Builder(this)
        		.setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
        		.setPositiveButton("Ok", new GlobalScoreCancelListener(this))
        		.create()
        		.show();

            // Enable buttons
            enableButtons();
            }
        }
    
    
}
