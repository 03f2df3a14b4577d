package melbevik.rockband.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import gameserver.GameServer;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** Go Millionaire, one player: the Lite view and the Paid view, started as TriviaFunOnePlayer starts them. */
@RunWith(AppTestRunner.class)
public class GoMillionaireOnePlayerTest {
	private static final List<Class<? extends Activity>> VIEWS =
			List.of(GoMillionaireOnePlayerGameView.class, GoMillionaireOnePlayerGameViewPaid.class);
	private static final String[] PRIZES = { "500", "1,000", "2,000", "5,000", "10,000", "25,000", "50,000",
			"100,000", "250,000", "350,000", "500,000", "1,000,000" };
	private static final int[] ANSWERS = { R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05 };
	private Application app;
	private TriviaDatabase database;

	/**
	 * As MainMenu's first run: the background image, then 90 questions; question i has level i%6+1
	 * and its right answer, "right", under letter "ABCD"[i%4].
	 */
	@Before
	public void loadQuestions() throws Exception {
		app = RuntimeEnvironment.getApplication();
		database = new TriviaDatabase(app);
		database.copyDatabaseFromAssets();
		database.openDatabase();
		database.saveBackgroundImage(BitmapFactory.decodeResource(app.getResources(), R.drawable.mainviewback));
		for (int i = 1; i <= 90; i++) {
			String[] choices = { "wrong1", "wrong2", "wrong3" + i, "wrong4" };
			choices[i % 4] = "right";
			database.insertQuestion("" + i, "Q" + i, choices[0], choices[1], choices[2], choices[3],
					"" + "ABCD".charAt(i % 4), "" + (i % 6 + 1), "1", "rock");
		}
		database.close();
	}

