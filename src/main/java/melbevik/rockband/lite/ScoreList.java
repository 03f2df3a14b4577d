/*
 * Shows the scoreboard for one game, chosen by the "title" extra of the starting intent. onCreate
 * reads display flags from TriviaDatabase and styles the title, the list and four game buttons
 * from them. It then maps the title to a leaderboard key, records it, and starts a worker thread
 * with a progress dialog. loadScores pulls the board for the title from the database and hands the
 * view update to updateTask on the UI thread. Every database use opens and closes the connection
 * around its calls, and seven of the eight buttons share one click listener.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScoreList extends Activity {
	String				userName;
	String				score;
	String	gameId;
	String title;
	private MediaPlayer	player;
	TriviaDatabase		database;
	
	// game caption
	private TextView titleView;
	// container layout
	private LinearLayout	backgroundLayout;
	private LinearLayout	headerLayout;
	
	// score list
	ListView			scoreListView;
	String				gameKey;
	// array of scores
	ArrayList			scores				= null;
	ScoreListAdapter	adapter;
	
	private Runnable loadTask;
	
	ProgressDialog		progressDialog		= null;
	/**
	 * Built during field initialization with this activity, so it exists before onCreate runs;
	 * loadScores posts it to the UI thread after each reload.
	 */
	Runnable			updateTask			= new ScoreListPopulateRunnable(ScoreList.this);
	
	// buttons
	Button				button1;
	Button				button2;
	Button				button3;
	Button				button4;
	private Button		button5;
	private Button		button6;
	private Button		button7;
	private Button		button8;
	GameSettings		settings;
	
	/**
	 * One listener instance serves button1 to button5, button7 and button8; button6 never gets it.
	 */
	private View.OnClickListener	clickListener	= new ScoreListClickListener(ScoreList.this);
	
	/**
	 * Any earlier player, playing or finished, is stopped and released before a new one is made,
	 * so only one clip sounds at a time.
	 */
	private void playSound(int soundToPlay) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		// MediaPlayer.create returns null when the resource cannot be prepared, so playback below
		// is guarded and the field may stay null.
		player = MediaPlayer.create(ScoreList.this, soundToPlay);
		if (player != null) {
			player.setLooping(false);
			player.start();
		}
	}
	
	// reload the scores of the current game and refresh the list on the UI thread
	void loadScores() {
		if (!scores.isEmpty()) {
			scores.clear();
		}
		database.openDatabase();
		// The board is looked up by the display title from the intent, not by gameKey.
		scores = database.getScoreboard(title);
		database.close();
		// runOnUiThread runs updateTask at once when already on the UI thread and posts it
		// otherwise, so loadScores may be called from a worker thread.
		runOnUiThread(updateTask);
	}
	
	public final void startLoading() {
		loadTask = new ScoreListRefreshRunnable(this);
		// A null ThreadGroup puts the worker in the calling thread's group; the name is only a
		// label.
		Thread thread = new Thread((ThreadGroup) null, loadTask, "MagentoBackground");
		thread.start();
		// The last argument true makes the dialog indeterminate; it is shown after the thread has
		// started and is kept in progressDialog.
		progressDialog = ProgressDialog.show(ScoreList.this, "Please wait...", "Retrieving data ...",
			true);
	}
	
	public final void saveLocalScore() {
		database.openDatabase();
		// Records the "local" entry under gameKey, which onCreate sets from the title before
		// calling this; for a title matching none of the four games, gameKey is still null here.
		database.updateLeaderboard("local", gameKey);
		database.close();
	}
	
	/**
	 * Scrolls the list to the first score whose name equals the "slected_user" extra. Example:
	 * names [Ann, Bo, Cy] and extra "Bo" give index 1, and setSelectionFromTop(1, 0) puts Bo's row
	 * at the top. Without a match the index stays -1 and the list does not move; the comparison is
	 * case-sensitive.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String username = data.getStringExtra("slected_user");
		int selectedIndex = -1;
		for (int index = 0; index < scores.size(); index++) {
			ScoreEntry row = (ScoreEntry) scores.get(index);
			String name = row.name;
			if (name.equals(username)) {
				selectedIndex = index;
				break;
			}
		}
		if (selectedIndex != -1) {
			scoreListView.setSelectionFromTop(selectedIndex, 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All four extras stay null when the intent carries none.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			score = extras.getString("score");
			title = extras.getString("title");
			userName = extras.getString("user");
			gameId = extras.getString("gameid");
		}
		setContentView(R.layout.scorelist);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		database = new TriviaDatabase(ScoreList.this);
		settings = new GameSettings();
		
		scores = new ArrayList();
		scoreListView = (ListView) findViewById(R.id.scorelistview);
		adapter = new ScoreListAdapter(ScoreList.this, this, scores);
		scoreListView.setAdapter(adapter);
		
		button1 = (Button) findViewById(R.id.Button01);
		button2 = (Button) findViewById(R.id.Button02);
		button3 = (Button) findViewById(R.id.Button03);
		button4 = (Button) findViewById(R.id.Button04);
		button5 = (Button) findViewById(R.id.Button05);
		button6 = (Button) findViewById(R.id.Button06);
		button7 = (Button) findViewById(R.id.Button07);
		button8 = (Button) findViewById(R.id.Button08);
		
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		
		headerLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		
		titleView = (TextView) findViewById(R.id.TextView01);
		
		// get game settings
		database.openDatabase();
		settings = database.getSettings();
		database.close();
		
		// switch text color with color toggle
		if (settings.fifth == 1) {
			titleView.setTextColor(Color.BLACK);
			button1.setTextColor(Color.BLACK);
			button2.setTextColor(Color.BLACK);
			button3.setTextColor(Color.BLACK);
			button4.setTextColor(Color.BLACK);
		} else {
			titleView.setTextColor(Color.WHITE);
			button1.setTextColor(Color.WHITE);
			button2.setTextColor(Color.WHITE);
			button3.setTextColor(Color.WHITE);
			button4.setTextColor(Color.WHITE);
		}
		// apply background depending on the background setting
		if (settings.sixth == 0) {
			titleView.setBackgroundResource(R.drawable.transparent_background);
			scoreListView.setBackgroundResource(R.drawable.transparent_background);
			button1.setBackgroundResource(R.drawable.buttonblank);
			button2.setBackgroundResource(R.drawable.back);
			button3.setBackgroundResource(R.drawable.back);
			button4.setBackgroundResource(R.drawable.back);
		} else {
			titleView.setBackgroundResource(R.drawable.heading_opaque);
			scoreListView.setBackgroundResource(R.drawable.help_base_opaque);
			button1.setBackgroundResource(R.drawable.buttonblank);
			button2.setBackgroundResource(R.drawable.back_opaque);
			button3.setBackgroundResource(R.drawable.back_opaque);
			button4.setBackgroundResource(R.drawable.back_opaque);
		}
		// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
		button6.setVisibility(View.INVISIBLE);
		
		// depending on the game highlight the game button
		if (title.equalsIgnoreCase("Trivia Fun")) {
			if (settings.sixth == 0) {
				button1.setBackgroundResource(R.drawable.buttonblank);
				button2.setBackgroundResource(R.drawable.back);
				button3.setBackgroundResource(R.drawable.back);
				button4.setBackgroundResource(R.drawable.back);
			} else {
				button1.setBackgroundResource(R.drawable.buttonblank);
				button2.setBackgroundResource(R.drawable.back_opaque);
				button3.setBackgroundResource(R.drawable.back_opaque);
				button4.setBackgroundResource(R.drawable.back_opaque);
			}
			gameKey = "TriviaFun";
		}
		if (title.equalsIgnoreCase("Bet Big")) {
			if (settings.sixth == 0) {
				button1.setBackgroundResource(R.drawable.back);
				button2.setBackgroundResource(R.drawable.buttonblank);
				button3.setBackgroundResource(R.drawable.back);
				button4.setBackgroundResource(R.drawable.back);
			} else {
				button1.setBackgroundResource(R.drawable.back_opaque);
				button2.setBackgroundResource(R.drawable.buttonblank);
				button3.setBackgroundResource(R.drawable.back_opaque);
				button4.setBackgroundResource(R.drawable.back_opaque);
			}
			gameKey = "BetBig";
		}
		if (title.equalsIgnoreCase("Go Fast")) {
			if (settings.sixth == 0) {
				button1.setBackgroundResource(R.drawable.back);
				button2.setBackgroundResource(R.drawable.back);
				button3.setBackgroundResource(R.drawable.buttonblank);
				button4.setBackgroundResource(R.drawable.back);
			} else {
				button1.setBackgroundResource(R.drawable.back_opaque);
				button2.setBackgroundResource(R.drawable.back_opaque);
				button3.setBackgroundResource(R.drawable.buttonblank);
				button4.setBackgroundResource(R.drawable.back_opaque);
			}
			gameKey = "GoFast";
		}
		if (title.equalsIgnoreCase("Go Millionaire")) {
			if (settings.sixth == 0) {
				button1.setBackgroundResource(R.drawable.back);
				button2.setBackgroundResource(R.drawable.back);
				button3.setBackgroundResource(R.drawable.back);
				button4.setBackgroundResource(R.drawable.buttonblank);
			} else {
				button1.setBackgroundResource(R.drawable.back_opaque);
				button2.setBackgroundResource(R.drawable.back_opaque);
				button3.setBackgroundResource(R.drawable.back_opaque);
				button4.setBackgroundResource(R.drawable.buttonblank);
			}
			gameKey = "GoMillionaire";
		}
		// add on click listeners to buttons
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);
		button4.setOnClickListener(clickListener);
		button5.setOnClickListener(clickListener);
		button7.setOnClickListener(clickListener);
		button8.setOnClickListener(clickListener);
		// load background image
		database.openDatabase();
		getResources();
		Bitmap bitmap = database.getBackgroundImage();
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		backgroundLayout.setBackgroundDrawable(drawable);
		database.close();
		
		// Runs after the title checks because it needs gameKey, and before startLoading, so the
		// leaderboard write is issued before the load thread starts.
		saveLocalScore();
		
		startLoading();
		// if sound is on then start playing the screen sound
		if (settings.first == 1) {
			if (title.equalsIgnoreCase("Trivia Fun")) {
				playSound(R.raw.trivia_start1);
			} else if (title.equalsIgnoreCase("Bet Big")) {
				playSound(R.raw.betbig_start1);
			} else if (title.equalsIgnoreCase("Go Fast")) {
				playSound(R.raw.fast_start1);
			} else if (title.equalsIgnoreCase("Go Millionaire")) {
				playSound(R.raw.millionaire_start1);
			}
			Log.w("Warning", "sound should play");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
