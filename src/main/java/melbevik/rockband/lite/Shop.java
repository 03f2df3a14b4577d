/*
 * Shows the shop screen: a title and three buttons that share one ShopClickListener. onCreate
 * starts the analytics tracker and logs a page view. It then reads GameSettings from
 * TriviaDatabase to choose the text color and button backgrounds, and sets the stored background
 * image. onStart plays the page sound, and onDestroy stops the tracker.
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

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Shop extends Activity {

	// title variable

	private TextView titleView;

	// button variables

	private Button amazonButton;

	private Button netflixButton;

	private Button extraButton;

	GameSettings settings;

	// media player variable

	MediaPlayer player;

	// database

	private TriviaDatabase database;

	// layouts

	private LinearLayout backgroundLayout;

	// resources

	Resources resources;

	// analytics
	GoogleAnalyticsTracker analytics;

	/**
	 * One listener instance handles all three buttons; it is built during field initialization
	 * with this activity.
	 */
	private View.OnClickListener clickListener = new ShopClickListener(
			Shop.this);

	// play sound
	public final void playSound(int sound) {
		// if sound is on then start playing the screen sound
		if (settings.first == 1) {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			player = MediaPlayer.create(Shop.this, sound);
			if (player != null) {
				player.setLooping(false);
				player.start();
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// track page view
		analytics = GoogleAnalyticsTracker.getInstance();
		// The middle argument is the dispatch period in seconds, so the tracker sends collected
		// events in batches every 10 seconds rather than one by one.
		analytics.start("UA-00000000-2", 10, this);
		analytics.trackPageView("/Android/Shop");
		resources = getResources();
		// media stream control
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// settings
		database = new TriviaDatabase(Shop.this);
		settings = new GameSettings();
		database.openDatabase();
		settings = database.getSettings();
		database.close();
		// layout
		setContentView(R.layout.shop);

		// titles
		titleView = (TextView) findViewById(R.id.TextView01);

		// buttons

		amazonButton = (Button) findViewById(R.id.Button02);
		netflixButton = (Button) findViewById(R.id.Button03);
		extraButton = (Button) findViewById(R.id.Button04);

		// layout
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);

		// set views and games names

		titleView.setText("Shopping");

		// buttons text
		amazonButton.setText(resources.getString(R.string.shoptopic) + "Amazon");
		netflixButton
				.setText(resources.getString(R.string.shoptopic) + "Netflix");

		// set text color
		if (settings.fifth == 1) {
			titleView.setTextColor(Color.BLACK);
			amazonButton.setTextColor(Color.BLACK);
			netflixButton.setTextColor(Color.BLACK);
			extraButton.setTextColor(Color.BLACK);
		} else {
			titleView.setTextColor(Color.WHITE);
			amazonButton.setTextColor(Color.WHITE);
			netflixButton.setTextColor(Color.WHITE);
			extraButton.setTextColor(Color.WHITE);
		}

		// set background depending on the background toggle
		if (settings.sixth == 1) {
			titleView.setBackgroundResource(R.drawable.heading_opaque);
			amazonButton.setBackgroundResource(R.drawable.shop_main_button_opaque);
			netflixButton.setBackgroundResource(R.drawable.shop_main_button_opaque);
		} else {
			amazonButton.setBackgroundResource(R.drawable.shop_main_button);
			netflixButton.setBackgroundResource(R.drawable.shop_main_button);
		}

		// set click listeners on buttons
		amazonButton.setOnClickListener(clickListener);
		netflixButton.setOnClickListener(clickListener);
		extraButton.setOnClickListener(clickListener);

		// get saved background from database
		database.openDatabase();
		getResources();
		Bitmap bitmap = database.getBackgroundImage();
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		backgroundLayout.setBackgroundDrawable(drawable);
		database.close();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		analytics.stop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start, including a return from another activity, so the page sound repeats
		// then.
		playSound(R.raw.button_newpage1);
	}
}
