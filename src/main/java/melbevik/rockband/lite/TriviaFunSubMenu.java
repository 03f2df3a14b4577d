/*
 * Builds the menu screen for one game mode, with the mode title taken from the launching intent's
 * "title" extra. onCreate loads the settings, the default users and the background image in one
 * database session, then uses settings.fifth (1 gives black text, otherwise white) and
 * settings.sixth (1 gives opaque skins) to style the heading and six buttons. All six buttons
 * share one TriviaFunMenuClickListener. onResume reloads the default users, a child result of
 * "Home" = "Yes" closes the menu, and onDestroy releases any sound player before stopping the
 * tracker.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Currency;

/**
 * The menu of one game mode ("title"): one or two players, the top-score challenges
 * (Facebook, MySpace, email) and back to the main menu.
 */
public final class TriviaFunSubMenu extends Activity {
	String title;
	GameSettings settings;
	TriviaDatabase database;
	String[] pageNames;
	String appTitle;
	String currencySymbol;
	Resources resources;
	com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	private MediaPlayer player;
	/**
	 * Only ids listed here get the shared click listener and the skin, so a button added to the
	 * layout must also be added here.
	 */
	private final int[] buttonIds = { R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05, R.id.Button06 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", 10, this);
		resources = getResources();
		title = getIntent().getStringExtra("title");
		if (resources.getString(R.string.strAppType).equals("Paid")) {
			appTitle = resources.getString(R.string.application_title_paid);
		} else {
			appTitle = resources.getString(R.string.application_title_lite);
		}
		// Currency.getInstance throws IllegalArgumentException for a locale with no country, so
		// currency stays null and the symbol falls back to an empty string.
		Currency currency = null;
		try {
			currency = Currency.getInstance(resources.getConfiguration().locale);
		} catch (IllegalArgumentException e) {
		}
		currencySymbol = currency != null ? currency.getSymbol() : "";
		setContentView(R.layout.triviafunsubmenu);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		database = new TriviaDatabase(this);
		// The settings, users and background are all read before the close, and the settings are
		// needed by the styling steps below.
		database.openDatabase();
		settings = database.getSettings();
		pageNames = database.getDefaultUsers();
		((LinearLayout) findViewById(R.id.LinearLayout00)).setBackgroundDrawable(new BitmapDrawable(database.getBackgroundImage()));
		database.close();

		TextView titleView = (TextView) findViewById(R.id.TextView01);
		titleView.setText(title);
		titleView.setTextColor(settings.fifth == 1 ? Color.BLACK : Color.WHITE);
		titleView.setBackgroundResource(settings.sixth == 1 ? R.drawable.heading_opaque : R.drawable.transparent_background);
		TriviaFunMenuClickListener clickListener = new TriviaFunMenuClickListener(this);
		for (int id : buttonIds) {
			Button button = (Button) findViewById(id);
			button.setOnClickListener(clickListener);
			button.setTextColor(settings.fifth == 1 ? Color.BLACK : Color.WHITE);
			button.setBackgroundResource(settings.sixth == 1 ? R.drawable.button_pressed_opaque : R.drawable.button_pressed);
		}

		// The y offset runs from 1.0 to 0.0 of the parent, so each button rises from one parent
		// height below into place over 1000 ms. With a delay of 0.0f, all children move together.
		Animation slideAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		slideAnimation.setDuration(1000);
		slideAnimation.setAnimationListener(new NoOpAnimationListener2(this));
		((LinearLayout) findViewById(R.id.LinearLayout03)).setLayoutAnimation(new LayoutAnimationController(slideAnimation, 0.0f));
	}

	/**
	 * The default player changes after each game, so the challenge owner is read again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		database.openDatabase();
		pageNames = database.getDefaultUsers();
		database.close();
	}

	/**
	 * A game that answers "Home" = "Yes" goes back to the main menu.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check covers a child that finishes without setting a result. Any other "Home"
		// value, such as "play again", leaves this menu open.
		if (data != null && "Yes".equalsIgnoreCase(data.getStringExtra("Home"))) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopMusic();
		tracker.stop();
	}

	/**
	 * Any exception is swallowed, so a player in a bad state cannot keep onDestroy from reaching
	 * tracker.stop().
	 */
	public final void stopMusic() {
		try {
			if (player != null) {
				if (player.isLooping()) {
					player.setLooping(false);
				}
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
			}
		} catch (Exception npe) {
		}
	}

	/**
	 * settings.first is not checked here. MediaPlayer.create returns null when the resource can't
	 * be prepared, and then nothing plays.
	 */
	public final void playSound(int id) {
		player = MediaPlayer.create(this, id);
		if (player != null) {
			player.setLooping(false);
			player.start();
		}
	}
}
