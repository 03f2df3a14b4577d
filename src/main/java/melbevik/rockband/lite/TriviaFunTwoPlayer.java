/*
 * Runs the screen where two players type or pick their names before a two-player game, then starts
 * the game chosen by the title passed in. A click listener on both buttons leads into
 * validateAndStart, which checks both names and reports each problem by setting errorCode and
 * posting errorHandler to the UI thread. Names that pass go to checkExistingUsers, which either
 * starts the game at once or calls submitLogin to post them to the server, record the players in
 * the local database and then start the game. onActivityResult handles the game's return: go home,
 * play again with the same names, or leave. A single MediaPlayer field plays the start sound and
 * is released by stopMusic.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TriviaFunTwoPlayer extends Activity {
	private GoogleAnalyticsTracker gaInstance;
	private TextView textView01;
	private TextView textView02;
	private TextView textView03;
	private TextView textView04;
	private Button button01;
	private Button button02;
	private LinearLayout linearLayout01;
	private LinearLayout linearLayout02;
	private MediaPlayer player;
	/**
	 * Read with playStartSound before the start sound plays on a focus change; the shown code only
	 * ever reads it.
	 */
	public boolean started = false;
	/**
	 * When true, checkExistingUsers sends the names to the server; when false it mostly starts the
	 * game without a server call. onStart forces it to false if the connectivity check throws
	 * SecurityException.
	 */
	public boolean allowOffline = false;
	ProgressDialog dialog = null;
	private String gameTitle;
	/**
	 * validateAndStart reads the spinner when a mode is 2 and the text box for any other value.
	 */
	int user1Mode = 0;
	int user2Mode = 0;
	private Resources resources;
	EditText user1InputBox;
	EditText user2InputBox;
	Spinner user1ListBox;
	Spinner user2ListBox;
	private RadioGroup user1SourceToggle;
	private RadioGroup user2SourceToggle;
	GameSettings settings;
	TriviaDatabase triviaDatabase;
	String user1Name;
	String user2Name;
	/**
	 * Cleared when a game returns, so getting focus back does not replay the start sound.
	 */
	private boolean playStartSound = true;
	
	private HttpClient client;
	private HttpPost saveDefaultUserPost;
	/**
	 * Set just before each post of errorHandler; values 1 to 13 each mark one outcome of name
	 * checks or a server reply.
	 */
	int errorCode;
	private HttpPost post;
	private InputStream stream;
	private StringBuffer buffer;
	private Runnable errorHandler = new PlayerNameErrorTask(this);
	private String deviceId;
	/**
	 * Local user names shared by both spinners; onCreate also searches it for the saved default
	 * players.
	 */
	String[] savedNames;
	RadioButton user1NewRadio;
	RadioButton user1ExistingRadio;
	RadioButton user2NewRadio;
	RadioButton user2ExistingRadio;
	/**
	 * The found flags are set in checkExistingUsers and decide, in submitLogin, whether a player
	 * row is updated or inserted. The offline flags are true when the local record is not
	 * verified.
	 */
	private boolean offline1, offline2, user1Found, user2Found;
	
	private View.OnClickListener clickListener = new TriviaFunTwoPlayerClickListener(this);
	
	/**
	 * Saves both names as the default players before leaving, then picks the game screen by title
	 * and, for three titles, by the Lite or other app type. Example: title "Go Fast" with
	 * strAppType "Lite" gives GoFastTwoPlayerGameView.
	 */
	private void launchGame() {
			stopMusic();
			triviaDatabase.openDatabase();
			triviaDatabase.updateDefaultUser1(user1Name);
			triviaDatabase.updateDefaultUser2(user2Name);
			triviaDatabase.close();
			Intent intent = null;
			if (gameTitle.equalsIgnoreCase("Trivia Fun")) {
				intent = new Intent(this, TwoPlayerGameView.class);
			} else if (gameTitle.equalsIgnoreCase("Bet Big")) {
				if (this.getResources().getString(R.string.strAppType).equals("Lite")) {
					intent = new Intent(this, BetBigTwoPlayerGameView.class);
				} else {
					intent = new Intent(this, BetBigTwoPlayerGameViewPaid.class);
				}
			} else if (gameTitle.equalsIgnoreCase("Go Fast")) {
				if (this.getResources().getString(R.string.strAppType).equals("Lite")) {
					intent = new Intent(this, GoFastTwoPlayerGameView.class);
				} else {
					intent = new Intent(this, GoFastTwoPlayerGameViewPaid.class);
				}
			} else if (gameTitle.equalsIgnoreCase("Go Millionaire")) {
				if (this.getResources().getString(R.string.strAppType).equals("Lite")) {
					intent = new Intent(this, GoMillionaireTwoPlayerGameView.class);
				} else {
					intent = new Intent(this, GoMillionaireTwoPlayerGameViewPaid.class);
				}
			}
			// Only the four titles above give an Intent, and intent is used here with no check, so
			// gameTitle must be one of them.
			intent.putExtra("user1", user1Name);
			intent.putExtra("user2", user2Name);
			// The game id is the current time as 14 digits, year first down to the second.
			intent.putExtra("gameid", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));
			intent.putExtra("title", gameTitle);
			// The status comes from which radio button is checked, not from whether the player was
			// found locally.
			if(user1NewRadio.isChecked()) {
				intent.putExtra("user_status1", "new");
			} else {
				intent.putExtra("user_status1", "existing");
			}
			if(user2NewRadio.isChecked()) {
				intent.putExtra("user_status2", "new");
			} else {
				intent.putExtra("user_status2", "existing");
			}
			// Request code 1 is the only one onActivityResult acts on.
			startActivityForResult(intent, 1);
	}
	/**
	 * Posts both names, the device id and the platform to the save path, reads the whole reply and
	 * splits it on commas. Every path ends either in launchGame or in an error posted to the UI
	 * thread, and then, in all cases, a second post stores the pair as default users.
	 */
	private void submitLogin() {
		buffer = new StringBuffer();
		try {
			// The capacity of 1 is only a starting size; the list grows to hold all four pairs.
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(1);
			postParameters.add(new BasicNameValuePair("user_id1", user1Name));
			postParameters.add(new BasicNameValuePair("user_id2", user2Name));
			postParameters.add(new BasicNameValuePair("phone_id", deviceId));
			postParameters.add(new BasicNameValuePair("plateform_version", "Android"));
			post.setEntity(new UrlEncodedFormEntity(postParameters));
			HttpResponse response = client.execute(post);
			stream = response.getEntity().getContent();
			// A negative length means the server sent no length; it is only logged and reading
			// goes on regardless.
			if ((int) response.getEntity().getContentLength() < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}
			// Reads in 256-byte chunks and appends each until read returns -1 at the end of the
			// stream.
			byte[] data = new byte[256];
			int count;
			while (true) {
				count = stream.read(data);
				if (-1 == count) {
					break;
				} else {
					buffer.append(new String(data, 0, count));
				}
			} 
			stream.close();
			// Example: the reply "save" splits to one element, while "1,2,x" splits to three,
			// which the code-pair branches below require.
			String response2[] = buffer.toString().split(",");
			buffer = null;
			// On "save", a player already stored locally is marked verified; a new one is inserted
			// as verified with game and question counts set to 0 and the do-not-show flag set to
			// 1.
			if (response2[0].equalsIgnoreCase("save")) {
				if (user1Found) {
					triviaDatabase.openDatabase();
					triviaDatabase.updateVerified(user1Name, "yes");
					triviaDatabase.close();
				} else {
					triviaDatabase.openDatabase();
					triviaDatabase.insertUser(user1Name, "yes");
					triviaDatabase.updateCompleteGameCount(user1Name, 0);
					triviaDatabase.updateDoNotShowAgain(user1Name, 1);
					triviaDatabase.updateCompleteQuestionCount(user1Name, 0);
					triviaDatabase.close();
				}
				if (user2Found) {
					triviaDatabase.openDatabase();
					triviaDatabase.updateVerified(user2Name, "yes");
					triviaDatabase.close();
				} else {
					triviaDatabase.openDatabase();
					triviaDatabase.insertUser(user2Name, "yes");
					triviaDatabase.updateCompleteGameCount(user2Name, 0);
					triviaDatabase.updateDoNotShowAgain(user2Name, 1);
					triviaDatabase.updateCompleteQuestionCount(user2Name, 0);
					triviaDatabase.close();
				}
				launchGame();
			} else if (response2[0].equalsIgnoreCase("donotsave")) {
				launchGame();
			} else if (response2.length == 3) {
				// 1 marks a name taken on the server. Reply 1,1 is refused when both names were
				// typed in (text boxes visible); 1,2 and 2,1 refuse the taken name when it was typed
				// in. Otherwise the game launches, so a player picked from the list goes on.
				if (response2[0].equalsIgnoreCase("1") && response2[1].equalsIgnoreCase("1")) {
					if (user1InputBox.getVisibility() == View.VISIBLE && user2InputBox.getVisibility() == View.VISIBLE) {
						errorCode = 5;
						runOnUiThread(errorHandler);
					} else {
						launchGame();
					}
				}
				// Player 1's name is taken. It is accepted only when player 1 picked it from the
				// list (text box hidden); then both players are recorded as verified and the game
				// starts, otherwise error 6 is shown.
				if (response2[0].equalsIgnoreCase("1") && response2[1].equalsIgnoreCase("2")) {
					if (user1InputBox.getVisibility() != View.VISIBLE) {
						if (user1Found) {
							triviaDatabase.openDatabase();
							triviaDatabase.updateVerified(user1Name, "yes");
							triviaDatabase.close();
						} else {
							triviaDatabase.openDatabase();
							triviaDatabase.insertUser(user1Name, "yes");
							triviaDatabase.updateCompleteGameCount(user1Name, 0);
							triviaDatabase.updateDoNotShowAgain(user1Name, 1);
							triviaDatabase.updateCompleteQuestionCount(user1Name, 0);
							triviaDatabase.close();
						}
						if (user2Found) {
							triviaDatabase.openDatabase();
							triviaDatabase.updateVerified(user2Name, "yes");
							triviaDatabase.close();
						} else {
							triviaDatabase.openDatabase();
							triviaDatabase.insertUser(user2Name, "yes");
							triviaDatabase.updateCompleteGameCount(user2Name, 0);
							triviaDatabase.updateDoNotShowAgain(user2Name, 1);
							triviaDatabase.updateCompleteQuestionCount(user2Name, 0);
							triviaDatabase.close();
						}
						launchGame();
					} else {
						errorCode = 6;
						runOnUiThread(errorHandler);
					}
				}
				// Mirror of the case above for player 2's name, with error 7.
				if (response2[0].equalsIgnoreCase("2") && response2[1].equalsIgnoreCase("1")) {
					if (user2InputBox.getVisibility() != View.VISIBLE) {
						if (user1Found) {
							triviaDatabase.openDatabase();
							triviaDatabase.updateVerified(user1Name, "yes");
							triviaDatabase.close();
						} else {
							triviaDatabase.openDatabase();
							triviaDatabase.insertUser(user1Name, "yes");
							triviaDatabase.updateCompleteGameCount(user1Name, 0);
							triviaDatabase.updateDoNotShowAgain(user1Name, 1);
							triviaDatabase.updateCompleteQuestionCount(user1Name, 0);
							triviaDatabase.close();
						}
						if (user2Found) {
							triviaDatabase.openDatabase();
							triviaDatabase.updateVerified(user2Name, "yes");
							triviaDatabase.close();
						} else {
							triviaDatabase.openDatabase();
							triviaDatabase.insertUser(user2Name, "yes");
							triviaDatabase.updateCompleteGameCount(user2Name, 0);
							triviaDatabase.updateDoNotShowAgain(user2Name, 1);
							triviaDatabase.updateCompleteQuestionCount(user2Name, 0);
							triviaDatabase.close();
						}
						launchGame();
					} else {
						errorCode = 7;
						runOnUiThread(errorHandler);
					}
				}
			}
		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", e.getLocalizedMessage());
			if (!user1Found) {
				triviaDatabase.openDatabase();
				triviaDatabase.insertUser(user1Name, "no");
				triviaDatabase.updateCompleteGameCount(user1Name, 0);
				triviaDatabase.updateDoNotShowAgain(user1Name, 1);
				triviaDatabase.updateCompleteQuestionCount(user1Name, 0);
				triviaDatabase.close();
			}
			if (!user2Found) {
				triviaDatabase.openDatabase();
				triviaDatabase.insertUser(user2Name, "no");
				triviaDatabase.updateCompleteGameCount(user2Name, 0);
				triviaDatabase.updateDoNotShowAgain(user2Name, 1);
				triviaDatabase.updateCompleteQuestionCount(user2Name, 0);
				triviaDatabase.close();
			}
			launchGame();
		} catch (IllegalStateException e) {
			if (!user1Found) {
				triviaDatabase.openDatabase();
				triviaDatabase.insertUser(user1Name, "no");
				triviaDatabase.updateCompleteGameCount(user1Name, 0);
				triviaDatabase.updateDoNotShowAgain(user1Name, 1);
				triviaDatabase.updateCompleteQuestionCount(user1Name, 0);
				triviaDatabase.close();
			}
			if (!user2Found) {
				triviaDatabase.openDatabase();
				triviaDatabase.insertUser(user2Name, "no");
				triviaDatabase.updateCompleteGameCount(user2Name, 0);
				triviaDatabase.updateDoNotShowAgain(user2Name, 1);
				triviaDatabase.updateCompleteQuestionCount(user2Name, 0);
				triviaDatabase.close();
			}
			launchGame();
		} catch (IOException e) {
			Log.e("IOException", e.getLocalizedMessage());
			if (!user1Found) {
				triviaDatabase.openDatabase();
				triviaDatabase.insertUser(user1Name, "no");
				triviaDatabase.updateCompleteGameCount(user1Name, 0);
				triviaDatabase.updateDoNotShowAgain(user1Name, 1);
				triviaDatabase.updateCompleteQuestionCount(user1Name, 0);
				triviaDatabase.close();
			}
			if (!user2Found) {
				triviaDatabase.openDatabase();
				triviaDatabase.insertUser(user2Name, "no");
				triviaDatabase.updateCompleteGameCount(user2Name, 0);
				triviaDatabase.updateDoNotShowAgain(user2Name, 1);
				triviaDatabase.updateCompleteQuestionCount(user2Name, 0);
				triviaDatabase.close();
			}
			launchGame();
		}
		// Runs after every outcome above, including error replies and after launchGame has already
		// started the game screen.
		String appId = "";
		// "Paid" selects the paid product id; any other app type selects the lite one.
		if(getResources().getString(R.string.strAppType).equals("Paid")){
			appId = getResources().getString(R.string.product_id_paid);
		} else {
			appId = getResources().getString(R.string.product_id_lite);
		}
		ArrayList<NameValuePair> postParameters2 = new ArrayList<NameValuePair>(1);
		postParameters2.add(new BasicNameValuePair("user1", user1Name));
		postParameters2.add(new BasicNameValuePair("user2", user2Name));
		postParameters2.add(new BasicNameValuePair("deviceid", deviceId));
		postParameters2.add(new BasicNameValuePair("appid", appId));

		try {
			saveDefaultUserPost.setEntity(new UrlEncodedFormEntity(postParameters2));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// A failed default-user post only prints its stack trace; it never affects the game.
		try {
			client.execute(saveDefaultUserPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops the player if it is playing, then always releases it. All exceptions are ignored.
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
	 * A player created earlier is stopped and released before it is replaced. create returns null
	 * when the sound cannot be loaded, so this check is needed.
	 */
	public final void playSound(int id) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		player = MediaPlayer.create(this, id);
		if (player != null) {
			player.setLooping(false);
			player.start();
		}
	}
	/**
	 * Looks up both names, then chooses between a server call and a direct start. Example: both
	 * found and both unverified calls submitLogin whatever allowOffline is; both found with one
	 * verified calls submitLogin only if allowOffline is true; if either is missing, allowOffline
	 * alone decides.
	 */
	public final void checkExistingUsers() {
		triviaDatabase.openDatabase();
		user1Found = triviaDatabase.userExists(user1Name);
		user2Found = triviaDatabase.userExists(user2Name);
		// Verification is read even for a name that userExists reported missing.
		offline1 = !triviaDatabase.isVerified(user1Name);
		offline2 = !triviaDatabase.isVerified(user2Name);
		triviaDatabase.close();
		if (user1Found && user2Found) {
			if (offline1 && offline2) {
				submitLogin();
			} else {
				if (allowOffline) {
					submitLogin();
				} else {
					launchGame();
				}
			}
		} else {
			if (!allowOffline) {
				launchGame();
			} else {
				submitLogin();
			}
		}
	}
	/**
	 * Reads each name from the text box or the spinner, trimmed, then checks in order: blanks,
	 * equal names, length, offensive words. Only a pair passing every check reaches
	 * checkExistingUsers; each failure sets errorCode and posts errorHandler.
	 */
	public final void validateAndStart() {
		Random rand = new Random();
		if (user1Mode != 2) {
			user1Name = user1InputBox.getText().toString().trim();
		} else if (user1Mode == 2) {
			user1Name = user1ListBox.getSelectedItem().toString().trim();
		}
		if (user2Mode != 2) {
			user2Name = user2InputBox.getText().toString().trim();
		} else if (user2Mode == 2) {
			user2Name = user2ListBox.getSelectedItem().toString().trim();
		}
		// Both blank: two names are generated and offered with error 1.
		if (user1Name.length() == 0 && user2Name.length() == 0) {
			boolean user1Exists, user2Exists;
			do {
				// nextInt(900000) gives 0 to 899999, so adding 100000 gives 100000 to 999999,
				// always six digits.
				int intRandA = rand.nextInt(900000) + 100000;
				String triviaA = "TriviaUser";
				user1Name = triviaA + intRandA;
				int intRandB = rand.nextInt(900000) + 100000;
				String triviaB = "TriviaUser";
				user2Name = triviaB + intRandB;
				triviaDatabase.openDatabase();
				user1Exists = triviaDatabase.userExists(user1Name);
				user2Exists = triviaDatabase.userExists(user2Name);
			} while (user1Exists && user2Exists
					&& user1Name.equalsIgnoreCase(user2Name));
			triviaDatabase.close();
			errorCode = 1;
			runOnUiThread(errorHandler);
		}
		else if (user1Name.length() == 0) {
			// Only player 1 blank: names are drawn until one not stored locally is found, then
			// offered with error 2.
			do {
				int intRandA = rand.nextInt(900000) + 100000;
				String triviaA = "TriviaUser";
				user1Name = triviaA + intRandA;
				triviaDatabase.openDatabase();
			} while (triviaDatabase.userExists(user1Name));
			triviaDatabase.close();
			errorCode = 2;
			runOnUiThread(errorHandler);
			// Random name given
		} else if (user2Name.length() == 0) {
			// Only player 2 blank: same as above, with error 3.
			do {
				int intRandB = rand.nextInt(900000) + 100000;
				String triviaB = "TriviaUser";
				user2Name = triviaB + intRandB;
				triviaDatabase.openDatabase();
			} while (triviaDatabase.userExists(user2Name));
			triviaDatabase.close();
			errorCode = 3;
			runOnUiThread(errorHandler);
		} else {
			// Equality ignores case, so "Sam" and "sam" give error 4.
			if (user1Name.equalsIgnoreCase(user2Name)) {
				errorCode = 4;
				runOnUiThread(errorHandler);
			} else {
				// The limit is 16 characters after trimming. A generated name is "TriviaUser" (10)
				// plus six digits, so exactly 16, and passes.
				if (user1Name.length() > 16 && user2Name.length() > 16) {
					errorCode = 8;
					runOnUiThread(errorHandler);
				} else if (user1Name.length() > 16) {
					errorCode = 9;
					runOnUiThread(errorHandler);
				} else if (user2Name.length() > 16) {
					errorCode = 10;
					runOnUiThread(errorHandler);
				} else {
					// Not blank or the same. Lets check for offensive
					// words.
					String[] rudeWords = resources.getStringArray(R.array.offensiveWords);
					boolean user1Rude = false, user2Rude = false;
					// Each word is placed inside a case-insensitive regular expression, so it
					// matches anywhere in the name and any regex symbols in it take effect. Every
					// word is tested with no early exit.
					for (int i = 0; i < rudeWords.length; i++) {
						if (user1Name.matches("(?i).*" + rudeWords[i] + ".*")) {
							user1Rude = true;
						}
						if (user2Name.matches("(?i).*" + rudeWords[i] + ".*")) {
							user2Rude = true;
						}
					}
					// Each return keeps a rude name from reaching checkExistingUsers.
					if (user1Rude && user2Rude) {
						errorCode = 11;
						runOnUiThread(errorHandler);
						return;
					} else if (user1Rude) {
						errorCode = 12;
						runOnUiThread(errorHandler);
						return;
					} else if (user2Rude) {
						errorCode = 13;
						runOnUiThread(errorHandler);
						return;
					}
					// Now we can check to see if the users names are already
					// registered
					checkExistingUsers();
				}
			}
		}
	}
	/**
	 * Takes the generated names offered after an empty entry and checks the pair again with them.
	 */
	final void reload() {
		user1InputBox.setText(user1Name);
		user2InputBox.setText(user2Name);
		validateAndStart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		this.playStartSound = false;
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// "Yes" passes Home=Yes back and closes this screen; "play again" starts a new
				// game with the same names; any other value passes Home=No back and closes it.
				String data = intent.getStringExtra("Home");
				if (data.equalsIgnoreCase("Yes")) {
					stopMusic();
					Intent goHome = new Intent();
					goHome.putExtra("Home", "Yes");
					setResult(Activity.RESULT_OK, goHome);
					finish();
				} else if (data.equalsIgnoreCase("play again")) {
					stopMusic();
					Intent gameWindow = null;
					if (gameTitle.equalsIgnoreCase("Trivia Fun")) {
						gameWindow = new Intent(this, TwoPlayerGameView.class);
					} else if (gameTitle.equalsIgnoreCase("Bet Big")) {
						if (this.getResources().getString(R.string.strAppType).equals("Lite")) {
							gameWindow = new Intent(this, BetBigTwoPlayerGameView.class);
						} else {
							gameWindow = new Intent(this, BetBigTwoPlayerGameViewPaid.class);
						}
					} else if (gameTitle.equalsIgnoreCase("Go Fast")) {
						if (this.getResources().getString(R.string.strAppType).equals("Lite")) {
							gameWindow = new Intent(this, GoFastTwoPlayerGameView.class);
						} else {
							gameWindow = new Intent(this, GoFastTwoPlayerGameViewPaid.class);
						}
					} else if (gameTitle.equalsIgnoreCase("Go Millionaire")) {
						if (this.getResources().getString(R.string.strAppType).equals("Lite")) {
							gameWindow = new Intent(this, GoMillionaireTwoPlayerGameView.class);
						} else {
							gameWindow = new Intent(this, GoMillionaireTwoPlayerGameViewPaid.class);
						}
					}
					gameWindow.putExtra("user1", user1Name);
					gameWindow.putExtra("user2", user2Name);
					// A fresh game id is made for each replay.
					gameWindow.putExtra("gameid", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));
					gameWindow.putExtra("title", gameTitle);
					// Both players are marked existing on a replay, whatever the radio buttons
					// show.
					gameWindow.putExtra("user_status1", "existing");
					gameWindow.putExtra("user_status2", "existing");
					startActivityForResult(gameWindow, 1);
				} else {
					stopMusic();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "No");
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				 }
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gaInstance = GoogleAnalyticsTracker.getInstance();
		resources = this.getResources();
		gaInstance.start("UA-XXXXXXXX-X",10, this);
		gaInstance.trackPageView("/Android/Player_Login");
		Bundle otherBundle = this.getIntent().getExtras();
		if (otherBundle != null) {
			// gameTitle stays null without extras, and the title checks below call
			// equalsIgnoreCase on it.
			gameTitle = otherBundle.getString("title");
		}
		setContentView(R.layout.triviafuntwoplayer);
		
		client = new DefaultHttpClient();
		String server_path = this.getResources().getString(R.string.server_path);
		// Example: a server path "P" gives "P/saveusertwo_android.php".
		String savePath = (new StringBuilder(String.valueOf(server_path))).append("/saveusertwo_android.php").toString();
		post = new HttpPost(savePath);
		saveDefaultUserPost = new HttpPost(server_path + "/savedefaultuser.php");
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		SharedPreferences preferences = getSharedPreferences("device_id.xml", Activity.MODE_PRIVATE);
		// Null if no device id has been stored in this preferences file.
		deviceId = preferences.getString("device_id", null);
		// Both animation scales are written as "1" here; onStop and onDestroy write only the
		// window scale back to "0".
		Settings.System.putString(this.getBaseContext().getContentResolver(), android.provider.Settings.System.TRANSITION_ANIMATION_SCALE, "1");
		Settings.System.putString(this.getBaseContext().getContentResolver(), android.provider.Settings.System.WINDOW_ANIMATION_SCALE, "1");
		triviaDatabase = new TriviaDatabase(this);
		settings = new GameSettings();
		// Opened once for settings, saved names and default users, then closed.
		triviaDatabase.openDatabase();
		settings = triviaDatabase.getSettings();
		savedNames = triviaDatabase.getUserNames();
		String[] defaultUsers = triviaDatabase.getDefaultUsers();
		triviaDatabase.close();
		// A single adapter backs both spinners, so they list the same names.
		ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, savedNames);
		textView01 = (TextView) findViewById(R.id.TextView01);
		textView02 = (TextView) findViewById(R.id.TextView02);
		textView03 = (TextView) findViewById(R.id.TextView03);
		textView04 = (TextView) findViewById(R.id.TextView04);
		button01 = (Button) findViewById(R.id.Button01);
		button02 = (Button) findViewById(R.id.Button02);
		linearLayout01 = (LinearLayout) findViewById(R.id.LinearLayout01);
		linearLayout02 = (LinearLayout) findViewById(R.id.LinearLayout02);
		
		user1InputBox = (EditText) findViewById(R.id.EditText01);
		user1ListBox = (Spinner) findViewById(R.id.Spinner01);
		user2InputBox = (EditText) findViewById(R.id.EditText02);
		user2ListBox = (Spinner) findViewById(R.id.Spinner02);
		user1SourceToggle = (RadioGroup) findViewById(R.id.RadioGroup01);
		user1NewRadio = (RadioButton) findViewById(R.id.RadioButton01);
		user1ExistingRadio = (RadioButton) findViewById(R.id.RadioButton02);
		user2SourceToggle = (RadioGroup) findViewById(R.id.RadioGroup02);
		user2NewRadio = (RadioButton) findViewById(R.id.RadioButton03);
		user2ExistingRadio = (RadioButton) findViewById(R.id.RadioButton04);
		
		user1ListBox.setAdapter(userAdapter);
		user2ListBox.setAdapter(userAdapter);
		textView01.setText(gameTitle);
		if (gameTitle.equalsIgnoreCase("Trivia Fun")) {
			textView02.setText(R.string.two_player_description);
		} else if (gameTitle.equalsIgnoreCase("Bet Big")) {
			String type;
			if (resources.getString(R.string.strAppType).equals("Paid")) {
				type = resources.getString(R.string.application_title_paid);
			} else {
				type = resources.getString(R.string.application_title_lite);
			}
			String desc = "How confident are you in your " + type + " knowledge? Bet big or play it safe. It's up to you." +
					"The player or team with the most cash wins!";
			textView02.setText(desc);
		} else if (gameTitle.equalsIgnoreCase("Go Fast")) {
			String desc = "In this game you gain extra points for how fast you can correctly answer 10 questions. If you take longer than " +
					"30 seconds to answer a single question, it's game over!";
			textView02.setText(desc);
		} else if (gameTitle.equalsIgnoreCase("Go Millionaire")) {
			String desc = "You'll be asked 12 questions. Each correct answer increases your winnings. However, one wrong answer and " +
					"it's game over. Questions get harder as you go and include a 30 second time limit. You get two \"life lines\" " +
					"where you can have your choices narrowed down to two possible answers.";
			textView02.setText(desc);
		}
		
		// A value of 1 gives black text on headings, buttons and radio buttons; any other value
		// gives white.
		if (settings.fifth == 1) {
			// Titles and headings
			textView01.setTextColor(Color.BLACK);
			textView02.setTextColor(Color.BLACK);
			textView03.setTextColor(Color.BLACK);
			textView04.setTextColor(Color.BLACK);
			button01.setTextColor(Color.BLACK);
			button02.setTextColor(Color.BLACK);
			user1NewRadio.setTextColor(Color.BLACK);
			user1ExistingRadio.setTextColor(Color.BLACK);
			user2NewRadio.setTextColor(Color.BLACK);
			user2ExistingRadio.setTextColor(Color.BLACK);
		} else {
			// Titles and headings
			textView01.setTextColor(Color.WHITE);
			textView02.setTextColor(Color.WHITE);
			textView03.setTextColor(Color.WHITE);
			textView04.setTextColor(Color.WHITE);
			button01.setTextColor(Color.WHITE);
			button02.setTextColor(Color.WHITE);
			user1NewRadio.setTextColor(Color.WHITE);
			user1ExistingRadio.setTextColor(Color.WHITE);
			user2NewRadio.setTextColor(Color.WHITE);
			user2ExistingRadio.setTextColor(Color.WHITE);
		}
		// A value of 1 uses opaque drawables, including one for the heading; otherwise the heading
		// background is left as the layout sets it.
		if (settings.sixth == 1) {
			textView01.setBackgroundResource(R.drawable.heading_opaque);
			linearLayout02.setBackgroundResource(R.drawable.help_base_opaque);
			button02.setBackgroundResource(R.drawable.my_button_opaque);
		} else {
			linearLayout02.setBackgroundResource(R.drawable.help_base);
			button02.setBackgroundResource(R.drawable.my_button);
		}
		
		user1SourceToggle.setOnCheckedChangeListener(new PlayerOneSourceListener(this));
		user2SourceToggle.setOnCheckedChangeListener(new PlayerTwoSourceListener(this));
		button01.setOnClickListener(clickListener);
		button02.setOnClickListener(clickListener);
		triviaDatabase.openDatabase();
		Bitmap bitmap = triviaDatabase.getBackgroundImage();
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		linearLayout01.setBackgroundDrawable(drawable);
		triviaDatabase.close();
		// Preselect the saved default players; fall back to the first entry when not found
		if(defaultUsers[0] != null && defaultUsers[0].trim().length() != 0) {
			user1ExistingRadio.setChecked(true);
			int savedIndex1;
			// Example: savedNames ["Ann", "Bob"] with default "bob" stops at index 1; default "Cy"
			// ends the loop at 2, which is reset to 0.
			for(savedIndex1 = 0; savedIndex1 < savedNames.length; savedIndex1++) {
				if(savedNames[savedIndex1].equalsIgnoreCase(defaultUsers[0])) {
					break;
				}
			}
			if (savedIndex1 >= savedNames.length) {
				savedIndex1 = 0;
			}
			user1ListBox.setSelection(savedIndex1);
		} else {
			user1NewRadio.setChecked(true);
		}
		// getDefaultUsers must return at least two entries, one per player.
		if(defaultUsers[1] != null && defaultUsers[1].trim().length() != 0) {
			user2ExistingRadio.setChecked(true);
			int savedIndex2;
			for(savedIndex2 = 0; savedIndex2 < savedNames.length; savedIndex2++) {
				if(savedNames[savedIndex2].equalsIgnoreCase(defaultUsers[1])) {
					break;
				}
			}
			if (savedIndex2 >= savedNames.length) {
				savedIndex2 = 0;
			}
			user2ListBox.setSelection(savedIndex2);
		} else {
			user2NewRadio.setChecked(true);
		}
	}
	@Override
	protected void onDestroy() {
		// Releases the player, stops the tracker and writes the window animation scale back to
		// "0".
		super.onDestroy();
		stopMusic();
		gaInstance.stop();
		Settings.System.putString(this.getBaseContext().getContentResolver(), android.provider.Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The database is opened around setVolumeChanged. The key event is still passed to the
			// superclass, so the system volume also changes.
			this.triviaDatabase.openDatabase();
			this.triviaDatabase.setVolumeChanged();
			this.triviaDatabase.close();
		}
		return (super.onKeyDown(keyCode, event));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		PlayerFlagCallback callback = new PlayerFlagCallback(this, this);
		try {
		    NetworkChecker.checkConnectivity(callback);
		} catch (SecurityException e) {
			this.allowOffline = false;
		}
		
		// getTotalGames opens and closes the database itself.
		gaInstance.trackEvent(resources.getString(R.string.strPlatformTopic), "2Player_Start", resources.getString(R.string.strAppType), triviaDatabase.getTotalGames());
	}
    
	@Override
	protected void onStop() {
		// Only the window animation scale is reset here; the transition scale stays as onCreate
		// set it.
		super.onStop(); 
		Settings.System.putString(this.getBaseContext().getContentResolver(), android.provider.Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);  
		if (!started && playStartSound) {
			int result = -1;
			// A title matching none of the four plays no sound and leaves any current player
			// running.
			if (settings.first == 1) {
				if (gameTitle.equalsIgnoreCase("Trivia Fun")) {
					result = R.raw.trivia_start1;
					playSound(result);
				} else if (gameTitle.equalsIgnoreCase("Bet Big")) {
					result = R.raw.betbig_start1;
					playSound(result);
				} else if (gameTitle.equalsIgnoreCase("Go Fast")) {
					result = R.raw.fast_start1;
					playSound(result);
				} else if (gameTitle.equalsIgnoreCase("Go Millionaire")) {
					result = R.raw.millionaire_start1;
					playSound(result);
				}
			} else {
				stopMusic();
			}
			
		}
	}
	
}
