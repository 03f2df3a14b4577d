package melbevik.rockband.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import gameserver.GameServer;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Go Fast: the four views, started with the extras TriviaFunOnePlayer / TriviaFunTwoPlayer put in. */
@RunWith(AppTestRunner.class)
public class GoFastTest {
	private static final List<Class<? extends Activity>> ONE = List.of(GoFastOnePlayerGameView.class, GoFastOnePlayerGameViewPaid.class);
	private static final List<Class<? extends Activity>> TWO = List.of(GoFastTwoPlayerGameView.class, GoFastTwoPlayerGameViewPaid.class);
	private static final int[] ANSWERS = { R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05 };
	private Application app;
	private TriviaDatabase database;

	/** As MainMenu's first run: the background image, then 90 questions "Q1".."Q90"; the right answer reads "right", under letter "ABCD"[i%4]. */
	@Before
	public void loadQuestions() throws Exception {
		app = RuntimeEnvironment.getApplication();
		database = new TriviaDatabase(app);
		database.copyDatabaseFromAssets();
		database.openDatabase();
		database.saveBackgroundImage(BitmapFactory.decodeResource(app.getResources(), R.drawable.mainviewback));
		for (int i = 1; i <= 90; i++) {
			String[] choices = { "wrong1", "wrong2", "wrong3", "wrong4" };
			choices[i % 4] = "right";
			database.insertQuestion("" + i, "Q" + i, choices[0], choices[1], choices[2], choices[3], "" + "ABCD".charAt(i % 4), "1", "7", "rock");
		}
		database.close();
	}

	private static String gameId() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private ActivityController<? extends Activity> controller(Class<? extends Activity> view, String... users) {
		Intent intent = new Intent(app, view);
		if (users.length == 1) {
			intent.putExtra("user", users[0]);
			intent.putExtra("user_status", "existing");
		} else {
			intent.putExtra("user1", users[0]);
			intent.putExtra("user2", users[1]);
			intent.putExtra("user_status1", "existing");
			intent.putExtra("user_status2", "new");
		}
		intent.putExtra("gameid", gameId());
		intent.putExtra("title", "Go Fast");
		return Robolectric.buildActivity(view, intent);
	}

