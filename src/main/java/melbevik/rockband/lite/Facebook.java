package melbevik.rockband.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a challenge message from the extras "title", "score", "app_title" and "which_challenge"
 * and shows it before posting.
 */
public class Facebook extends Activity {

	EditText nameInput;
	private LinearLayout contentLayout;
	private Button postButton, cancelButton;
	private LinearLayout backgroundLayout;
	private TextView messageView;

	String challenge; // which challenge to post
	private String title;
	private String appTitle; // title of currently running
																// app
	private String score; // final score from score
															// screen
	private TextView titleView, labelView, thirdView;
	private ProgressDialog progressDialog = null;
	
	private Resources resources;

	/**
	 * Any result from a launched activity closes this screen as well.
	 */
	@Override
	protected void onActivityResult(int i, int j, Intent intent) {
		finish();
		super.onActivityResult(i, j, intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		settings = new GameSettings();
		database = new TriviaDatabase(this);

		resources = getResources();
	
		// Set the content view.
		setContentView(R.layout.facebook);

		// get reference to required UI controls
		contentLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
		nameInput = (EditText) findViewById(R.id.EditText01);
		postButton = (Button) findViewById(R.id.Button01);
		cancelButton = (Button) findViewById(R.id.Button02);
		titleView = (TextView) findViewById(R.id.TextView01);
		labelView = (TextView) findViewById(R.id.TextView02);
		thirdView = (TextView) findViewById(R.id.TextView03);
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// The same view as thirdView, so the share message and the color set on thirdView land on
		// one TextView.
		messageView = (TextView) findViewById(R.id.TextView03);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The title and challenge extras are needed: without extras, or without these keys,
			// the equalsIgnoreCase calls below throw NullPointerException.
			title = extras.getString("title");
			challenge = extras.getString("which_challenge");
			appTitle = extras.getString("app_title");
			score = extras.getString("score");
		}

		// set appropriate challenge message
		if (title.equalsIgnoreCase("Trivia Fun")) {
			// Trivia Fun
			shareMessage = "I played " + appTitle
					+ " on the Android and scored " + score
					+ " in the Trivia Fun game.";
		} else if (title.equalsIgnoreCase("Bet Big")) {
			// Bet Big
			shareMessage = "I played " + appTitle
					+ " on the Android and won $" + score
					+ " in the Bet Big game.";
		}else if (title.equalsIgnoreCase("Go Fast")) {
			// Go Fast
			shareMessage = "I played " + appTitle
					+ " on the Android and scored " + score
					+ " in the Go Fast game.";
		} else if (title.equalsIgnoreCase("Go Millionaire")) {
			// Go Millionaire
			shareMessage = "I played " + appTitle
					+ " on the Android and won $" + score
					+ " in the Go Millionaire game.";
		}

		// set message
		messageView.setText(shareMessage);

		// set facebook or myspace, depending on what was clicked on
		if (challenge.equalsIgnoreCase("facebook")) {
			titleView.setText("Post challenge message on Facebook");
			labelView.setText("Facebook User Name :");
		} else if (challenge.equalsIgnoreCase("myspace")) {
			titleView.setText("Post challenge message on My Space");
			labelView.setText("My Space User Name :");
		}

		// listen to button clicks
		postButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// get database reference
		database.openDatabase();

		// get saved/default settings
		settings = database.getSettings();
		database.close();

		// background and text colors
		if (settings.fifth == 1) {
			titleView.setTextColor(Color.BLACK);
			labelView.setTextColor(Color.BLACK);
			thirdView.setTextColor(Color.BLACK);
			// The post button text is black under both settings.
			postButton.setTextColor(Color.BLACK);
		} else {
			titleView.setTextColor(Color.WHITE);
			labelView.setTextColor(Color.WHITE);
			thirdView.setTextColor(Color.WHITE);
			postButton.setTextColor(Color.BLACK);
		}

		if (settings.sixth == 0) {
			// set transparent backgrounds
			contentLayout.setBackgroundResource(R.drawable.help_base);
			postButton.setBackgroundResource(R.drawable.back);
		} else {
			// set opaque backgrounds
			contentLayout.setBackgroundResource(R.drawable.help_base_opaque);
			postButton.setBackgroundResource(R.drawable.back_opaque);
		}

		// get database reference for wallpaper
		database.openDatabase();

		// get currently selected wallpaper from database
		getResources();
		Bitmap bitmap = database.getBackgroundImage();

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		backgroundLayout.setBackgroundDrawable(drawable);
		database.close();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// clicklistener for buttons in the main gui
	private View.OnClickListener clickListener = new FacebookButtonClickListener(this);

	/* variables used throughout the main activity class */
	private TriviaDatabase database;
	private GameSettings settings;
	/**
	 * Built in onCreate and presumably read by FacebookButtonClickListener; null until a known
	 * title is matched.
	 */
	String shareMessage = null;

}
