package melbevik.rockband.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import gameserver.GameServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the screen tests share: the first-run database, screens started as their callers start them, the main looper, views, dialogs, the server stand-in. */
final class Screens {
	/** The answer buttons A-D of every game view. */
	static final int[] ANSWERS = { R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05 };
	/** Go Millionaire's ladder, as the views show it. */
	static final String[] PRIZES = { "500", "1,000", "2,000", "5,000", "10,000", "25,000", "50,000",
			"100,000", "250,000", "350,000", "500,000", "1,000,000" };

	/**
	 * Holds static helpers only, so it is never instantiated.
	 */
	private Screens() {
	}

	/** The database as MainMenu's first run leaves it: the asset copied, the background image saved. */
	static TriviaDatabase firstRun() throws IOException {
		// The asset is copied before the first open, and the image is saved while the database is
		// open. The returned database is closed, so callers call openDatabase() before using it.
		Application app = RuntimeEnvironment.getApplication();
		TriviaDatabase database = new TriviaDatabase(app);
		database.copyDatabaseFromAssets();
		database.openDatabase();
		database.saveBackgroundImage(BitmapFactory.decodeResource(app.getResources(), R.drawable.mainviewback));
		database.close();
		return database;
	}

	/**
	 * firstRun() with 90 questions "Q1".."Q90" (version "7"): question i has its right answer, "right",
	 * under letter "ABCD"[i%4], and level i%6+1 with levels, else 1.
	 */
	static TriviaDatabase firstRun(boolean levels) throws IOException {
		// It is opened again because firstRun() leaves it closed.
		TriviaDatabase database = firstRun();
		database.openDatabase();
		for (int i = 1; i <= 90; i++) {
			// Only the third choice carries the question number, so it differs from one question
			// to the next.
			String[] choices = { "wrong1", "wrong2", "wrong3" + i, "wrong4" };
			// The same index picks the letter below, so text and letter agree. For example, i=6
			// gives choices[2]="right" and letter "C", and i=4 gives choices[0] and "A".
			choices[i % 4] = "right";
			database.insertQuestion("" + i, "Q" + i, choices[0], choices[1], choices[2], choices[3],
					"" + "ABCD".charAt(i % 4), levels ? "" + (i % 6 + 1) : "1", "7", "rock");
		}
		database.close();
		return database;
	}

	/** Questions 1..count stored as played by the user (non_repeat_ques), as earlier games leave them. */
	static void answered(String user, int count) {
		// Ids "1".."count" match those of firstRun(levels). A count of 0 stores nothing.
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		for (int i = 1; i <= count; i++) {
			database.insertNonRepeatQuestion(user, "" + i, "A", "A", "old");
		}
		database.close();
	}

	/** A player as TriviaFunOnePlayer adds a new one (unless already there), with this many games already played. */
	static void addPlayer(String user, int games) {
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		// Calling this twice adds no second row and does not reset the counts.
		if (!database.userExists(user)) {
			database.insertUser(user, "yes");
			database.updateCompleteGameCount(user, games);
			database.updateDoNotShowAgain(user, 1);
			database.updateCompleteQuestionCount(user, 0);
		}
		database.close();
	}

	/** Whether the question is stored as played by the user. */
	static boolean played(String user, String question) {
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		boolean played = database.hasNonRepeatQuestion(user, question);
		database.close();
		return played;
	}

