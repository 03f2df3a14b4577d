/*
 * Shows a help screen whose body joins the help text, a version line, the database version kept in
 * default shared preferences, and a thanks text. onCreate starts an analytics tracker and reads
 * the game settings and background bitmap from the trivia database, opening and closing it around
 * each read. It then picks text colours and backgrounds from two settings flags and binds the
 * close button to a HelpCloseListener. onStart plays a one-shot page sound when settings.first is
 * 1, relying on the settings loaded in onCreate, which runs first. onDestroy stops the tracker.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends Activity {
	//Global Settings variables
	private TriviaDatabase database;
	MediaPlayer mediaPlayer;
	private com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	private GameSettings settings;
	private LinearLayout contentLayout;
	private LinearLayout backgroundLayout;
	private TextView titleView;
	private TextView bodyView;
	private Button actionButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        // The tracker is started here and stopped in onDestroy, so each creation of this screen
        // logs one page view.
        tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        // This could be any id, gotten after registering your website
        tracker.start("UA-00000000-0", 10, this);
        
        tracker.trackPageView("/Android/Help");
        
        // Volume keys then control the music stream, the same stream the page sound in onStart
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        database =  new TriviaDatabase(this);
        settings =new GameSettings();
        // The database is open only for this read and is opened again further down for the
        // background image.
        database.openDatabase();
		settings = database.getSettings();
		database.close();
        setContentView(R.layout.help);
        
        backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
        
        contentLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
        titleView = (TextView) findViewById(R.id.TextView01); 
    	
        bodyView = (TextView)findViewById(R.id.TextView03);
   	    
      //get your app's version name for display
    	Resources res=this.getResources();
    	String versionName=null;
    	PackageInfo packageInfo =null;
    	try { 
    		packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	
    	//Get db version
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        versionName = res.getString(R.string.strAppType);
        
        String strHelp=res.getString(R.string.help_text);
		// The format string gets the package version name first and the app-type string second.
		String strVersion=String.format(res.getString(R.string.display_version_on_help), packageInfo.versionName,versionName);
		String strSpecialThanks=res.getString(R.string.SpecialThanks);
		// If "dbversion" was never stored this is empty, and the line reads "DB Version:" with
		// nothing after it.
		String strDBVersion=preferences.getString("dbversion", "");
		
        // Pairs of newlines put a blank line between the help text, the version block and the
        // thanks text.
        String tempString=strHelp+"\n"+ "\n" +strVersion+ "\nDB Version:"+strDBVersion+"\n" + "\n" +strSpecialThanks;
        strHelp = tempString;
        
		bodyView.setText(strHelp);	
		
		actionButton = (Button) findViewById(R.id.Button04);
        
       
        // A value of 1 makes all three texts black; any other value, 0 included, makes them white.
        if (settings.fifth == 1) {
	    	titleView.setTextColor(Color.BLACK);
	    	bodyView.setTextColor(Color.BLACK);
	    	actionButton.setTextColor(Color.BLACK);
	    } else {
	    	titleView.setTextColor(Color.WHITE);
	    	bodyView.setTextColor(Color.WHITE);
	    	actionButton.setTextColor(Color.WHITE);
	    } 
	   
	    // A value of 1 gives opaque heading and body backgrounds; any other value gives a
	    // transparent heading and the plain help base.
	    if (settings.sixth == 1) {
	    	titleView.setBackgroundResource(R.drawable.heading_opaque);
	    	contentLayout.setBackgroundResource(R.drawable.help_base_opaque);
	    } else {
	    	titleView.setBackgroundResource(R.drawable.transparent_background);
	    	contentLayout.setBackgroundResource(R.drawable.help_base);
	    }
	    
	    //Set background image
	    database.openDatabase();
        
		Bitmap bm = database.getBackgroundImage();
		
    	Drawable dw = new BitmapDrawable(bm);
		backgroundLayout.setBackgroundDrawable(dw);
		database.close();
	
        actionButton.setOnClickListener(new HelpCloseListener(this));	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	tracker.stop();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    
		if (settings.first == 1) {
    		if (settings.first == 1){
    		    	
    		    	// An existing player is stopped if playing and released either way before it is
    		    	// replaced.
    		    	if (mediaPlayer != null) {
    		    		
    		    		if (mediaPlayer.isPlaying()) {
    		    			mediaPlayer.stop();
    		    		}
    		    		mediaPlayer.release();
    		    		mediaPlayer = null;    	
    		    	}
    		    	    		
    		    	// MediaPlayer.create returns null when the sound cannot be prepared, so the
    		    	// player is started only after the null check.
    		    	mediaPlayer = MediaPlayer.create(this, R.raw.button_newpage1);
    		    	
    		    	if (mediaPlayer != null) {
    		    		mediaPlayer.setLooping(false); 
    		    		mediaPlayer.start();
    		    	}	    		
    			}
    		}
    }
}
