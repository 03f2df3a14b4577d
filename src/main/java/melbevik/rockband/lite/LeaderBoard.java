/*
 * Hosts two tabs, "local" and "global", which launch ScoreList and GlobalScoreList with the same
 * extras copied from the incoming intent: score, title, user, game id and player mode. The tab
 * host's background is the database's background image, and the database is opened and closed
 * around each read. Once both tabs exist, the tab whose tag equals the database's stored score
 * type is selected.
 */
package melbevik.rockband.lite;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;

public class LeaderBoard extends TabActivity {
	private String score;
	private String title;
	private String user;
	private String gameId;
	private int playerMode;
	
	//Global settings variables
	private TabHost tabHost;
	private TriviaDatabase database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		database =  new TriviaDatabase(this);
		
		  Bundle extras = getIntent().getExtras(); 
          // Without extras the fields keep their defaults: null strings and a playerMode of 0.
          if(extras!=null)
          {
          	score = extras.getString("score");
        	title = extras.getString("title");
        	user = extras.getString("user");
        	gameId = extras.getString("gameid");
        	playerMode = extras.getInt("playermode");
          }
          
          setVolumeControlStream(AudioManager.STREAM_MUSIC);
          
	    setContentView(R.layout.leaderboard);
	    tabHost = (TabHost) findViewById(android.R.id.tabhost);
        
	    // getTabHost needs the content view set above, which must contain a TabHost with the
	    // android.R.id.tabhost id.
	    tabHost = getTabHost();
	    
	    database.openDatabase();
	    
		Bitmap bm = database.getBackgroundImage();
		
    	Drawable dw = new BitmapDrawable(bm);
		tabHost.setBackgroundDrawable(dw);
		
		database.close();
		
		Intent localIntent = new Intent().setClass(this, ScoreList.class);
		// Concatenating with "" turns a null score or title into the text "null", while user and
		// gameid pass through unchanged and may be null.
		localIntent.putExtra("score", ""+score);
    	localIntent.putExtra("title", ""+title);
    	localIntent.putExtra("user", user);
    	localIntent.putExtra("gameid", gameId);
    	localIntent.putExtra("playermode", playerMode);
	      tabHost.addTab(tabHost.newTabSpec("local")
	                    .setIndicator("Local", null).setContent(localIntent));
	      
	      Intent globalIntent = new Intent().setClass(this, GlobalScoreList.class);
	      globalIntent.putExtra("score", ""+score);
	      globalIntent.putExtra("title", ""+title);
	      globalIntent.putExtra("user", user);
	      globalIntent.putExtra("gameid", gameId);
	      globalIntent.putExtra("playermode", playerMode);
	      tabHost.addTab(tabHost.newTabSpec("global")
	                    .setIndicator("Global", null).setContent(globalIntent));
	      
	      // Children 0 and 1 exist only because exactly two tabs were added above; each is given a
	      // fixed 160 by 40 size.
	      tabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(160, 40));
		  tabHost.getTabWidget().getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(160, 40));
	      database.openDatabase(); 
	      // The stored score type has to equal one of the tags, "local" or "global", to pick a
	      // tab.
	      tabHost.setCurrentTabByTag(database.getScoreType());
		  database.close();
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