	private Activity start(Class<? extends Activity> view, String... users) {
		Activity game = controller(view, users).setup().get();
		idle();
		return game;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static Button answer(Activity a, boolean right) {
		for (int id : ANSWERS) {
			Button b = a.findViewById(id);
			if (b.getText().toString().equals("right") == right) {
				return b;
			}
		}
		throw new AssertionError("no such answer");
	}

	/** Answers and returns the seconds the clock showed. */
	private static int answer(Activity a, boolean right, int after) {
		wait(after);
		int left = Integer.parseInt(text(a, R.id.TextView01));
		answer(a, right).performClick();
		idle();
		return left;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	private static ShadowActivity.IntentForResult next(Activity game) {
		return shadowOf(game).getNextStartedActivityForResult();
	}

	private void answered(String user, int count) {
		database.openDatabase();
		database.saveBackgroundImage(BitmapFactory.decodeResource(app.getResources(), R.drawable.mainviewback));
		for (int i = 1; i <= count; i++) {
			database.insertNonRepeatQuestion(user, "" + i, "A", "A", "old");
		}
		database.close();
	}

	private boolean played(String user, String question) {
		database.openDatabase();
		boolean played = database.hasNonRepeatQuestion(user, question);
		database.close();
		return played;
	}

	private static List<Map<String, String>> rows(List<Map<String, String>> all, String key, String user) {
		return all.stream().filter(r -> user.equals(r.get(key))).collect(Collectors.toList());
	}

	private static void assertResult(ShadowActivity.IntentForResult result, Class<?> screen) {
		assertEquals(screen.getName(), result.intent.getComponent().getClassName());
		assertEquals(1, result.requestCode);
		assertEquals("Go Fast", result.intent.getStringExtra("title"));
	}

	private static void assertBonus(ShadowActivity.IntentForResult bonus, String user, boolean refresh) {
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		assertEquals(9, bonus.requestCode);
		assertEquals(2, bonus.intent.getIntExtra("calling_id", 0));
		assertEquals(user, bonus.intent.getStringExtra("user_name"));
		assertEquals(refresh, bonus.intent.getBooleanExtra("refresh_db", !refresh));
	}

	private static boolean clockRuns(Activity game) {
		String shown = text(game, R.id.TextView01);
		wait(3);
		return !shown.equals(text(game, R.id.TextView01));
	}

	@Test
	public void eachRightAnswerScoresTheSecondsLeftAndTheTenthOpensTheResultScreen() {
		for (Class<? extends Activity> view : ONE) {
			String user = "fast" + view.getSimpleName();
			Activity game = start(view, user);
			int score = 0;
			for (int i = 1; i <= 10; i++) {
				assertEquals("Q" + i, text(game, R.id.Button01));
				assertEquals(i + "/10", text(game, R.id.Button08));
				assertEquals("" + score, text(game, R.id.Button07));
				int left = answer(game, true, i);
				assertTrue(left > 0 && left <= 31 - i);
				score += left;
				assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
				assertEquals(View.GONE, game.findViewById(R.id.LinearLayout06).getVisibility());
				click(game, R.id.Button10);
			}
			ShadowActivity.IntentForResult result = next(game);
			assertResult(result, OnePlayerGameResult.class);
			assertEquals(user, result.intent.getStringExtra("user"));
			assertEquals("" + score, result.intent.getStringExtra("score"));
			Robolectric.buildActivity(OnePlayerGameResult.class, result.intent).setup();
			shadowOf(game).receiveResult(result.intent, Activity.RESULT_OK, new Intent().putExtra("Home", "play again"));
			assertTrue(game.isFinishing());
			assertEquals("play again", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
		// Lite sends each answer to storehistory.php; Paid sends none.
		List<Map<String, String>> lite = rows(GameServer.history(), "username", "fastGoFastOnePlayerGameView");
		assertEquals(10, lite.size());
		assertEquals("1", lite.get(0).get("ques_id"));
		assertEquals(lite.get(0).get("correct"), lite.get(0).get("userans"));
		assertEquals(0, rows(GameServer.history(), "username", "fastGoFastOnePlayerGameViewPaid").size());
	}

	@Test
	public void aWrongAnswerScoresNothingAndIsRecorded() {
		for (Class<? extends Activity> view : ONE) {
			String user = "wrong" + view.getSimpleName();
			Activity game = start(view, user);
			int score = answer(game, true, 2);
			click(game, R.id.Button10);
			answer(game, false, 4);
			assertEquals(R.drawable.wrong, shadowOf(((ImageView) game.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.rightans, shadowOf(answer(game, true).getBackground()).getCreatedFromResId());
			assertFalse(answer(game, true).isClickable());
			click(game, R.id.Button10);
			assertEquals("" + score, text(game, R.id.Button07));
			assertEquals("Q3", text(game, R.id.Button01));
			assertTrue(played(user, "2"));
		}
		assertEquals(2, rows(GameServer.history(), "username", "wrongGoFastOnePlayerGameView").size());
	}

	@Test
	public void runningOutOfTimeEndsTheGameAtTheNextStep() {
		List<String> incorrect = Arrays.stream(app.getResources().getTextArray(R.array.IncorrectResponses)).map(CharSequence::toString).collect(Collectors.toList());
		for (Class<? extends Activity> view : ONE) {
			for (int step : new int[] { R.id.Button10, R.id.Button11 }) {
				String user = "slow" + step + view.getSimpleName();
				Activity game = start(view, user);
				int score = answer(game, true, 1);
				click(game, R.id.Button10);
				wait(20);
				assertEquals(View.GONE, game.findViewById(R.id.LinearLayout03).getVisibility());
				wait(12);
				assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
				assertTrue(incorrect.contains(text(game, R.id.TextView02)));
				assertFalse(answer(game, true).isClickable());
				assertTrue(played(user, "2"));
				// Next, or a flag (OK), goes to the result screen with the score so far.
				click(game, step);
				if (step == R.id.Button11) {
					press(DialogInterface.BUTTON_POSITIVE);
				}
				ShadowActivity.IntentForResult result = next(game);
				assertResult(result, OnePlayerGameResult.class);
				assertEquals("" + score, result.intent.getStringExtra("score"));
			}
		}
		// A time-out is not sent to storehistory.php.
		assertEquals(1, rows(GameServer.history(), "username", "slow" + R.id.Button10 + "GoFastOnePlayerGameView").size());
	}

	@Test
	public void flagOkSendsTheQuestionToTheServerAndBothButtonsMoveOn() throws Exception {
		for (Class<? extends Activity> view : ONE) {
			String user = "flagger" + view.getSimpleName();
			Activity game = start(view, user);
			answer(game, false, 1);
			click(game, R.id.Button11);
			assertEquals("Flag this question as potentially inaccurate? We'll investigate!", message());
			press(DialogInterface.BUTTON_POSITIVE);
			until(() -> rows(GameServer.flags(), "user_id", user).size() == 1);
			Map<String, String> flag = rows(GameServer.flags(), "user_id", user).get(0);
			assertEquals("1", flag.get("question_id"));
			assertEquals("Android", flag.get("plateform"));
			assertEquals("7", flag.get("version"));
			assertEquals("Q2", text(game, R.id.Button01));
			assertEquals("2/10", text(game, R.id.Button08));
			assertTrue(answer(game, true).isClickable());
			assertTrue(clockRuns(game));
			answer(game, true, 1);
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_NEGATIVE);
			assertEquals("Q3", text(game, R.id.Button01));
			assertEquals(1, rows(GameServer.flags(), "user_id", user).size());
		}
	}

	@Test
	public void quitAsksFirstThenReturnsHomeYes() {
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameView.class, GoFastOnePlayerGameViewPaid.class, GoFastTwoPlayerGameView.class, GoFastTwoPlayerGameViewPaid.class)) {
			for (boolean backKey : new boolean[] { true, false }) {
				String name = "quitter" + backKey + view.getSimpleName();
				Activity game = ONE.contains(view) ? start(view, name) : start(view, name, name + "2");
				KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				if (backKey) {
					assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
					press(DialogInterface.BUTTON_NEGATIVE);
					assertFalse(game.isFinishing());
					// "No" on the Back dialog makes the game report later Back keys as handled.
					assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
				} else {
					click(game, R.id.Button06);
				}
				assertEquals("Quit game and return to the main menu?", message());
				press(DialogInterface.BUTTON_POSITIVE);
				assertTrue(game.isFinishing());
				assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
				assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
			}
		}
	}

	@Test
	public void litePromptsForTheUpgradeOnceTheFreeQuestionsAreUsedAndYesOpensTheServersUrl() throws Exception {
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameView.class, GoFastTwoPlayerGameView.class)) {
			String user = "upgrader" + view.getSimpleName();
			answered(user, 50);
			Activity game = view == GoFastOnePlayerGameView.class ? start(view, user) : start(view, user, user + "2");
			assertTrue(message().startsWith("You've now answered all of the questions in the free Lite version."));
			assertTrue(message().endsWith("receive at least a total of 90 questions?"));
			assertFalse(played(user, "1"));
			assertFalse(clockRuns(game));
			press(DialogInterface.BUTTON_POSITIVE);
			until(() -> game instanceof GoFastOnePlayerGameView ? ((GoFastOnePlayerGameView) game).upgradeOnFinish : ((GoFastTwoPlayerGameView) game).resultPending);
			answer(game, true).performClick();
			idle();
			Intent market = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals(app.getString(R.string.server_path) + "/store.php?productid=" + app.getString(R.string.product_id_lite) + "&param_type=upgrade", market.getDataString());
			assertEquals(1, rows(GameServer.history(), "username", user).size());
		}
	}

	@Test
	public void noToTheUpgradeOpensBonusAndTheReturnRunsASingleClock() {
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameView.class, GoFastTwoPlayerGameView.class)) {
			String user = "bonus" + view.getSimpleName();
			answered(user, 50);
			ActivityController<? extends Activity> controller = view == GoFastOnePlayerGameView.class ? controller(view, user) : controller(view, user, user + "2");
			Activity game = controller.setup().get();
			idle();
			press(DialogInterface.BUTTON_NEGATIVE);
			ShadowActivity.IntentForResult bonus = next(game);
			assertBonus(bonus, user, true);
			// Back from Bonus: onStart, then the result, as Android delivers them.
			controller.pause().stop().restart();
			shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
			controller.resume();
			idle();
			assertTrue(clockRuns(game));
			answer(game, true, 2);
			assertFalse("a second clock still runs", clockRuns(game));
			wait(31);
			assertFalse(clockRuns(game));
			assertEquals(R.drawable.right, shadowOf(((ImageView) game.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void paidShowsTheRepeatNoticeWhenAllQuestionsAreUsed() {
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameViewPaid.class, GoFastTwoPlayerGameViewPaid.class)) {
			// The pool follows strAppType (Lite here): 50 questions, 75 once registered. Unregistered, OK goes to Bonus.
			String user = "repeater" + view.getSimpleName();
			answered(user, 50);
			Activity game = view == GoFastOnePlayerGameViewPaid.class ? start(view, user) : start(view, user, user + "2");
			assertEquals("All 50 " + app.getString(R.string.application_topic) + " questions have been used. Questions now will be repeated.", message());
			assertFalse(played(user, "1"));
			press(DialogInterface.BUTTON_POSITIVE);
			assertBonus(next(game), user, false);
		}
		// Registered (and the post-registration restore done), OK starts the clock on the first question.
		database.openDatabase();
		database.markRegistered();
		database.close();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("register_status", false).commit();
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameViewPaid.class, GoFastTwoPlayerGameViewPaid.class)) {
			String user = "registered" + view.getSimpleName();
			answered(user, 75);
			Activity game = view == GoFastOnePlayerGameViewPaid.class ? start(view, user) : start(view, user, user + "2");
			assertTrue(message().startsWith("All 75 "));
			assertFalse(clockRuns(game));
			press(DialogInterface.BUTTON_POSITIVE);
			assertNull(next(game));
			assertTrue(clockRuns(game));
		}
	}

