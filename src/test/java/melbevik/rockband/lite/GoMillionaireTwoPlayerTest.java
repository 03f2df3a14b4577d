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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Go Millionaire, two players: the Lite view and the Paid view, started as TriviaFunTwoPlayer starts them. */
@RunWith(AppTestRunner.class)
public class GoMillionaireTwoPlayerTest {
	private static final List<Class<? extends Activity>> VIEWS =
			List.of(GoMillionaireTwoPlayerGameView.class, GoMillionaireTwoPlayerGameViewPaid.class);
	private static final String[] PRIZES = { "500", "1,000", "2,000", "5,000", "10,000", "25,000", "50,000",
			"100,000", "250,000", "350,000", "500,000", "1,000,000" };
	private static final int[] ANSWERS = { R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05 };
	private Application app;
	private TriviaDatabase database;

	/** 90 questions; question i has level i%6+1 and its right answer, "right", under letter "ABCD"[i%4]. */
	@Before
	public void loadQuestions() throws Exception {
		app = RuntimeEnvironment.getApplication();
		database = new TriviaDatabase(app);
		database.copyDatabaseFromAssets();
		database.openDatabase();
		database.saveBackgroundImage(BitmapFactory.decodeResource(app.getResources(), R.drawable.mainviewback)); // as MainMenu does
		for (int i = 1; i <= 90; i++) {
			String[] choices = { "wrong1", "wrong2", "wrong3", "wrong4" };
			choices[i % 4] = "right";
			database.insertQuestion("" + i, "Q" + i, choices[0], choices[1], choices[2], choices[3],
					"" + "ABCD".charAt(i % 4), "" + (i % 6 + 1), "1", "rock");
		}
		database.close();
	}