	private Activity start(Class<? extends Activity> view, String user, String status) {
		Intent intent = new Intent(app, view);
		intent.putExtra("user", user);
		intent.putExtra("gameid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		intent.putExtra("title", "Go Millionaire");
		intent.putExtra("user_status", status);
		Activity game = Robolectric.buildActivity(view, intent).setup().get();
		idle();
		return game;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Button answer(Activity a, boolean right) {
		for (int id : ANSWERS) {
			Button b = a.findViewById(id);
			if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals("right") == right) {
				return b;
			}
		}
		throw new AssertionError("no such answer");
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Continue; the status screen it opens is closed at once (no result, as goMillionaireStatus does). */
	private static Intent continueGame(Activity game) {
		click(game, R.id.Button10);
		ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
		if (next.intent.getComponent().getClassName().equals(goMillionaireStatus.class.getName())) {
			assertEquals(9, next.requestCode);
			shadowOf(game).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
			idle();
		} else {
			assertEquals(1, next.requestCode);
		}
		return next.intent;
	}

	private static void assertResult(Intent result, String score, int answersGiven) {
		assertEquals(OnePlayerGameResult.class.getName(), result.getComponent().getClassName());
		assertEquals(score, result.getStringExtra("score"));
		assertEquals(answersGiven, result.getIntExtra("answers_given", -1));
		assertEquals("Go Millionaire", result.getStringExtra("title"));
	}

	private static List<Map<String, String>> history(String user) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : GameServer.history()) {
			if (user.equals(row.get("username"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private void answerAll(String user, int count) {
		database.openDatabase();
		for (int i = 1; i <= count; i++) {
			database.insertNonRepeatQuestion(user, "" + i, "A", "A", "old");
		}
		database.close();
	}

	@Test
	public void rightAnswersClimbTheLadderTwoQuestionsPerLevelToTheResultScreen() {
		for (Class<? extends Activity> view : VIEWS) {
			String user = "climber" + view.getSimpleName();
			Activity game = start(view, user, "new");
			for (int i = 0; i < 12; i++) {
				int id = Integer.parseInt(text(game, R.id.Button01).substring(1));
				assertEquals("level of question " + (i + 1), i / 2 + 1, id % 6 + 1);
				assertEquals((i + 1) + "/12", text(game, R.id.Button08));
				answer(game, true).performClick();
				idle();
				assertEquals("$" + PRIZES[i], text(game, R.id.Button07));
				Intent next = continueGame(game);
				if (i == 0) {
					assertEquals(500, next.getIntExtra("player1score", -1));
					goMillionaireStatus status = Robolectric.buildActivity(goMillionaireStatus.class, next).setup().get();
					assertEquals("You have won $500", text(status, R.id.amount1));
					click(status, R.id.amountbutton1);
					assertTrue(status.isFinishing());
				}
				if (i == 11) {
					assertResult(next, "1000000", 12);
					Intent back = new Intent().putExtra("Home", "play again");
					shadowOf(game).receiveResult(next, Activity.RESULT_OK, back);
					assertTrue(game.isFinishing());
					assertEquals("play again", shadowOf(game).getResultIntent().getStringExtra("Home"));
				}
			}
		}
		// Lite sends each answer to storehistory.php; Paid sends none.
		List<Map<String, String>> rows = history("climberGoMillionaireOnePlayerGameView");
		assertEquals(12, rows.size());
		assertEquals(rows.get(0).get("correct"), rows.get(0).get("userans"));
		assertEquals(0, history("climberGoMillionaireOnePlayerGameViewPaid").size());
	}

	@Test
	public void aWrongAnswerEndsTheGameKeepingThePrizeWon() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "loser" + view.getSimpleName(), "new");
			answer(game, true).performClick();
			idle();
			continueGame(game);
			answer(game, false).performClick();
			idle();
			assertEquals("$500", text(game, R.id.Button07));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertResult(continueGame(game), "500", 2);
		}
	}

	@Test
	public void theTimerCountsDownFromThirtyAndTimeOutEndsTheGame() throws Exception {
		for (Class<? extends Activity> view : VIEWS) {
			String user = "sleeper" + view.getSimpleName();
			Activity game = start(view, user, "new");
			assertEquals("30", text(game, R.id.TextView01));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
			assertEquals("20", text(game, R.id.TextView01));
			assertEquals(View.GONE, game.findViewById(R.id.LinearLayout03).getVisibility());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
			assertEquals("0", text(game, R.id.TextView01));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertFalse(answer(game, true).isClickable());
			database.openDatabase();
			assertTrue(database.hasNonRepeatQuestion(user, text(game, R.id.Button01).substring(1)));
			database.close();
			assertResult(continueGame(game), "0", 1);
			assertEquals(0, history(user).size());
		}
	}

	@Test
	public void anAnsweredQuestionDoesNotTimeOut() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "quick" + view.getSimpleName(), "new");
			answer(game, true).performClick();
			idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
			assertEquals("$500", text(game, R.id.Button07));
			Intent next = continueGame(game);
			assertEquals(goMillionaireStatus.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void eachLifelineRemovesTwoWrongAnswersOncePerGame() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "helped" + view.getSimpleName(), "new");
			for (int lifeline : new int[] { R.id.Button13, R.id.Button14 }) {
				click(game, lifeline);
				int visible = 0;
				for (int id : ANSWERS) {
					visible += game.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
				}
				assertEquals(2, visible);
				assertFalse(game.findViewById(R.id.Button13).isClickable());
				assertFalse(game.findViewById(R.id.Button14).isClickable());
				answer(game, true).performClick();
				idle();
				continueGame(game);
				assertEquals(View.VISIBLE, answer(game, false).getVisibility());
				assertFalse(game.findViewById(lifeline).isClickable());
				assertEquals(lifeline == R.id.Button13, game.findViewById(R.id.Button14).isClickable());
			}
			assertFalse(game.findViewById(R.id.Button13).isClickable());
			assertFalse(game.findViewById(R.id.Button14).isClickable());
		}
	}

	@Test
	public void quitAndTheBackKeyWalkAwayToTheMainMenu() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "walker" + view.getSimpleName(), "new");
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			clickDialog(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(game.isFinishing());
			click(game, R.id.Button06);
			clickDialog(AlertDialog.BUTTON_POSITIVE);
			assertTrue(game.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
			assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
	}

	@Test
	public void flaggingAQuestionPostsItAndGoesOn() throws Exception {
		for (Class<? extends Activity> view : VIEWS) {
			String user = "flagger" + view.getSimpleName();
			Activity game = start(view, user, "new");
			String qid = text(game, R.id.Button01).substring(1);
			answer(game, true).performClick();
			idle();
			click(game, R.id.Button11);
			clickDialog(AlertDialog.BUTTON_POSITIVE);
			assertEquals(goMillionaireStatus.class.getName(),
					shadowOf(game).getNextStartedActivity().getComponent().getClassName());
			long deadline = System.currentTimeMillis() + 10000;
			boolean flagged = false;
			while (!flagged && System.currentTimeMillis() < deadline) {
				for (Map<String, String> row : GameServer.flags()) {
					flagged |= user.equals(row.get("user_id")) && qid.equals(row.get("question_id"));
				}
				Thread.sleep(50);
			}
			assertTrue(flagged);
		}
	}

	@Test
	public void liteOutOfQuestionsUpgradeYesOpensTheUpgradePageAfterTheNextAnswer() throws Exception {
		String user = "millionaireUpgrader";
		answerAll(user, 50);
		GoMillionaireOnePlayerGameView game =
				(GoMillionaireOnePlayerGameView) start(GoMillionaireOnePlayerGameView.class, user, "existing");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("free Lite version"));
		database.openDatabase();
		assertFalse("history is cleared", database.hasNonRepeatQuestion(user, "1"));
		database.close();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		long deadline = System.currentTimeMillis() + 5000;
		while (!game.checkUpgradeOnFinish && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		answer(game, true).performClick();
		idle();
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().contains("/store.php?productid="));
		assertEquals(1, history(user).size());
	}

	@Test
	public void liteOutOfQuestionsUpgradeNoOpensBonusAndThenResumesTheSameQuestion() {
		String user = "decliner";
		answerAll(user, 49);
		Activity game = start(GoMillionaireOnePlayerGameView.class, user, "existing");
		answer(game, true).performClick();
		idle();
		continueGame(game);
		assertEquals("2/12", text(game, R.id.Button08));
		String question = text(game, R.id.Button01);
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(question, text(game, R.id.Button01));
		assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout06).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		assertEquals("25", text(game, R.id.TextView01));
	}

	@Test
	public void paidOutOfQuestionsOffersBonusToAnUnregisteredPlayer() {
		String user = "exhausted";
		answerAll(user, 50);
		Activity game = start(GoMillionaireOnePlayerGameViewPaid.class, user, "existing");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The pool follows R.string.strAppType, "Lite" in this build: the first 50 questions.
		assertEquals("All 50 Rock Bands questions have been used. Questions now will be repeated.",
				shadowOf(dialog).getMessage().toString());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent bonus = shadowOf(game).getNextStartedActivity();
		assertEquals(Bonus.class.getName(), bonus.getComponent().getClassName());
		assertFalse(bonus.getBooleanExtra("refresh_db", true));
	}
}
