/*
 * Displays a registration form that unlocks bonus questions, and sends the user's details to a
 * server. onCreate reads the intent extras, the settings and the saved-email flag from
 * TriviaDatabase, then sets colours, backgrounds and button labels. onStart checks connectivity
 * through a callback and fills the form from the database. If the saved email is unverified and a
 * connection is known, it sets mode to 1, shows a progress dialog and starts BonusDismissTask on a
 * new thread. fetchServerUrl gets the submission URL from the server and hands it to
 * submitRegistration. That method posts the form, maps the reply to resultCode and posts uiUpdater
 * to the UI thread.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Bonus extends Activity {

	/**
	 * Started with a dispatch interval in onCreate and stopped in onDestroy, so it lives exactly
	 * as long as the activity.
	 */
	GoogleAnalyticsTracker tracker;
	Resources resources;

	private TextView headingView, bonusView, subtitleView, helpView,
			privacyView, footerView;
	private Button submitButton, cancelButton, laterButton, skipButton;
	EditText firstName, email, lastName;

	private MediaPlayer mediaPlayer;
	GameSettings settings;

	private LinearLayout rootLayout, helpLayout;
	private Pattern emailPattern;
	private Matcher emailMatcher;

	TriviaDatabase database;
	/**
	 * True when the stored email is anything but "no", compared case-insensitively; in mode 2 it
	 * picks redirect 3 over redirect 5.
	 */
	boolean hasSavedEmail;
	/**
	 * Any other value posts only the email field, with no redirect parameter.
	 */
	int mode; // 1 or 2, selects the parameters sent on registration
	/**
	 * Set by submitRegistration just before uiUpdater is posted: CE401 gives 1, CE402 gives 2,
	 * IE401 gives 3, IE400 gives 4, IE404 gives 5 and IE405 gives 6; any other reply leaves the
	 * previous value untouched.
	 */
	int resultCode;

	private String userName, gameId;
	private boolean refreshDb;

	/**
	 * onStart reads this right after NetworkChecker.checkConnectivity returns, to decide whether
	 * an unverified email is submitted or the no-internet dialog is shown; a SecurityException
	 * from the check forces it to false.
	 */
	public boolean hasInternet = false;
	ProgressDialog progressDialog = null;
	/**
	 * From the "calling_id" extra, and 0 when it is absent: 1 relabels cancel as "Cancel" and
	 * hides the later button, 2 relabels cancel as "Later", and other values keep the layout's
	 * labels.
	 */
	private int callingId;
	/**
	 * The last registration reply split on '|': for example "IE404|text" becomes ["IE404",
	 * "text"], and only element 0 is tested for the IE codes.
	 */
	String[] responseParts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Prepare GA
		tracker = GoogleAnalyticsTracker.getInstance();
		resources = getResources();
		tracker.start("UA-XXXXXXXX-X", 10, this);
		tracker.trackPageView("/Android/Bonus");

		// set screen
		setContentView(R.layout.bonus);

		// Extras can be null when the activity is started without any, in which case callingId
		// stays 0 and the refresh fields keep their defaults.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			callingId = extras.getInt("calling_id");
		}

		// get extras passed on from calling activity
		if (extras != null && extras.containsKey("refresh_db")) {
			// These three extras are read only when "refresh_db" is present, so userName and
			// gameId stay null otherwise.
			userName = extras.getString("user_name");
			gameId = extras.getString("game_id");
			refreshDb = extras.getBoolean("refresh_db");
		}

		// set the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// get settings from database
		database = new TriviaDatabase(this);
		settings = new GameSettings();
		database.openDatabase();
		// The GameSettings created just above is replaced by the one the database returns.
		settings = database.getSettings();
		// The string "no" marks "no email saved"; any other stored value counts as a saved
		// address.
		if (!database.getEmail().equalsIgnoreCase("no")) {
			hasSavedEmail = true;
		} else {
			hasSavedEmail = false;
		}
		// Each group of reads opens and closes the database, so no connection is held between
		// steps or across lifecycle calls.
		database.close();

		// get reference to required UI controls
		headingView = (TextView) findViewById(R.id.TextView01);
		bonusView = (TextView) findViewById(R.id.TextView02);
		subtitleView = (TextView) findViewById(R.id.TextView03);
		helpView = (TextView) findViewById(R.id.TextView04);
		privacyView = (TextView) findViewById(R.id.TextView05);
		footerView = (TextView) findViewById(R.id.TextView06);

		// privacy text partly bold with clickable link
		privacyView.setText(Html
				.fromHtml(resources.getString(R.string.bonus_privacy)
						+ "<a href=\"http://www.quizmaker.example/privacypolicy.html\"><b>Privacy Policy</b></a>"));
		// Without LinkMovementMethod the anchor in the HTML text would render but not respond to
		// taps.
		privacyView.setMovementMethod(LinkMovementMethod.getInstance());

		submitButton = (Button) findViewById(R.id.Button01);
		cancelButton = (Button) findViewById(R.id.Button02);
		laterButton = (Button) findViewById(R.id.Button03);
		skipButton = (Button) findViewById(R.id.Button04);
		firstName = (EditText) findViewById(R.id.EditText01);
		email = (EditText) findViewById(R.id.EditText02);
		lastName = (EditText) findViewById(R.id.EditText03);
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		helpLayout = (LinearLayout) findViewById(R.id.LinearLayout03);

		// hide this button
		skipButton.setVisibility(View.GONE);

		// text colors
		if (settings.fifth == 1) {
			// settings.fifth equal to 1 selects black text; any other value selects white.
			headingView.setTextColor(Color.BLACK);
			bonusView.setTextColor(Color.BLACK);
			subtitleView.setTextColor(Color.BLACK);
			helpView.setTextColor(Color.BLACK);
			privacyView.setTextColor(Color.BLACK);
			footerView.setTextColor(Color.BLACK);
			submitButton.setTextColor(Color.BLACK);
			cancelButton.setTextColor(Color.BLACK);
			laterButton.setTextColor(Color.BLACK);
		} else {
			headingView.setTextColor(Color.WHITE);
			bonusView.setTextColor(Color.WHITE);
			subtitleView.setTextColor(Color.WHITE);
			helpView.setTextColor(Color.WHITE);
			privacyView.setTextColor(Color.WHITE);
			footerView.setTextColor(Color.WHITE);
			submitButton.setTextColor(Color.WHITE);
			cancelButton.setTextColor(Color.WHITE);
			laterButton.setTextColor(Color.WHITE);
		}

		// set opaque backgrounds depending on setting
		if (settings.sixth == 1) {
			// settings.sixth equal to 1 uses the opaque drawables; any other value uses the
			// transparent ones.
			headingView.setBackgroundResource(R.drawable.heading_opaque);
			helpLayout.setBackgroundResource(R.drawable.help_base_opaque);
			submitButton.setBackgroundResource(R.drawable.back_opaque);
			cancelButton.setBackgroundResource(R.drawable.back_opaque);
			laterButton.setBackgroundResource(R.drawable.back_opaque);
		} else {
			headingView
					.setBackgroundResource(R.drawable.transparent_background);
			helpLayout.setBackgroundResource(R.drawable.help_base);
			submitButton.setBackgroundResource(R.drawable.back);
			cancelButton.setBackgroundResource(R.drawable.back);
			laterButton.setBackgroundResource(R.drawable.back);
		}

		// set the "number of bonus questions"
		String bonusText;
		// strAppType "Paid" fills the bonus template with the paid question count; every other
		// value uses the lite count.
		if (resources.getString(R.string.strAppType).equals("Paid")) {
			bonusText = String.format(getString(R.string.bonus),
					getString(R.string.paid_bonus_questions));
		} else {
			bonusText = String.format(getString(R.string.bonus),
					getString(R.string.lite_bonus_question));
		}
		bonusView.setText(bonusText);

		// get reference to DB for wallpaper
		database.openDatabase();

		// get currently selected wallpaper from database
		getResources();
		// The wallpaper bitmap is read while the database is open and wrapped as the root layout's
		// background before the database is closed.
		Bitmap bitmap = database.getBackgroundImage();

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		rootLayout.setBackgroundDrawable(drawable);
		database.close();

		// set click listener
		submitButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		laterButton.setOnClickListener(clickListener);

		// hide the "later" button if callingId is 1, relabel the cancel
		// button if callingId is 2
		if (callingId == 1) {
			cancelButton.setText("Cancel");
			laterButton.setVisibility(View.GONE);
		} else if (callingId == 2) {
			cancelButton.setText("Later");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with tracker.start in onCreate.
		tracker.stop();
	}

	// On execution start
	@Override
	protected void onStart() {
		super.onStart();

		BonusNetworkStateCallback callback = new BonusNetworkStateCallback(this,
				this);
		try {
			// A SecurityException from the connectivity check is treated as having no connection.
			NetworkChecker.checkConnectivity(callback);
		} catch (SecurityException ex) {
			hasInternet = false;
		}

		database.openDatabase();
		String email = database.getEmail();
		String firstName = database.getUser();
		String lastName = database.getLastName();
		database.close();

		// set text controls accordingly (for existing users)
		if (!email.equalsIgnoreCase("no")) {
			// The local variables shadow the EditText fields, so "this." is needed to reach the
			// views.
			this.firstName.setText(firstName);
			this.email.setText(email);
			this.lastName.setText(lastName);

			// Marking the fields not clickable for an existing user keeps the saved details shown
			// in the form.
			this.firstName.setClickable(false);
			this.email.setClickable(false);
			this.lastName.setClickable(false);

			// check status of emailverified - if "no", submit the email
			database.openDatabase();
			// A verification flag of "no", compared case-insensitively, triggers a resubmission of
			// the saved email.
			String emailVerified = database.getVarify();
			database.close();
			if (emailVerified.equalsIgnoreCase("no")) {

				if (hasInternet == true) {
					// mode is set before the thread starts, so the background work sees mode 1 and
					// posts only the email with redirect 2.
					mode = 1;
					// begin submit email task
					progressDialog = ProgressDialog.show(this,
							"Please wait...", "Submitting email...", true);

					// run the task in a background thread
					new Thread(new BonusDismissTask(this)).start();
				} else {
					// display no internet MessageBox
					AlertDialog box = new AlertDialog.Builder(this)
							.setTitle("No Internet")
							.setMessage(
									"There is no Wi-Fi or Cellular data network available on your phone.")
							.setPositiveButton("OK",
									new BonusCloseDialogListener(this))
							.create();
					// When there is no connection, the dialog's OK button goes to
					// BonusCloseDialogListener instead of starting the submission.
					box.show();
				}

			}

			// if this game has been previously registered - show message that
			// bonus questions have been unlocked
			database.openDatabase();
			// This check runs whether or not the verification branch ran, so both dialogs can
			// appear in one onStart.
			String isRegistered = database.getReg();
			database.close();
			if (isRegistered.equalsIgnoreCase("yes")) {
				AlertDialog box = new AlertDialog.Builder(this)
						.setTitle("")
						.setMessage(
								"Bonus questions are now unlocked as you have previously registered.")
						.setPositiveButton("Ok",
								new BonusFinishDialogListener(this)).create();
				box.show();
			}
		}
	}

	// Play sound when window changes
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The sound plays only when focus is gained and settings.first is 1; playSound checks the
		// same flag again.
		if (hasFocus) {
			if (settings.first == 1) {
				playSound(R.raw.button_newpage1);
			}
		}
	}

	// posted to the UI thread after a registration response
	private Runnable uiUpdater = new BonusResultDialogTask(this);;

	// click listener for the buttons
	private View.OnClickListener clickListener = new BonusButtonClickListener(this);

	// method used to validate email with regex
	public final boolean isValidEmail(String enteredEmail) {
		// compileEmailPattern must be called first, because emailPattern starts as null.
		emailMatcher = emailPattern.matcher(enteredEmail);
		return emailMatcher.matches();
	}

	// compiles the email regex
	public final void compileEmailPattern() {
		emailPattern = Pattern
				.compile("^[_A-Za-z0-9-]+"
						+ "(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*"
						+ "(\\.[A-Za-z]{2,})$");
	}

	// ****************** PLAY SOUND HELPER METHOD
	// ***************************************************/
	public final void playSound(int soundId) {
		// Any earlier player is stopped and released first, so only one clip plays at a time and
		// its resources are freed; MediaPlayer.create returns null when the sound can't be loaded,
		// which skips playback.
		if (settings.first == 1) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = MediaPlayer.create(this, soundId);
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(false);
				mediaPlayer.start();
			}
		}
	}

	// Check and get correct submitting url from server
	public final void fetchServerUrl() {
		// The server path resource plus "/geturl.php" is posted with no body, and the whole reply
		// text is taken as the submission URL; the network I/O blocks the calling thread.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(getResources().getString(
				R.string.server_path)
				+ "/geturl.php");

		StringBuffer sb = new StringBuffer();
		try {
			// Get a response from the server
			HttpResponse response = httpClient.execute(httpPost);

			// Obtain the entity object from the response
			HttpEntity httpEntity = response.getEntity();
			InputStream inputStream = httpEntity.getContent();

			// a negative content length is only logged
			if ((int) httpEntity.getContentLength() < 0)
				Log.e("Long Data", "The HTTP response is too long.");

			// Allocate a buffer on which to copy the response from the
			// server.
			byte[] buff = new byte[2056];

			// Chunks of up to 2056 bytes are appended until read returns -1 at end of stream.
			while (true) {
				int len = inputStream.read(buff);
				if (len != -1)
					sb.append(new String(buff, 0, len));
				else
					break;
			}

			inputStream.close();

			String feedObj = sb.toString();
			// Only a reply that is not blank leads to submitRegistration; an empty reply or any
			// caught exception ends here with just a log entry, so no result dialog is posted.
			if (feedObj != null && feedObj.trim().length() != 0
					&& feedObj != "") {
				// succesfully got server url
				// begin submit task
				submitRegistration(feedObj); // posting to server-side
				Log.v("", "desc: " + feedObj);
			}
		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured.", e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.",
					e);
		} catch (IOException e) {
			Log.e("No Connection",
					"Could not establish a HTTP connection to the server or could not get a response properly from the server.",
					e);
		}
	}

	// Submit the current registration to server
	private void submitRegistration(String serverUrl) {
		// The form is posted to the URL from fetchServerUrl, and its fields depend on mode.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(serverUrl);

		StringBuffer sb = new StringBuffer();
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(
					1);

			// Email is sent in every mode, taken from the current text of the email field.
			nameValuePairList.add(new BasicNameValuePair("email", email
					.getText().toString()));

			// Mode 1 resends the saved email with redirect 2; mode 2 posts a full registration.
			if (mode == 1) {
				nameValuePairList.add((new BasicNameValuePair("redirect", "2")));
			} else if (mode == 2) {
				String originalProductID;
				String appTitle;
				if (resources.getString(R.string.strAppType).equals("Paid")) {
					originalProductID = getResources().getString(
							R.string.product_id_paid);
					appTitle = getResources().getString(
							R.string.application_title_paid);
				} else {
					originalProductID = getResources().getString(
							R.string.product_id_lite);
					appTitle = getResources().getString(
							R.string.application_title_lite);
				}

				// Get the locally saved user ID
				String userId = getSharedPreferences("device_id.xml",
						MODE_PRIVATE)
						.getString("device_id", null);

				// Redirect 3 marks a user who already has a saved email, and 5 a new one; UserID
				// may be null if no device_id preference was stored.
				if (hasSavedEmail)
					nameValuePairList.add((new BasicNameValuePair("redirect",
							"3")));
				else
					nameValuePairList.add((new BasicNameValuePair("redirect",
							"5")));
				nameValuePairList
						.add((new BasicNameValuePair("Plateform", "Android")));
				nameValuePairList.add((new BasicNameValuePair("UserID", userId)));
				nameValuePairList.add((new BasicNameValuePair("ProductID",
						originalProductID)));
				nameValuePairList.add((new BasicNameValuePair("fname", firstName
						.getText().toString())));
				nameValuePairList.add((new BasicNameValuePair("lname", lastName
						.getText().toString())));
				// Get the current date
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// The registration date is today's local date in year-month-day form.
				Date dateStart = new Date();
				String fromDate = sdf.format(dateStart);
				nameValuePairList.add((new BasicNameValuePair(
						"registration_date", fromDate)));
				nameValuePairList.add((new BasicNameValuePair("app_title",
						appTitle)));

				Log.v("", "uid => " + userId);
			}

			// The connection timeout of 20000 ms applies to connecting only.
			httpClient.getParams().setParameter("http.connection.timeout",
					new Integer(20000));

			// Url Encoding the POST parameters
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

			// Execute the request and load the response
			HttpResponse response = httpClient.execute(httpPost);

			// Obtain the entity object from the response
			Log.v("", "URI => " + httpPost.getURI());
			Log.v("", "URL => " + httpPost.getEntity());
			HttpEntity httpEntity = response.getEntity();
			InputStream inputStream = httpEntity.getContent();

			// a negative content length is only logged
			if ((int) httpEntity.getContentLength() < 0)
				Log.e("Long Data", "The HTTP response is too long.");

			// Allocate a buffer on which to copy the response from the
			// server.
			byte[] buff = new byte[256];

			while (true) {
				int len = inputStream.read(buff);

				// if len < 0
				if (-1 == len)
					break;
				else
					// otherwise, append contents to contentBuffer.
					sb.append(new String(buff, 0, len));
			}

			// Close the InputStream
			inputStream.close();

			String registrationResponse = sb.toString();
			Log.v("", "Registration response => " + registrationResponse);

			responseParts = null;
			// The reply is split before the checks, so responseParts[0] is the whole reply when it
			// has no '|'.
			responseParts = registrationResponse.split("\\|");

			// CE codes must match the whole reply, while IE codes only need to match the first '|'
			// field, so "IE401|extra" still gives resultCode 3.
			if (registrationResponse.equalsIgnoreCase("CE401")) {
				resultCode = 1;
				// uiUpdater runs on the UI thread because this method runs on the caller's thread
				// and dialogs must be shown from the UI thread.
				runOnUiThread(uiUpdater);
				return;

			} else if (registrationResponse.equalsIgnoreCase("CE402")) {
				resultCode = 2;
				runOnUiThread(uiUpdater);
				return;

			} else if (responseParts[0].equalsIgnoreCase("IE401")) {
				resultCode = 3;
				runOnUiThread(uiUpdater);
				return;

			} else if (responseParts[0].equalsIgnoreCase("IE400")) {
				resultCode = 4;
				runOnUiThread(uiUpdater);
				return;

			} else if (responseParts[0].equalsIgnoreCase("IE404")) {
				resultCode = 5;
				runOnUiThread(uiUpdater);
				return;
			} else if (responseParts[0].equalsIgnoreCase("IE405")) {
				// IE405 is the last case, so it needs no return, and any unmatched reply posts
				// nothing.
				resultCode = 6;
				runOnUiThread(uiUpdater);
			}

		} catch (ClientProtocolException e) {
			// something wrong with the in transferring protocol
			Log.e("Protocol Mismatch",
					"Http protocol error occured." + e.getLocalizedMessage()
							+ e.toString(), e);

		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);

		} catch (IOException e) {
			// connection related exceptions
			Log.e("No Connection",
					"Could not establish a HTTP connection to the server or could not get a response properly from the server.",
					e);
		}

	}

}
