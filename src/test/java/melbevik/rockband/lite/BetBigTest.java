/*
 * Robolectric tests that play the four Bet Big activities through stakes, answers, time-outs,
 * flags, quitting, upgrade and repeat prompts, and returns from other screens. Before each test,
 * loadQuestions rebuilds the question database with firstRun(false). start builds the game's
 * intent and keeps the ActivityController in the controller field, so later lifecycle calls in a
 * test act on the game started last. betAndAnswer reads the bank, bets, checks the stake against
 * integer fractions of that bank and returns the bank it expects next; tests chain that value to
 * predict the bank text. played reads non_repeat_ques straight from the database file to see which
 * answers were stored for each user and game.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Bet Big: the four views (Lite and Paid, one and two players), started as TriviaFunOnePlayer/TwoPlayer start them. */
@RunWith(AppTestRunner.class)
public class BetBigTest {
	/**
	 * Lite class first and Paid second; tests rely on ONE.get(0) and TWO.get(0) being the Lite
	 * views.
	 */
	private static final List<Class<? extends Activity>> ONE =
			List.of(BetBigOnePlayerGameView.class, BetBigOnePlayerGameViewPaid.class);
	private static final List<Class<? extends Activity>> TWO =
			List.of(BetBigTwoPlayerGameView.class, BetBigTwoPlayerGameViewPaid.class);
	/**
	 * Indexed by stake level 0 to 3, which betAndAnswer maps to a quarter, a half, three quarters
	 * and all of the bank; MARKERS uses the same index for the image that must show once that
	 * stake is picked.
	 */
	private static final int[] STAKES = { R.id.Button12, R.id.Button13, R.id.Button14, R.id.Button15 };
	private static final int[] MARKERS = { R.id.ImageView02, R.id.ImageView03, R.id.ImageView04, R.id.ImageView05 };
	private Application app;
	private TriviaDatabase database;
	/**
	 * Replaced by every start call, so in the upgrade test the later pause/restart calls reach the
	 * two-player game rather than the earlier one-player game.
	 */
	private ActivityController<? extends Activity> controller;

	/** As MainMenu's first run: the background image, then 90 questions "Q<i>"; the right answer reads "right". */
	@Before
	public void loadQuestions() throws Exception {
		app = RuntimeEnvironment.getApplication();
		database = firstRun(false);
	}

	/**
	 * Two-player views get the users user+"1" and user+"2", both "existing", so stored rows, flags
	 * and history are keyed by those suffixed names. setup runs create, start and resume; idle
	 * then drains pending work so the first question is on screen before the test reads it.
	 */
	private Activity start(Class<? extends Activity> view, String user) {
		Intent intent = TWO.contains(view) ? gameIntent(view, "Bet Big", user + "1", "existing", user + "2", "existing")
				: gameIntent(view, "Bet Big", user, "existing");
		controller = Robolectric.buildActivity(view, intent).setup();
		idle();
		return controller.get();
	}

	/**
	 * Drops every non-digit character, so "$50" gives 50 and "$0" gives 0; text with no digits
	 * makes parseInt throw.
	 */
	private static int amount(Activity a, int id) {
		return Integer.parseInt(text(a, id).replaceAll("[^0-9]", ""));
	}

	/** Bets the stake button, checks the stake it shows against the percentage of the bank, answers. */
	private static int betAndAnswer(Activity game, int level, boolean right) {
		// The bank is read before the bet because the stake is computed from the bank as it stands
		// at that moment.
		int bank = amount(game, R.id.Button07);
		click(game, STAKES[level]);
		int stake = amount(game, STAKES[level]);
		// Integer division, as the expected stakes are written: a bank of 50 gives 12, 25, 37 and
		// 50; a bank of 75 gives 56 at level 2 (225 / 4).
		assertEquals(new int[] { bank / 4, bank / 2, bank * 3 / 4, bank }[level], stake);
		assertEquals(View.VISIBLE, game.findViewById(MARKERS[level]).getVisibility());
		choose(game, right);
		// After any answer the result panel shows and Button02 stops taking clicks, so the same
		// question can't be answered twice.
		assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
		assertFalse(game.findViewById(R.id.Button02).isClickable());
		// Returns the expected bank rather than the one shown; callers compare it with Button07
		// only after moving on.
		return bank + (right ? stake : -stake);
	}

