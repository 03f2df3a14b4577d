/*
 * Edits the game's display and sound flags and its background image. onCreate loads GameSettings
 * from TriviaDatabase, sets the five toggles and two background radios from them, styles the
 * views, and attaches a listener to each control. Background images return through
 * onActivityResult, either from an asset path (request 10) or from a picked media item (request
 * 3); each is shown at once and stored in the database. The back key writes all six flags in one
 * updateSettings call, stops sound and finishes the activity.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;

public class Setting

extends Activity {

	// layout variables
	private TextView textView1;

	private TextView textView2;

	private TextView textView3;

	private TextView textView4;

	private TextView textView5;

	private TextView textView6;

	private TextView textView7;

	ToggleButton soundToggle;

	ToggleButton musicToggle;

	ToggleButton vibrationToggle;

	ToggleButton colorToggle;

	ToggleButton backgroundToggle;

	private Button pickButton;

	private Button resetButton;

	// background layout
	LinearLayout backgroundLayout;

	LinearLayout backgroundContainer;

	// background group
	RadioGroup backgroundGroup;

	// images
	private Bitmap pickedBitmap;

	private Bitmap scaledBitmap;

	// uri
	private Uri imageUri;

	// cursors
	private Cursor cursor;

	// columns
	private int columnIndex;

	// database
	TriviaDatabase database;

	// settings object
	GameSettings settings;

	// file
	String backgroundPath;

	// device id, the label of the background events
	String deviceId;

	// media player
	private MediaPlayer player;

	Runtime runtime;

	int counter = 0;

	/**
	 * True while a stored custom image is in effect. It decides which radio is checked again when
	 * a pick is cancelled or fails, and it becomes true after each successful save.
	 */
	boolean hasCustomImage = false;

	RadioButton noBackgroundRadio;

	RadioButton imageRadio;

	// google analytics
	GoogleAnalyticsTracker analytics;

	// resources
	Resources resources;

	// stop music
	public final void stopMusic() {
		// Looping is turned off first and a playing player is stopped; the player is then released
		// whether or not it was playing.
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
	}

	// play sound
	public final void playSound(final int sound) {
		// if sound is on then start playing the screen sound
		if (settings.first == 1) {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			player = MediaPlayer.create(Setting.this, sound);
			if (player != null) {
				player.setLooping(false);
				player.start();
			}
		}
	}

	public final void updateBackground() {
		// Reads the live toggle state rather than settings, making the same choice onCreate makes
		// from sixth: checked gives the opaque container and heading, unchecked the plain base and
		// a transparent heading.
		if (backgroundToggle.isChecked()) {
			backgroundContainer.setBackgroundResource(R.drawable.help_base_opaque);
			textView1.setBackgroundResource(R.drawable.heading_opaque);
		} else {
			backgroundContainer.setBackgroundResource(R.drawable.help_base);
			textView1.setBackgroundResource(R.drawable.transparent_background);
		}
	}

	public final void updateTextColors() {
		// Mirrors the fifth check in onCreate but follows colorToggle; it recolors the seven text
		// views and pickButton, not the toggles, which onCreate keeps black.
		if (colorToggle.isChecked()) {
			textView1.setTextColor(Color.BLACK);
			textView2.setTextColor(Color.BLACK);
			textView3.setTextColor(Color.BLACK);
			textView4.setTextColor(Color.BLACK);
			textView5.setTextColor(Color.BLACK);
			textView6.setTextColor(Color.BLACK);
			textView7.setTextColor(Color.BLACK);
			pickButton.setTextColor(Color.BLACK);
		} else {
			textView1.setTextColor(Color.WHITE);
			textView2.setTextColor(Color.WHITE);
			textView3.setTextColor(Color.WHITE);
			textView4.setTextColor(Color.WHITE);
			textView5.setTextColor(Color.WHITE);
			textView6.setTextColor(Color.WHITE);
			textView7.setTextColor(Color.WHITE);
			pickButton.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 10 returns an asset path in "selected_image"; the value "no_image" means
			// nothing was chosen.
			case 10:
				String path = data.getStringExtra("selected_image");
				if (!path.equalsIgnoreCase("no_image")) {
					Bitmap bitmap = null;
					AssetManager manager = getAssets();
					InputStream stream = null;
					
					try {
						// The decoded asset is shown and saved at its own size, whereas request 3
						// scales its image first.
						stream = manager.open(path, AssetManager.ACCESS_BUFFER);

						bitmap = BitmapFactory.decodeStream(stream);
					} catch (IOException e) {
						e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					backgroundLayout.setBackgroundDrawable(drawable);

					database.openDatabase();
					database.saveBackgroundImage(bitmap);
					database.close();
					// Logs the chosen asset path as the event label, with value 1.
					analytics.trackEvent(resources.getString(R.string.strPlatformTopic),
						"Background_Used", path, 1);
					imageRadio.setChecked(true);
					hasCustomImage = true;
				} else {
					// Nothing was chosen, so the radio returns to its state before the pick.
					// Example: with no stored image, noBackgroundRadio is checked again.
					if (hasCustomImage) {
						imageRadio.setChecked(true);
					} else {
						noBackgroundRadio.setChecked(true);
					}
				}
			break;
			// Request 3 returns a content URI. Only RESULT_OK is handled; a cancel restores the
			// radio as request 10 does.
			case 3:
				if (resultCode == RESULT_OK) {
					// get the result uri
					imageUri = data.getData();
					// The MediaStore DATA column holds the file path of the item; moveToNext steps
					// from before the first row onto the first row.
					String[] columns = {MediaStore.Images.Media.DATA};
					cursor = managedQuery(imageUri, columns, null, null, null);
					columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
					cursor.moveToNext();
					backgroundPath = cursor.getString(columnIndex);
					analytics.trackEvent(resources.getString(R.string.strPlatformTopic),
						"Background_Used", backgroundPath, 1);
					// load picked bitmap
					pickedBitmap = BitmapFactory.decodeFile(backgroundPath);
					// A file that does not decode leaves the stored background and the view
					// unchanged and only restores the radio.
					if (pickedBitmap == null) {
						(hasCustomImage ? imageRadio : noBackgroundRadio).setChecked(true);
						break;
					}
					// create scaled bitmap
					scaledBitmap = Bitmap.createScaledBitmap(pickedBitmap, 320, 480, true);
					// create background drawable from picked image
					BitmapDrawable drawable = new BitmapDrawable(scaledBitmap);
					// apply background to LinearLayout
					backgroundLayout.setBackgroundDrawable(drawable);
					// save to database
					database.openDatabase();
					database.saveBackgroundImage(scaledBitmap);
					database.close();
					// clear objects
					pickedBitmap = null;
					scaledBitmap = null;
					imageUri = null;
					cursor = null;
					backgroundPath = null;
					runtime.gc();
					imageRadio.setChecked(true);
					hasCustomImage = true;
				} else {
					if (hasCustomImage) {
						imageRadio.setChecked(true);
					} else {
						noBackgroundRadio.setChecked(true);
					}
				}
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runtime = Runtime.getRuntime();
		resources = getResources();
		// google analytics
		analytics = GoogleAnalyticsTracker.getInstance();
		analytics.start("UA-00000000-5", Setting.this);
		analytics.trackPageView("/Android/Settings");
		// media stream control
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// database
		deviceId = getSharedPreferences("device_id.xml", MODE_PRIVATE).getString("device_id", null);
		database = new TriviaDatabase(Setting.this);
		database.openDatabase();
		settings = new GameSettings();
		// The flags are read once here, and they drive the styling and control states set below.
		settings = database.getSettings();
		database.close();
		setContentView(R.layout.setting);

		// textviews
		textView1 = (TextView) findViewById(R.id.TextView01);
		textView2 = (TextView) findViewById(R.id.TextView02);
		textView3 = (TextView) findViewById(R.id.TextView03);
		textView4 = (TextView) findViewById(R.id.TextView04);
		textView5 = (TextView) findViewById(R.id.TextView05);
		textView6 = (TextView) findViewById(R.id.TextView06);
		textView7 = (TextView) findViewById(R.id.TextView07);

		// togglebuttons
		soundToggle = (ToggleButton) findViewById(R.id.ToggleButton01);
		musicToggle = (ToggleButton) findViewById(R.id.ToggleButton02);
		vibrationToggle = (ToggleButton) findViewById(R.id.ToggleButton03);
		colorToggle = (ToggleButton) findViewById(R.id.ToggleButton04);
		backgroundToggle = (ToggleButton) findViewById(R.id.ToggleButton05);

		// buttons
		pickButton = (Button) findViewById(R.id.Button01);
		resetButton = (Button) findViewById(R.id.Button02);

		// layout
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		backgroundContainer = (LinearLayout) findViewById(R.id.LinearLayout02);

		// background group
		backgroundGroup = (RadioGroup) findViewById(R.id.RadioGroup01);

		// radio buttons
		noBackgroundRadio = (RadioButton) findViewById(R.id.RadioButton01);
		imageRadio = (RadioButton) findViewById(R.id.RadioButton02);

		// set text colors
		if (settings.fifth == 1) {
			textView1.setTextColor(Color.BLACK);
			textView2.setTextColor(Color.BLACK);
			textView3.setTextColor(Color.BLACK);
			textView4.setTextColor(Color.BLACK);
			textView5.setTextColor(Color.BLACK);
			textView6.setTextColor(Color.BLACK);
			textView7.setTextColor(Color.BLACK);

			pickButton.setTextColor(Color.BLACK);
		} else {
			textView1.setTextColor(Color.WHITE);
			textView2.setTextColor(Color.WHITE);
			textView3.setTextColor(Color.WHITE);
			textView4.setTextColor(Color.WHITE);
			textView5.setTextColor(Color.WHITE);
			textView6.setTextColor(Color.WHITE);
			textView7.setTextColor(Color.WHITE);

			pickButton.setTextColor(Color.WHITE);
		}
		if (settings.sixth == 1) {
			backgroundContainer.setBackgroundResource(R.drawable.help_base_opaque);
			textView1.setBackgroundResource(R.drawable.heading_opaque);
		} else {
			backgroundContainer.setBackgroundResource(R.drawable.help_base);
			textView1.setBackgroundResource(R.drawable.transparent_background);
		}
		// The toggles keep black text whatever fifth is, and updateTextColors leaves them
		// unchanged too.
		soundToggle.setTextColor(Color.BLACK);
		musicToggle.setTextColor(Color.BLACK);
		vibrationToggle.setTextColor(Color.BLACK);
		colorToggle.setTextColor(Color.BLACK);
		backgroundToggle.setTextColor(Color.BLACK);

		// set toggle button state
		soundToggle.setChecked(settings.first == 1);
		musicToggle.setChecked(settings.second == 1);
		vibrationToggle.setChecked(settings.third == 1);
		colorToggle.setChecked(settings.fifth == 1);
		backgroundToggle.setChecked(settings.sixth == 1);
		// A fourth of 1 marks a custom image as in use: imageRadio is checked and hasCustomImage
		// starts true; otherwise the no-background radio is checked.
		if (settings.fourth == 1) {
			imageRadio.setChecked(true);
			hasCustomImage = true;
		} else {
			noBackgroundRadio.setChecked(true);
			hasCustomImage = false;
		}

		// get background image from database
		database.openDatabase();
		getResources();
		Bitmap bitmap = database.getBackgroundImage();
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		backgroundLayout.setBackgroundDrawable(drawable);
		database.close();

		// The vibration toggle gets ToggleBoxTwoClickListener and the music toggle gets
		// ToggleBoxThreeClickListener.
		soundToggle.setOnClickListener(new ToggleBoxOneClickListener(this));
		musicToggle.setOnClickListener(new ToggleBoxThreeClickListener(this));
		vibrationToggle.setOnClickListener(new ToggleBoxTwoClickListener(this));
		colorToggle.setOnClickListener(new SettingClickListener(this));

		backgroundToggle.setOnClickListener(new SettingsActionClickListener(this));

		// background options listeners
		noBackgroundRadio.setOnClickListener(new ResetBackgroundClickListener(this));
		imageRadio.setOnClickListener(new SettingBackgroundClickListener(this));
		// Attached after the initial setChecked calls, so it does not fire for them; it does fire
		// for the setChecked calls in onActivityResult, in addition to the two per-radio click
		// listeners.
		backgroundGroup.setOnCheckedChangeListener(new SettingRadioChangeListener(this));

		// button
		pickButton.setOnClickListener(new SaveSettingsClickListener(this));
		resetButton.setOnClickListener(new QuestionRestartClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the tracker started in onCreate.
		analytics.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves six flags in the order sound, music, vibration, color, background, image; the last
		// is 1 when RadioButton02 (imageRadio) is checked. Example: sound and color on, the other
		// toggles off and no image give 1, 0, 0, 1, 0, 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			database.openDatabase();
			database.updateSettings(soundToggle.isChecked() ? 1 : 0,
				musicToggle.isChecked() ? 1 : 0, vibrationToggle.isChecked() ? 1 : 0,
				colorToggle.isChecked() ? 1 : 0, backgroundToggle.isChecked() ? 1 : 0,
				backgroundGroup.getCheckedRadioButtonId() == R.id.RadioButton02 ? 1 : 0);
			database.close();
			// stop music
			stopMusic();
			finish();
		}
		// Returns false for every key, the back key included, so the event is never reported as
		// handled.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the user returns from the image picker, so the page sound plays
		// again then.
		playSound(R.raw.button_newpage1);
	}

}