	@Test
	public void repeatingStopsAtTheLastFreshQuestion() {
		for (Class<? extends Activity> view : ONE) {
			// 48 of the 50 questions used: two fresh ones, then the prompt.
			String user = "almost" + view.getSimpleName();
			answered(user, 48);
			Activity game = start(view, user);
			assertEquals("Q49", text(game, R.id.Button01));
			answer(game, true, 1);
			click(game, R.id.Button10);
			assertEquals("Q50", text(game, R.id.Button01));
			assertTrue(dialog() == null || !dialog().isShowing());
			answer(game, true, 1);
			click(game, R.id.Button10);
			assertTrue(dialog().isShowing());
			assertEquals("3/10", text(game, R.id.Button08));
			assertEquals("Q1", text(game, R.id.Button01));
			assertFalse(clockRuns(game));
			dialog().dismiss();
		}
	}

	@Test
	public void twoPlayersAnswerTheSameTenQuestionsInTurn() {
		for (Class<? extends Activity> view : TWO) {
			String one = "first" + view.getSimpleName(), two = "second" + view.getSimpleName();
			Activity game = start(view, one, two);
			int score1 = 0, score2 = 0;
			for (int i = 1; i <= 10; i++) {
				assertEquals("Q" + i, text(game, R.id.Button01));
				assertEquals("" + score1, text(game, R.id.Button07));
				score1 += answer(game, true, 1);
				click(game, R.id.Button10);
				if (i < 10) {
					assertEquals("Player/Team 1 has finished.", shadowOf(dialog()).getTitle().toString());
					assertEquals("[ Player/Team 2 Continue ]", message());
					press(DialogInterface.BUTTON_POSITIVE);
				}
				assertEquals("Q" + i, text(game, R.id.Button01));
				assertEquals(i + "/10", text(game, R.id.Button08));
				assertEquals("" + score2, text(game, R.id.Button07));
				boolean right = i % 2 == 0;
				int left = answer(game, right, 3);
				score2 += right ? left : 0;
				click(game, R.id.Button10);
				if (i < 10) {
					assertEquals("Player/Team 1: $" + score1 + "\nPlayer/Team 2: $" + score2, shadowOf(dialog()).getTitle().toString());
					press(DialogInterface.BUTTON_POSITIVE);
				}
			}
			ShadowActivity.IntentForResult result = next(game);
			assertResult(result, TwoPlayerGameResult.class);
			assertEquals(one, result.intent.getStringExtra("user1"));
			assertEquals(two, result.intent.getStringExtra("user2"));
			assertEquals("" + score1, result.intent.getStringExtra("score1"));
			assertEquals("" + score2, result.intent.getStringExtra("score2"));
			assertTrue(played(two, "10"));
			shadowOf(game).receiveResult(result.intent, Activity.RESULT_OK, new Intent().putExtra("Home", "No"));
			assertEquals("No", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
		assertEquals(10, rows(GameServer.history(), "username", "secondGoFastTwoPlayerGameView").size());
		assertEquals(0, rows(GameServer.history(), "username", "firstGoFastTwoPlayerGameViewPaid").size());
	}

	@Test
	public void aTimeOutInTwoPlayerEndsTheGameOnceBothHavePlayedTheQuestion() {
		for (Class<? extends Activity> view : TWO) {
			String one = "late" + view.getSimpleName(), two = "prompt" + view.getSimpleName();
			Activity game = start(view, one, two);
			wait(32);
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertTrue(played(one, "1"));
			click(game, R.id.Button10);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("Q1", text(game, R.id.Button01));
			int score2 = answer(game, true, 2);
			click(game, R.id.Button10);
			press(DialogInterface.BUTTON_POSITIVE);
			ShadowActivity.IntentForResult result = next(game);
			assertResult(result, TwoPlayerGameResult.class);
			assertEquals("0", result.intent.getStringExtra("score1"));
			assertEquals("" + score2, result.intent.getStringExtra("score2"));
		}
	}

	@Test
	public void aFlagInPlayerTwosTurnIsSentForPlayerTwoAndEndsTheTurn() throws Exception {
		for (Class<? extends Activity> view : TWO) {
			String one = "flagA" + view.getSimpleName(), two = "flagB" + view.getSimpleName();
			Activity game = start(view, one, two);
			answer(game, true, 1);
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_NEGATIVE);
			press(DialogInterface.BUTTON_POSITIVE);
			answer(game, false, 1);
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_POSITIVE);
			until(() -> rows(GameServer.flags(), "user_id", two).size() == 1);
			Map<String, String> flag = rows(GameServer.flags(), "user_id", two).get(0);
			assertEquals("1", flag.get("question_id"));
			assertEquals("Android", flag.get("plateform"));
			assertTrue(shadowOf(dialog()).getTitle().toString().startsWith("Player/Team 1: $"));
			assertEquals(0, rows(GameServer.flags(), "user_id", one).size());
		}
	}

	@Test
	public void anUnreachableUpgradeServerShowsAnErrorAndOkRestartsTheClock() {
		GoFastOnePlayerGameView lite1 = (GoFastOnePlayerGameView) start(GoFastOnePlayerGameView.class, "offline1");
		GoFastTwoPlayerGameView lite2 = (GoFastTwoPlayerGameView) start(GoFastTwoPlayerGameView.class, "offline2", "offline3");
		for (Activity game : List.of(lite1, lite2)) {
			answer(game, true, 1);
			assertFalse(clockRuns(game));
			(game == lite1 ? new ServerErrorRunnable(lite1) : new ServerErrorRunnable4(lite2)).run();
			idle();
			assertEquals("Unable to connect the server! Please try again later.", message());
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(clockRuns(game));
		}
	}
}