	/** Ends a two-player turn and confirms the dialog; returns the dialog's title. */
	private static String endTurn(Activity game) {
		click(game, R.id.Button10);
		// The title is read before the positive button is pressed, since pressing dismisses the
		// dialog.
		String title = shadowOf(dialog()).getTitle().toString();
		press(DialogInterface.BUTTON_POSITIVE);
		return title;
	}

	/** answer and game_id of the user's non_repeat_ques rows. */
	private List<String> played(String user) {
		List<String> out = new ArrayList<>();
		// Opens the app's database file read-only on a separate connection, so it sees only what
		// the game has already written; each row comes back as "answer/game_id", for example "Time
		// Out/" plus the game id.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("gotrivia_.s3db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("select answer, game_id from non_repeat_ques where username=?", new String[] { user })) {
			while (c.moveToNext()) {
				out.add(c.getString(0) + "/" + c.getString(1));
			}
		}
		return out;
	}

	/**
	 * Counts every dialog shown so far whose message mentions the free Lite version; callers
	 * compare counts taken before and after to prove the prompt appeared just once.
	 */
	private static int upgradePrompts() {
		int prompts = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			CharSequence message = shadowOf((AlertDialog) d).getMessage();
			prompts += message != null && message.toString().contains("free Lite version") ? 1 : 0;
		}
		return prompts;
	}

	/**
	 * Request code 1 is what the test requires when a finished game hands over to its result
	 * screen.
	 */
	private static void assertResult(IntentForResult r, Class<?> screen) {
		assertEquals(1, r.requestCode);
		assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		assertEquals("Bet Big", r.intent.getStringExtra("title"));
	}

	@Test
	public void eachStakeMovesTheBankByTheAmountShownAndABankOfNothingEndsTheGame() {
		for (Class<? extends Activity> view : ONE) {
			String user = "staker" + view.getSimpleName();
			Activity game = start(view, user);
			assertEquals("$50", text(game, R.id.Button07));
			// Worked bank with the right/wrong pattern below: 50 plus 12 gives 62, minus 31 gives
			// 31, plus 23 (93 / 4) gives 54, and the all-in wrong answer leaves 0, which ends the
			// game.
			int bank = 50;
			boolean[] right = { true, false, true, false };
			for (int level = 0; level < 4; level++) {
				bank = betAndAnswer(game, level, right[level]);
				click(game, R.id.Button10);
				// After the last bet the bank is 0, so no next question is checked; the result
				// screen is expected in its place.
				if (level < 3) {
					assertEquals("$" + bank, text(game, R.id.Button07));
					assertEquals((level + 2) + "/10", text(game, R.id.Button08));
				}
			}
			assertEquals(0, bank);
			IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
			assertResult(r, OnePlayerGameResult.class);
			assertEquals("0", r.intent.getStringExtra("score"));
			assertEquals(user, r.intent.getStringExtra("user"));
			// The result is expected to report 3 answers given, even though four answers were
			// made.
			assertEquals(3, r.intent.getIntExtra("answers_given", -1));
			// Answering the result screen with "play again" should make the game finish and pass
			// the same Home extra back to its caller.
			shadowOf(game).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("Home", "play again"));
			assertTrue(game.isFinishing());
			assertEquals("play again", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
		// Lite sends each answer to storehistory.php (the right letter as <correct>); Paid sends none.
		List<Map<String, String>> sent = history("stakerBetBigOnePlayerGameView");
		assertEquals(4, sent.size());
		// The right answer's letter is expected to be "ABCD" indexed by ques_id modulo 4; for
		// example, ques_id 6 gives "C".
		assertEquals("" + "ABCD".charAt(Integer.parseInt(sent.get(0).get("ques_id")) % 4), sent.get(0).get("correct"));
		assertEquals(0, history("stakerBetBigOnePlayerGameViewPaid").size());
	}

	@Test
	public void paidFillsItsTenWithQuestionsPlayedInTheLiteAppOnceTheFreshOnesRunOut() {
		// As the Paid app's copy from the Lite app leaves it: 45 of the 50 questions played there.
		answered("copied", 45);
		// The two-player view plays as "copied1", so that user gets the same 45 answered
		// questions.
		answered("copied1", 45);
		database.openDatabase();
		database.updateQuestions();
		database.close();
		BetBigOnePlayerGameViewPaid one = (BetBigOnePlayerGameViewPaid) start(BetBigOnePlayerGameViewPaid.class, "copied");
		// Q46 to Q50 are the only fresh questions; the remaining five of the ten must come from
		// questions already played, hence the size check of 10.
		assertEquals("Q46", text(one, R.id.Button01));
		assertEquals(10, one.questions.size());
		BetBigTwoPlayerGameViewPaid two = (BetBigTwoPlayerGameViewPaid) start(BetBigTwoPlayerGameViewPaid.class, "copied");
		assertEquals("Q46", text(two, R.id.Button01));
		assertEquals(10, two.questions.size());
	}

	@Test
	public void timeOutLosesTheStakeAndIsStoredForThisGame() {
		for (Class<? extends Activity> view : List.of(ONE.get(0), ONE.get(1), TWO.get(0), TWO.get(1))) {
			String user = "sleeper" + view.getSimpleName();
			Activity game = start(view, user);
			String gameId = game.getIntent().getStringExtra("gameid");
			// Button13 is the half stake, so the bank of 50 is expected to drop to 25 once the
			// time runs out.
			click(game, R.id.Button13);
			assertEquals("30", text(game, R.id.TextView01));
			// 32 seconds takes the clock past the 30 it showed, so the game must treat the
			// question as timed out.
			elapse(32);
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertFalse(game.findViewById(R.id.Button02).isClickable());
			String player = user;
			if (TWO.contains(view)) {
				player = user + "1";
				assertEquals("Player/Team 1 has finished.", endTurn(game));
				assertEquals("$50", text(game, R.id.Button07));
				// Player 2 ends the turn without betting, so the summary shows player 2 still at
				// $50, and the display returns to player 1's $25.
				assertEquals("Player/Team 1: $25\nPlayer/Team 2: $50", endTurn(game));
			} else {
				click(game, R.id.Button10);
			}
			assertEquals("$25", text(game, R.id.Button07));
			// Only the timing-out player has a row, stored as "Time Out" under this game's id.
			assertEquals(List.of("Time Out/" + gameId), played(player));
		}
	}

	@Test
	public void flagSendsTheQuestionAndCancelOnlyMovesOnUpToTheResult() throws Exception {
		for (Class<? extends Activity> view : ONE) {
			String user = "flagger" + view.getSimpleName();
			Activity game = start(view, user);
			String first = text(game, R.id.Button01);
			click(game, R.id.Button11);
			// Flag with OK sends the question and moves on; the second flag below is cancelled and
			// must still move on without sending.
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("2/10", text(game, R.id.Button08));
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_NEGATIVE);
			assertEquals("3/10", text(game, R.id.Button08));
			int bank = 50;
			// Questions 3 to 10 are answered at the quarter stake; on the tenth no Next is
			// clicked, because the flag that follows must lead to the result.
			for (int q = 3; q <= 10; q++) {
				bank = betAndAnswer(game, 0, true);
				if (q < 10) {
					click(game, R.id.Button10);
				}
			}
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_POSITIVE);
			IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
			assertResult(r, OnePlayerGameResult.class);
			assertEquals("" + bank, r.intent.getStringExtra("score"));
			assertEquals(user, r.intent.getStringExtra("user"));
			assertEquals(game.getIntent().getStringExtra("gameid"), r.intent.getStringExtra("gameid"));
			// Flags are sent off the main thread, so the test polls until both have arrived: the
			// first question's flag and the last question's flag.
			waitFor(() -> flags(user).size() >= 2);
			List<Map<String, String>> flags = flags(user);
			assertEquals(2, flags.size());
			assertEquals(first, "Q" + flags.get(0).get("question_id"));
			assertEquals("Android", flags.get(0).get("plateform"));
		}
	}

	@Test
	public void quitAsksFirstFromTheHomeButtonAndFromBack() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (Class<? extends Activity> view : List.of(ONE.get(0), ONE.get(1), TWO.get(0), TWO.get(1))) {
			Activity game = start(view, "quitter" + view.getSimpleName());
			click(game, R.id.Button06);
			press(DialogInterface.BUTTON_NEGATIVE);
			// Back right after Home's No is expected to return false while still opening the quit
			// dialog; the second Back returns true and its OK finishes with Home "Yes".
			assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			press(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(game.isFinishing());
			assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(game.isFinishing());
			assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));

			// A fresh game checks that Home followed by OK quits directly.
			game = start(view, "leaver" + view.getSimpleName());
			click(game, R.id.Button06);
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(game.isFinishing());
			assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
	}

	@Test
	public void twoPlayersTakeTurnsOnTheSameQuestionsUpToTheResult() {
		for (Class<? extends Activity> view : TWO) {
			String user = "pair" + view.getSimpleName();
			Activity game = start(view, user);
			int bank1 = 50;
			int bank2 = 50;
			for (int q = 1; q <= 10; q++) {
				String question = text(game, R.id.Button01);
				assertTrue(question.matches("Q\\d+"));
				assertEquals(q + "/10", text(game, R.id.Button08));
				assertEquals("$" + bank1, text(game, R.id.Button07));
				// Player 1 bets three quarters on the first question and a quarter after that;
				// player 2 goes all in, wrong on odd questions, so player 2's bank stays at 0 from
				// the first question on.
				bank1 = betAndAnswer(game, q == 1 ? 2 : 0, true);
				assertEquals("Player/Team 1 has finished.", endTurn(game));
				assertEquals(question, text(game, R.id.Button01));
				assertEquals("$" + bank2, text(game, R.id.Button07));
				bank2 = betAndAnswer(game, 3, q % 2 == 0);
				// The tenth round shows no summary; the Next click below goes straight to the
				// result.
				if (q < 10) {
					assertEquals("Player/Team 1: $" + bank1 + "\nPlayer/Team 2: $" + bank2, endTurn(game));
				}
			}
			click(game, R.id.Button10);
			IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
			assertResult(r, TwoPlayerGameResult.class);
			assertEquals("" + bank1, r.intent.getStringExtra("score1"));
			assertEquals("" + bank2, r.intent.getStringExtra("score2"));
			assertEquals(user + "2", r.intent.getStringExtra("user2"));
			shadowOf(game).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("Home", "Yes"));
			assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
		// Only the Lite view posts history, with one entry per answer for each player: 10 each.
		assertEquals(20, history("pairBetBigTwoPlayerGameView1").size()
				+ history("pairBetBigTwoPlayerGameView2").size());
	}

	@Test
	public void playerOneOutOfMoneyEndsTheRoundAndFlagsGoOutForThePlayerOnTurn() throws Exception {
		for (Class<? extends Activity> view : TWO) {
			String user = "broke" + view.getSimpleName();
			Activity game = start(view, user);
			String question = text(game, R.id.Button01);
			// Player 1 goes all in and loses, reaching $0, and then flags the question within the
			// same turn.
			betAndAnswer(game, 3, false);
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("Player/Team 1 has finished.", shadowOf(dialog()).getTitle().toString());
			press(DialogInterface.BUTTON_POSITIVE);
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_NEGATIVE);
			assertEquals("Player/Team 1: $0\nPlayer/Team 2: $50", shadowOf(dialog()).getTitle().toString());
			// With player 1 at $0, confirming the round summary is expected to go straight to the
			// result instead of the next question.
			press(DialogInterface.BUTTON_POSITIVE);
			IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
			assertResult(r, TwoPlayerGameResult.class);
			assertEquals("0", r.intent.getStringExtra("score1"));
			waitFor(() -> !flags(user + "1").isEmpty());
			assertEquals(question, "Q" + flags(user + "1").get(0).get("question_id"));
			// Player 2's flag was cancelled, so nothing may be sent under player 2's name.
			assertEquals(0, flags(user + "2").size());
		}
	}

	@Test
	public void whenTheLiteQuestionsRunOutTheUpgradePromptComesOnceAndYesOpensTheUpgradePageOnce() throws Exception {
		String user = "upgrader";
		// As MainMenu leaves it once the server has answered its install call: Yes then also clears the history.
		database.openDatabase();
		database.setRegistrationComplete();
		database.close();
		// 45 of the 50 Lite questions are already used, so Q46 to Q50 are played and the prompt
		// comes on moving past the fifth.
		answered(user, 45);
		BetBigOnePlayerGameView game = (BetBigOnePlayerGameView) start(BetBigOnePlayerGameView.class, user);
		for (int q = 1; q <= 5; q++) {
			assertEquals("Q" + (45 + q), text(game, R.id.Button01));
			betAndAnswer(game, 0, true);
			click(game, R.id.Button10);
		}
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("at least a total of 90 questions"));
		// No rows are expected for this user at the moment the prompt shows.
		assertEquals(0, played(user).size());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("register_status", false));
		press(DialogInterface.BUTTON_POSITIVE);
		// Yes is handled asynchronously, so the test waits until the game has set needsUpgrade.
		waitFor(() -> game.needsUpgrade);
		// Yes goes on with the question's clock running.
		elapse(3);
		// A count below the start value shows that the clock restarted after Yes.
		assertEquals("28", text(game, R.id.TextView01));
		choose(game, true);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().contains("/store.php?productid="));
		// Back from the page the answered question stays answered: no clock, no "Time Out".
		controller.pause().stop().restart().resume();
		elapse(32);
		assertEquals(0, played(user).size());
		// Yes is spent once acted on: the next answer keeps its history and opens no page.
		click(game, R.id.Button10);
		choose(game, true);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertEquals(1, played(user).size());

		// Two players: the prompt (for user1's history) comes when the round comes back to player 1, not again for player 2.
		answered("pairup1", 45);
		BetBigTwoPlayerGameView pair = (BetBigTwoPlayerGameView) start(BetBigTwoPlayerGameView.class, "pairup");
		int before = upgradePrompts();
		// Five full rounds use up Q46 to Q50; the prompt is expected after the fifth summary, as
		// play returns to player 1.
		for (int q = 1; q <= 5; q++) {
			betAndAnswer(pair, 0, true);
			endTurn(pair);
			betAndAnswer(pair, 0, true);
			endTurn(pair);
		}
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> pair.upgradeShown);
		// Yes goes on with player 1's turn (clock running, answers open); back from the page it stays answered.
		elapse(3);
		assertEquals("27", text(pair, R.id.TextView01));
		assertTrue(pair.findViewById(R.id.Button02).isClickable());
		choose(pair, true);
		assertEquals(Intent.ACTION_VIEW, shadowOf(pair).getNextStartedActivity().getAction());
		// controller now refers to the two-player game, because start replaced it.
		controller.pause().stop().restart().resume();
		assertFalse(pair.findViewById(R.id.Button02).isClickable());
		elapse(32);
		assertEquals(List.of(), played("pairup1"));
		endTurn(pair);
		choose(pair, true);
		assertEquals(null, shadowOf(pair).getNextStartedActivity());
		// Player 2's five earlier answers plus this one give 6 rows; player 1's answer after Yes
		// is not kept.
		assertEquals(6, played("pairup2").size());
		assertEquals(before + 1, upgradePrompts());
	}

	@Test
	public void comingBackToTheGameLeavesOneClockRunning() {
		for (Class<? extends Activity> view : List.of(ONE.get(0), ONE.get(1), TWO.get(0), TWO.get(1))) {
			String user = "comeback" + view.getSimpleName();
			Activity game = start(view, user);
			// The return comes before any answer; an extra clock from it would add a "Time Out"
			// row within the 40 seconds below.
			controller.pause().stop().restart().resume();
			idle();
			betAndAnswer(game, 3, true);
			elapse(40);
			String player = TWO.contains(view) ? user + "1" : user;
			assertEquals(1, played(player).size());
			assertFalse(played(player).get(0).startsWith("Time Out"));
		}
	}

	@Test
	public void declinedUnregisteredGoesToBonusAndComesBackWithOneTimer() {
		String user = "decliner";
		// All 50 Lite questions are used, so the unregistered upgrade prompt appears as soon as
		// the game starts.
		answered(user, 50);
		BetBigOnePlayerGameView game = (BetBigOnePlayerGameView) start(BetBigOnePlayerGameView.class, user);
		press(DialogInterface.BUTTON_NEGATIVE);
		IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(9, bonus.requestCode);
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		assertEquals(user, bonus.intent.getStringExtra("user_name"));
		assertTrue(bonus.intent.getBooleanExtra("refresh_db", false));
		// Android delivers onRestart and onStart before the activity result, and onResume after
		// it; the test keeps that order.
		controller.pause().stop().restart();
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		idle();
		elapse(5);
		betAndAnswer(game, 3, true);
		elapse(40);
		// The all-in right answer doubles the starting 50 to 100.
		assertEquals(100, game.points);
		assertEquals(1, played(user).size());

		// Paid (its pool follows strAppType, Lite here): all used, the repeat notice, then Bonus.
		answered("repeater", 50);
		Activity paid = start(BetBigOnePlayerGameViewPaid.class, "repeater");
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("All 50 "));
		assertEquals(0, played("repeater").size());
		press(DialogInterface.BUTTON_POSITIVE);
		bonus = shadowOf(paid).getNextStartedActivityForResult();
		assertEquals(9, bonus.requestCode);
		assertFalse(bonus.intent.getBooleanExtra("refresh_db", true));
	}

	@Test
	public void aRegisteredPlayerStartsWithOneHundredAndGetsTheTempHistoryBack() {
		database.openDatabase();
		database.markRegistered();
		database.insertTempNonRepeatQuestion("returner", "7", "C", "D", "g1");
		database.close();
		// register_status true asks the game to restore the temporary history on start; it is
		// expected to be reset to false afterwards.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("register_status", true).commit();
		Activity game = start(BetBigOnePlayerGameView.class, "returner");
		assertEquals("$100", text(game, R.id.Button07));
		// The temporary row ("C", game "g1") is expected in non_repeat_ques after start.
		assertEquals(List.of("C/g1"), played("returner"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("register_status", true));
		for (Class<? extends Activity> view : List.of(ONE.get(1), TWO.get(0), TWO.get(1))) {
			assertEquals("$100", text(start(view, "rich" + view.getSimpleName()), R.id.Button07));
		}

		// Registered, all 75 questions used: the Paid repeat notice's OK goes on with a running clock.
		answered("repeater", 75);
		Activity paid = start(BetBigOnePlayerGameViewPaid.class, "repeater");
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("All 75 "));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, shadowOf(paid).getNextStartedActivity());
		elapse(32);
		assertEquals(List.of("Time Out/" + paid.getIntent().getStringExtra("gameid")), played("repeater"));
	}

	@Test
	public void theConnectionErrorOnTheUpgradePageRestartsTheClock() {
		for (Class<? extends Activity> view : List.of(ONE.get(0), TWO.get(0))) {
			Activity game = start(view, "offline" + view.getSimpleName());
			betAndAnswer(game, 0, true);
			// What the view posts when androidreturnurl.php gives no URL.
			(view == ONE.get(0) ? new ConnectionErrorRunnable2((BetBigOnePlayerGameView) game)
					: new ConnectionErrorRunnable((BetBigTwoPlayerGameView) game)).run();
			assertEquals("Unable to connect the server! Please try again later.", shadowOf(dialog()).getMessage().toString());
			press(DialogInterface.BUTTON_POSITIVE);
			elapse(32);
			// Two rows are expected: the answered question, and a "Time Out" from the clock that
			// OK restarted.
			assertEquals(2, played("offline" + view.getSimpleName() + (view == ONE.get(0) ? "" : "1")).size());
		}
	}
}