	/** The intent TriviaFunOnePlayer/TwoPlayer start a game view with; a user and a user_status per player. */
	static Intent gameIntent(Class<?> view, String title, String... userAndStatus) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), view);
		if (userAndStatus.length == 2) {
			intent.putExtra("user", userAndStatus[0]).putExtra("user_status", userAndStatus[1]);
		} else {
			intent.putExtra("user1", userAndStatus[0]).putExtra("user_status1", userAndStatus[1])
					.putExtra("user2", userAndStatus[2]).putExtra("user_status2", userAndStatus[3]);
		}
		// The gameid is the time to the second as 14 digits, so two games started within the same
		// second share it.
		return intent.putExtra("gameid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).putExtra("title", title);
	}

	/** Starts the screen with the intent, as the host does, and idles. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The main looper is paused, so what setup() posts only runs on idle().
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** MainMenu as the host starts it (on first run it loads the questions and shows the EULA). */
	static MainMenu mainMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		idle();
		return menu;
	}

	/** Runs what is due on the (paused) main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on, running what falls due. */
	static void elapse(double seconds) {
		// The value is truncated to whole milliseconds. For example, 1.5 gives 1500 ms and 0.0004
		// gives 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Waits (at most 20 s, idling) until the condition holds: for the app's own threads. */
	static void waitFor(BooleanSupplier condition) {
		// Idling each round runs what the app's threads post to the main looper. A condition that
		// already holds returns without idling.
		for (long deadline = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); idle()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of ending the wait as if the condition held.
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of a string array resource, e.g. R.array.CorrectResponses. */
	static List<String> responses(int array) {
		List<String> list = new ArrayList<>();
		for (CharSequence text : RuntimeEnvironment.getApplication().getResources().getTextArray(array)) {
			list.add(text.toString());
		}
		return list;
	}

	/**
	 * The view must be a TextView or a subclass such as Button, or the cast throws.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Idles so that whatever the click posts has run before the caller asserts.
	 */
	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** The shown answer button reading "right" (or a wrong one), for the questions of firstRun(levels). */
	static Button answer(Activity game, boolean right) {
		for (int id : ANSWERS) {
			Button button = game.findViewById(id);
			// Hidden buttons never match. With right false, the first visible wrong button in
			// ANSWERS order is returned.
			if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals("right") == right) {
				return button;
			}
		}
		throw new AssertionError("no such answer");
	}

	/** How many answer buttons are shown (a lifeline hides two). */
	static int shownAnswers(Activity game) {
		int shown = 0;
		for (int id : ANSWERS) {
			shown += game.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/** Clicks the right (or a wrong) answer. */
	static void choose(Activity game, boolean right) {
		answer(game, right).performClick();
		idle();
	}

	/** The alert dialog shown last. */
	static AlertDialog dialog() {
		// The latest dialog stays the same instance after it is dismissed, so tests compare
		// instances to see whether a new one was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The message of the dialog shown last. */
	static String message() {
		return message(dialog());
	}

	/** Presses a button of the dialog shown last. */
	static void press(int which) {
		// which is a DialogInterface.BUTTON_* constant.
		dialog().getButton(which).performClick();
		idle();
	}

	/** The activity the screen started last, checked for its class and request code. */
	static Intent started(Activity from, Class<?> screen, int requestCode) {
		// Each call takes the next started activity off the queue, so a second call sees the one
		// after.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/**
	 * Go Millionaire's Continue: the status screen it opens (request code 9) is closed at once, with
	 * no result as goMillionaireStatus gives none; returns the intent started (status or result screen).
	 */
	static Intent continueGame(Activity game) {
		click(game, R.id.Button10);
		IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
		if (next.intent.getComponent().getClassName().equals(goMillionaireStatus.class.getName())) {
			assertEquals(9, next.requestCode);
			// The result is cancelled with no data, because the status screen sets none.
			shadowOf(game).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
			idle();
		} else {
			// Otherwise the game went straight to its result screen, with request code 1.
			assertEquals(1, next.requestCode);
		}
		return next.intent;
	}

	/** The rows of a server stand-in table (GameServer.history(), flags(), scores() ...) whose key has the value. */
	static List<Map<String, String>> rows(List<Map<String, String>> table, String key, String value) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : table) {
			// Rows without the key are skipped. value must not be null.
			if (value.equals(row.get(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The user's answers sent to storehistory.php. */
	static List<Map<String, String>> history(String user) {
		return rows(GameServer.history(), "username", user);
	}

	/** The user's flags sent to insert_gotrivia.php. */
	static List<Map<String, String>> flags(String user) {
		return rows(GameServer.flags(), "user_id", user);
	}

	/** A name of its own on the server the tests share (short enough for a login). */
	static String unique(String name) {
		// Appends up to six digits without zero padding. For example, "ten" with a remainder of
		// 123456 gives "ten123456", and the result can be shorter.
		return name + System.nanoTime() % 1000000;
	}

	/** Posts the form (names and values in turn) to the server stand-in's page as another device would; returns the reply. */
	static String post(String page, String... namesAndValues) throws IOException {
		StringBuilder form = new StringBuilder();
		// Arguments come in pairs, and an odd count throws on the last name. Only the values are
		// URL-encoded, so names must already be form-safe.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection post = (HttpURLConnection) new URL(
				RuntimeEnvironment.getApplication().getString(R.string.server_path) + "/" + page).openConnection();
		// With output enabled, HttpURLConnection sends the form as a POST.
		post.setDoOutput(true);
		// The body is written and closed before the reply is read.
		try (OutputStream out = post.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream() throw IOException, which fails the test.
		return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