	/** The intent TriviaFunTwoPlayer.launchGame builds. */
	private Activity start(Class<? extends Activity> view, String prefix, String status) {
		Intent intent = new Intent(app, view);
		intent.putExtra("user1", prefix + "1" + view.getSimpleName());
		intent.putExtra("user2", prefix + "2" + view.getSimpleName());
		intent.putExtra("gameid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		intent.putExtra("title", "Go Millionaire");
		intent.putExtra("user_status1", status);
		intent.putExtra("user_status2", status);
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

	private static void choose(Activity a, boolean right) {
		answer(a, right).performClick();
		idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void clickDialog(String message, int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(which).performClick();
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

	private static void assertResult(Intent result, String score1, String score2, int given1, int given2) {
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		assertEquals(score1 + " " + score2, result.getStringExtra("score1") + " " + result.getStringExtra("score2"));
		assertEquals(given1, result.getIntExtra("player_1_answer_given", -1));
		assertEquals(given2, result.getIntExtra("player_2_answer_given", -1));
		assertEquals("Go Millionaire", result.getStringExtra("title"));
	}

	private static void assertStatus(Intent status, int currentPlayer, int alive1, int alive2, int score1, int score2) {
		assertEquals(goMillionaireStatus.class.getName(), status.getComponent().getClassName());
		assertEquals(2, status.getIntExtra("gamemode", -1));
		assertEquals(currentPlayer, status.getIntExtra("currentPlayer", -1));
		assertEquals(alive1 + " " + alive2, status.getIntExtra("player1status", -1) + " " + status.getIntExtra("player2status", -1));
		assertEquals(score1 + " " + score2, status.getIntExtra("player1score", -1) + " " + status.getIntExtra("player2score", -1));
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

	@Test
	public void bothPlayersClimbTheLadderTurnByTurnToTheResultScreen() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "climber", "new");
			for (int i = 0; i < 12; i++) {
				for (int player = 1; player <= 2; player++) {
					int id = Integer.parseInt(text(game, R.id.Button01).substring(1));
					assertEquals("level of question " + (i + 1), i / 2 + 1, id % 6 + 1);
					assertEquals((i + 1) + "/12", text(game, R.id.Button08));
					choose(game, true);
					assertEquals("$" + PRIZES[i], text(game, R.id.Button07));
					Intent next = continueGame(game);
					if (i == 0 && player == 1) {
						assertStatus(next, 1, 1, 1, 500, 0);
						assertEquals(1, next.getIntExtra("answers_given", -1));
						assertEquals("$0", text(game, R.id.Button07));
					}
					if (i == 11 && player == 2) {
						assertResult(next, "1000000", "1000000", 12, 12);
						shadowOf(game).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("Home", "Yes"));
						assertTrue(game.isFinishing());
						assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
					}
				}
			}
		}
		// Lite sends each answer to storehistory.php; Paid sends none.
		List<Map<String, String>> rows = history("climber2GoMillionaireTwoPlayerGameView");
		assertEquals(12, rows.size());
		assertEquals(rows.get(0).get("correct"), rows.get(0).get("userans"));
		assertEquals(12, history("climber1GoMillionaireTwoPlayerGameView").size());
		assertEquals(0, history("climber1GoMillionaireTwoPlayerGameViewPaid").size());
	}

	@Test
	public void aWrongAnswerKeepsThePrizeWonAndTheOtherPlayerMayPlayOnAlone() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "loser", "new");
			choose(game, false);
			assertEquals("$0", text(game, R.id.Button07));
			assertStatus(continueGame(game), 1, 0, 1, 0, 0);
			assertEquals("1/12", text(game, R.id.Button08));
			choose(game, true);
			continueGame(game);
			clickDialog("Player 1 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_POSITIVE);
			assertEquals("2/12", text(game, R.id.Button08));
			choose(game, true);
			assertEquals("$1,000", text(game, R.id.Button07));
			continueGame(game);
			assertEquals("3/12", text(game, R.id.Button08));
			choose(game, false);
			assertEquals("$1,000", text(game, R.id.Button07));
			assertResult(continueGame(game), "0", "1000", 0, 2);
		}
	}

	@Test
	public void playerOneAloneFinishesTheLadderOnQuestionTwelve() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "survivor", "new");
			choose(game, true);
			continueGame(game);
			choose(game, false);
			assertStatus(continueGame(game), 2, 1, 0, 500, 0);
			clickDialog("Player 2 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_POSITIVE);
			for (int i = 1; i < 12; i++) {
				assertEquals((i + 1) + "/12", text(game, R.id.Button08));
				choose(game, true);
				Intent next = continueGame(game);
				if (i == 11) {
					assertResult(next, "1000000", "0", 12, 0);
				}
			}
		}
	}

	@Test
	public void sayingNoToPlayingOnOpensTheResultScreen() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "quitter", "new");
			choose(game, false);
			continueGame(game);
			choose(game, true);
			continueGame(game);
			clickDialog("Player 1 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_NEGATIVE);
			assertResult(shadowOf(game).getNextStartedActivity(), "0", "500", 0, 1);

			game = start(view, "giver", "new");
			choose(game, true);
			continueGame(game);
			choose(game, false);
			continueGame(game);
			clickDialog("Player 2 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_NEGATIVE);
			assertResult(shadowOf(game).getNextStartedActivity(), "500", "0", 1, 0);
		}
	}

	@Test
	public void timeOutPutsThePlayerOutAndTheOtherGetsTheSameQuestion() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "sleeper", "new");
			String question = text(game, R.id.Button01);
			assertEquals("30", text(game, R.id.TextView01));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertEquals("20", text(game, R.id.TextView01));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
			assertEquals("0", text(game, R.id.TextView01));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertFalse(answer(game, true).isClickable());
			database.openDatabase();
			assertTrue(database.hasNonRepeatQuestion("sleeper1" + view.getSimpleName(), question.substring(1)));
			database.close();
			assertStatus(continueGame(game), 1, 0, 1, 0, 0);
			assertEquals(question, text(game, R.id.Button01));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout06).getVisibility());
			assertTrue(answer(game, true).isClickable());
		}
		assertEquals(0, history("sleeper1GoMillionaireTwoPlayerGameView").size());
	}

	@Test
	public void eachPlayerHasEachLifelineOnce() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "helped", "new");
			int[] used = { R.id.Button13, R.id.Button14 };
			for (int turn = 0; turn < 4; turn++) {
				int player = turn % 2;
				if (turn < 2) {
					assertTrue(game.findViewById(used[player]).isClickable());
					click(game, used[player]);
					int visible = 0;
					for (int id : ANSWERS) {
						visible += game.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
					}
					assertEquals(2, visible);
					assertFalse(game.findViewById(R.id.Button13).isClickable());
					assertFalse(game.findViewById(R.id.Button14).isClickable());
				} else {
					assertFalse("player " + (player + 1), game.findViewById(used[player]).isClickable());
					assertTrue("player " + (player + 1), game.findViewById(used[1 - player]).isClickable());
				}
				choose(game, true);
				continueGame(game);
				if (turn == 0) {
					assertTrue(game.findViewById(R.id.Button13).isClickable());
					for (int id : ANSWERS) {
						assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
					}
				}
			}
		}
	}

	@Test
	public void quitAndTheBackKeyWalkAwayToTheMainMenu() {
		for (Class<? extends Activity> view : VIEWS) {
			for (boolean backKey : new boolean[] { false, true }) {
				Activity game = start(view, "walker" + backKey, "new");
				game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				clickDialog("Quit game and return to the main menu?", AlertDialog.BUTTON_NEGATIVE);
				assertFalse(game.isFinishing());
				if (backKey) {
					game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				} else {
					click(game, R.id.Button06);
				}
				clickDialog("Quit game and return to the main menu?", AlertDialog.BUTTON_POSITIVE);
				assertTrue(game.isFinishing());
				assertEquals(null, shadowOf(game).getNextStartedActivity());
				assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
				assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
			}
		}
	}

	@Test
	public void flaggingAQuestionPostsItForThePlayerOnTurn() throws Exception {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "flagger", "new");
			choose(game, true);
			continueGame(game);
			String qid = text(game, R.id.Button01).substring(1);
			choose(game, true);
			click(game, R.id.Button11);
			clickDialog("Flag this question as potentially inaccurate? We'll investigate!", AlertDialog.BUTTON_POSITIVE);
			assertStatus(shadowOf(game).getNextStartedActivity(), 2, 1, 1, 500, 500);
			String user = "flagger2" + view.getSimpleName();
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

	private void answerAll(String user, int count) {
		database.openDatabase();
		for (int i = 1; i <= count; i++) {
			database.insertNonRepeatQuestion(user, "" + i, "A", "A", "old");
		}
		database.close();
	}

	private static final String UPGRADE = "You've now answered all of the questions in the free Lite version. Questions will "
			+ "now begin to repeat. Would you like to view upgrade options to receive at least a total of 90 questions?";

	@Test
	public void liteOutOfQuestionsUpgradeYesOpensTheUpgradePageAfterTheNextAnswer() throws Exception {
		answerAll("upgrader1GoMillionaireTwoPlayerGameView", 50);
		GoMillionaireTwoPlayerGameView game =
				(GoMillionaireTwoPlayerGameView) start(GoMillionaireTwoPlayerGameView.class, "upgrader", "existing");
		clickDialog(UPGRADE, AlertDialog.BUTTON_POSITIVE);
		long deadline = System.currentTimeMillis() + 5000;
		while (!game.upgradePending && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		choose(game, true);
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().contains("/store.php?productid=rockband_lite"));
		assertEquals(1, history("upgrader1GoMillionaireTwoPlayerGameView").size());
	}

	@Test
	public void liteOutOfQuestionsUpgradeNoOpensBonusAndThenResumesTheSameTurn() {
		answerAll("decliner1GoMillionaireTwoPlayerGameView", 50);
		Activity game = start(GoMillionaireTwoPlayerGameView.class, "decliner", "existing");
		clickDialog(UPGRADE, AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		assertEquals("decliner1GoMillionaireTwoPlayerGameView", bonus.intent.getStringExtra("user_name"));
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("25", text(game, R.id.TextView01));
		choose(game, true);
		assertStatus(continueGame(game), 1, 1, 1, 500, 0);
	}

	@Test
	public void paidOutOfQuestionsOffersBonusToAnUnregisteredPlayer() {
		answerAll("exhausted1GoMillionaireTwoPlayerGameViewPaid", 50);
		Activity game = start(GoMillionaireTwoPlayerGameViewPaid.class, "exhausted", "existing");
		clickDialog("All 50 Rock Bands questions have been used. Questions now will be repeated.", AlertDialog.BUTTON_POSITIVE);
		Intent bonus = shadowOf(game).getNextStartedActivity();
		assertEquals(Bonus.class.getName(), bonus.getComponent().getClassName());
		assertFalse(bonus.getBooleanExtra("refresh_db", true));
	}
}
