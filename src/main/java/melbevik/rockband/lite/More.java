/*
 * Shows a themed secondary page with a back button and an action button, both handled by
 * MoreClickListener. Settings are read from the database once in onCreate; they set the text
 * colour, choose opaque or transparent backgrounds and fix whether sounds play. The background
 * bitmap stored in the database fills the body layout, and a page sound plays on each start when
 * sound is on.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class More extends Activity
{
	// game settings
	GameSettings settings;
	
	// controls
	private TextView titleView;
	private TextView subtitleView;
	private Button backButton;
	
	private LinearLayout bodyLayout;
	private LinearLayout helpLayout;
	
	private Button actionButton;
	
	/**
	 * One listener handles both the back and the action buttons.
	 */
	private View.OnClickListener clickListener = new MoreClickListener(this);
	
	// database
	TriviaDatabase database;
	
	// resources
	Resources resources;
	
	// media
	MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// get Resources object
		resources = this.getResources();
		
		// set the view
		setContentView(R.layout.more);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// initialize 
		database = new TriviaDatabase(this);
		settings = new GameSettings();
		
		// refresh settings from database
		database.openDatabase();
		// Read only here, so settings changed elsewhere while this screen exists are not applied
		// until it is created again.
		settings = database.getSettings();
		database.close();
		
		// load up controls
		titleView = (TextView) findViewById(R.id.TextView01);
		subtitleView = (TextView) findViewById(R.id.TextView02);
		backButton = (Button) findViewById(R.id.Button01);
		bodyLayout = (LinearLayout)findViewById(R.id.LinearLayout01);
		actionButton = (Button)findViewById(R.id.Button04);
		helpLayout = (LinearLayout)findViewById(R.id.LinearLayout02);
		
		// set text color
		if (settings.fifth == 1)
		{
			titleView.setTextColor(Color.BLACK);
			subtitleView.setTextColor(Color.BLACK);
			backButton.setTextColor(Color.BLACK);
			actionButton.setTextColor(Color.BLACK);
		}
		else
		{
			titleView.setTextColor(Color.WHITE);
			subtitleView.setTextColor(Color.WHITE);
			backButton.setTextColor(Color.WHITE);
			actionButton.setTextColor(Color.WHITE);
		}
		
		// set background for opaque or transparent mode
		if (settings.sixth == 1)
		{
			titleView.setBackgroundResource(R.drawable.heading_opaque);
			helpLayout.setBackgroundResource(R.drawable.help_base_opaque);
			backButton.setBackgroundResource(R.drawable.back_opaque);		
		}
		else
		{
			titleView.setBackgroundResource(R.drawable.transparent_background);
			helpLayout.setBackgroundResource(R.drawable.help_base);
			backButton.setBackgroundResource(R.drawable.back);
		}
		
		backButton.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		
		// set background
		database.openDatabase();
		Bitmap backgroundImage = database.getBackgroundImage();
		BitmapDrawable background = new BitmapDrawable(backgroundImage);
		bodyLayout.setBackgroundDrawable(background);
		database.close();
	}
	
	@Override
	/**
	 * Called when the activity starts 
	 */
	protected void onStart()
	{
		super.onStart();
		
		// Runs on every start, including a return from another screen, so the page sound repeats.
		if (settings.first == 1)
		{
			// play a sound effect
			playSound(R.raw.button_newpage1);
		}
		
		// open database
		database.openDatabase();
		database.close();
	}
	
	@Override
	/**
	 * Destroys this activity
	 */
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Plays a sound
	 * @param resource
	 * 			the application resource to play
	 */
	public final void playSound(int resource)
	{
		// Releases any earlier player first so only one is held. create returns null on failure,
		// and then nothing plays.
		if (settings.first == 1)
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			
			mediaPlayer = MediaPlayer.create(this, resource);
			
			if (mediaPlayer != null)
			{
				mediaPlayer.setLooping(false);
				mediaPlayer.start();
			}
		}
	}
}
