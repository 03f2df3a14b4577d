/*
 * Robolectric tests that play the four Go Fast activities, where a right answer scores the seconds
 * left on the question's clock and a wrong answer or time-out scores nothing. Each test starts
 * from the question database rebuilt by loadQuestions, then starts a game with start, or with
 * controller when it needs to drive lifecycle calls itself. answerAfter lets time pass, reads the
 * clock and answers, returning the seconds the game should award. clockRuns tells a running clock
 * from a stopped one by sampling its text 3 simulated seconds apart; many tests use it to catch a
 * clock that failed to restart or a second clock left running. Tests cover scoring, time-outs,
 * flags, quitting, the Lite upgrade prompt, the Paid repeat notice, returns from Bonus and
 * two-player turns.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Go Fast: the four views, started with the extras TriviaFunOnePlayer / TriviaFunTwoPlayer put in. */
@RunWith(AppTestRunner.class)
public class GoFastTest {
	private static final List<Class<? extends Activity>> ONE = List.of(GoFastOnePlayerGameView.class, GoFastOnePlayerGameViewPaid.class);
	private static final List<Class<? extends Activity>> TWO = List.of(GoFastTwoPlayerGameView.class, GoFastTwoPlayerGameViewPaid.class);
	private Application app;
	private TriviaDatabase database;

	/** As MainMenu's first run: the background image and 90 questions; the right answer reads "right". */
	@Before
	public void loadQuestions() throws Exception {
		app = RuntimeEnvironment.getApplication();
		database = firstRun(false);
	}

	/**
	 * With one user the intent is for a one-player game; with two, the second player is marked
	 * "new" and any further users are ignored.
	 */
	private ActivityController<? extends Activity> controller(Class<? extends Activity> view, String... users) {
		return Robolectric.buildActivity(view, users.length == 1 ? gameIntent(view, "Go Fast", users[0], "existing")
				: gameIntent(view, "Go Fast", users[0], "existing", users[1], "new"));
	}

	private Activity start(Class<? extends Activity> view, String... users) {
		// setup runs create, start and resume; idle then lets pending work finish so the first
		// question and any opening dialog are in place.
		Activity game = controller(view, users).setup().get();
		idle();
		return game;
	}

	/** Lets the seconds pass, answers, and returns the seconds the clock showed. */
	private static int answerAfter(Activity a, boolean right, int seconds) {
		elapse(seconds);
		// The clock is read before answering, so the returned value is what a right answer should
		// add to the score.
		int left = Integer.parseInt(text(a, R.id.TextView01));
		choose(a, right);
		return left;
	}

	private static ShadowActivity.IntentForResult next(Activity game) {
		return shadowOf(game).getNextStartedActivityForResult();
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
		// The default handed to getBooleanExtra is the opposite of the expected value, so a
		// missing refresh_db extra fails the check.
		assertEquals(refresh, bonus.intent.getBooleanExtra("refresh_db", !refresh));
	}

	/**
	 * This check also uses up 3 seconds of game time, which later elapse calls in the tests take
	 * into account.
	 */
	private static boolean clockRuns(Activity game) {
		String shown = text(game, R.id.TextView01);
		elapse(3);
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
				// Question i is answered after i seconds, so the seconds left must be positive and
				// at most 31 - i; for example, question 10 allows at most 21.
				int left = answerAfter(game, true, i);
				assertTrue(left > 0 && left <= 31 - i);
				score += left;
				assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
				// After an answer the result panel shows and LinearLayout06 is hidden.
				assertEquals(View.GONE, game.findViewById(R.id.LinearLayout06).getVisibility());
				click(game, R.id.Button10);
			}
			ShadowActivity.IntentForResult result = next(game);
			assertResult(result, OnePlayerGameResult.class);
			assertEquals(user, result.intent.getStringExtra("user"));
			assertEquals("" + score, result.intent.getStringExtra("score"));
			// Building the result screen from the intent checks that it can start with those
			// extras.
			Robolectric.buildActivity(OnePlayerGameResult.class, result.intent).setup();
			shadowOf(game).receiveResult(result.intent, Activity.RESULT_OK, new Intent().putExtra("Home", "play again"));
			assertTrue(game.isFinishing());
			assertEquals("play again", shadowOf(game).getResultIntent().getStringExtra("Home"));
		}
		// Lite sends each answer to storehistory.php; Paid sends none.
		List<Map<String, String>> lite = history("fastGoFastOnePlayerGameView");
		assertEquals(10, lite.size());
		assertEquals("1", lite.get(0).get("ques_id"));
		// The first answer was right, so the posted correct value and the user's answer must
		// match.
		assertEquals(lite.get(0).get("correct"), lite.get(0).get("userans"));
		assertEquals(0, history("fastGoFastOnePlayerGameViewPaid").size());
	}

	@Test
	public void aWrongAnswerScoresNothingAndIsRecorded() {
		for (Class<? extends Activity> view : ONE) {
			String user = "wrong" + view.getSimpleName();
			Activity game = start(view, user);
			// The score from the first, right answer must be unchanged after the wrong one.
			int score = answerAfter(game, true, 2);
			click(game, R.id.Button10);
			answerAfter(game, false, 4);
			assertEquals(R.drawable.wrong, shadowOf(((ImageView) game.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
			// The wrong answer marks the right button with rightans and locks it.
			assertEquals(R.drawable.rightans, shadowOf(answer(game, true).getBackground()).getCreatedFromResId());
			assertFalse(answer(game, true).isClickable());
			click(game, R.id.Button10);
			assertEquals("" + score, text(game, R.id.Button07));
			assertEquals("Q3", text(game, R.id.Button01));
			assertTrue(played(user, "2"));
		}
		assertEquals(2, history("wrongGoFastOnePlayerGameView").size());
	}

	@Test
	public void runningOutOfTimeEndsTheGameAtTheNextStep() {
		List<String> incorrect = responses(R.array.IncorrectResponses);
		for (Class<? extends Activity> view : ONE) {
			// Each view is played twice, once ending with Next (Button10) and once with a flag
			// (Button11), since both must lead to the result after a time-out.
			for (int step : new int[] { R.id.Button10, R.id.Button11 }) {
				String user = "slow" + step + view.getSimpleName();
				Activity game = start(view, user);
				int score = answerAfter(game, true, 1);
				click(game, R.id.Button10);
				// At 20 seconds the panel is still hidden; by 32 in total the clock has run out
				// and an entry from IncorrectResponses is shown.
				elapse(20);
				assertEquals(View.GONE, game.findViewById(R.id.LinearLayout03).getVisibility());
				elapse(12);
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
		assertEquals(1, history("slow" + R.id.Button10 + "GoFastOnePlayerGameView").size());
	}

	@Test
	public void flagOkSendsTheQuestionToTheServerAndBothButtonsMoveOn() throws Exception {
		for (Class<? extends Activity> view : ONE) {
			String user = "flagger" + view.getSimpleName();
			Activity game = start(view, user);
			answerAfter(game, false, 1);
			click(game, R.id.Button11);
			assertEquals("Flag this question as potentially inaccurate? We'll investigate!", message());
			press(DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> flags(user).size() == 1);
			Map<String, String> flag = flags(user).get(0);
			assertEquals("1", flag.get("question_id"));
			assertEquals("Android", flag.get("plateform"));
			// The flag is expected to carry version "7" and question_id "1", since Q1 was the
			// question flagged.
			assertEquals("7", flag.get("version"));
			assertEquals("Q2", text(game, R.id.Button01));
			assertEquals("2/10", text(game, R.id.Button08));
			assertTrue(answer(game, true).isClickable());
			// After the flag, play continues on Q2 with open answers and a running clock.
			assertTrue(clockRuns(game));
			answerAfter(game, true, 1);
			click(game, R.id.Button11);
			// Cancel still moves on to Q3 but sends nothing, so exactly one flag remains.
			press(DialogInterface.BUTTON_NEGATIVE);
			assertEquals("Q3", text(game, R.id.Button01));
			assertEquals(1, flags(user).size());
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
			// All 50 Lite questions are used, so the prompt appears at the start, with the first
			// question not yet recorded and the clock stopped.
			answered(user, 50);
			Activity game = view == GoFastOnePlayerGameView.class ? start(view, user) : start(view, user, user + "2");
			assertTrue(message().startsWith("You've now answered all of the questions in the free Lite version."));
			assertTrue(message().endsWith("receive at least a total of 90 questions?"));
			assertFalse(played(user, "1"));
			assertFalse(clockRuns(game));
			press(DialogInterface.BUTTON_POSITIVE);
			// Yes is handled asynchronously; the test waits for the flag the view sets
			// (upgradeOnFinish in one-player games, resultPending in two-player ones).
			waitFor(() -> game instanceof GoFastOnePlayerGameView ? ((GoFastOnePlayerGameView) game).upgradeOnFinish : ((GoFastTwoPlayerGameView) game).resultPending);
			assertTrue(clockRuns(game));
			choose(game, true);
			Intent market = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			// Answering opens the store page built from server_path and the Lite product id, with
			// param_type=upgrade.
			assertEquals(app.getString(R.string.server_path) + "/store.php?productid=" + app.getString(R.string.product_id_lite) + "&param_type=upgrade", market.getDataString());
			// The answer is still posted to history, once.
			assertEquals(1, history(user).size());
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
			answerAfter(game, true, 2);
			// After answering no clock may tick; a leftover second clock would also swap the right
			// image for a time-out within the 31 seconds below.
			assertFalse("a second clock still runs", clockRuns(game));
			elapse(31);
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
		// register_status false means no restore of temporary history is pending at start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("register_status", false).commit();
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameViewPaid.class, GoFastTwoPlayerGameViewPaid.class)) {
			String user = "registered" + view.getSimpleName();
			answered(user, 75);
			Activity game = view == GoFastOnePlayerGameViewPaid.class ? start(view, user) : start(view, user, user + "2");
			assertTrue(message().startsWith("All 75 "));
			assertFalse(clockRuns(game));
			press(DialogInterface.BUTTON_POSITIVE);
			// OK must start no other screen; play begins with the clock running.
			assertNull(next(game));
			assertTrue(clockRuns(game));
		}
	}

	@Test
	public void paidFillsItsTenWithQuestionsPlayedInTheLiteAppOnceTheFreshOnesRunOut() {
		// As the Paid app's copy from the Lite app leaves it: 45 of the 50 questions played there.
		answered("copied", 45);
		// updateQuestions is run on the prepared history to reach the state described above.
		database.openDatabase();
		database.updateQuestions();
		database.close();
		GoFastOnePlayerGameViewPaid one = (GoFastOnePlayerGameViewPaid) start(GoFastOnePlayerGameViewPaid.class, "copied");
		assertEquals("Q46", text(one, R.id.Button01));
		// The one-player Paid view keeps its ten in askedQuestions, the two-player one in
		// questions; both must hold ten, with Q46 to Q50 the only fresh ones.
		assertEquals(10, one.askedQuestions.size());
		GoFastTwoPlayerGameViewPaid two = (GoFastTwoPlayerGameViewPaid) start(GoFastTwoPlayerGameViewPaid.class, "copied", "other");
		assertEquals("Q46", text(two, R.id.Button01));
		assertEquals(10, two.questions.size());
	}

	@Test
	public void repeatingStopsAtTheLastFreshQuestion() {
		for (Class<? extends Activity> view : ONE) {
			// 48 of the 50 questions used: two fresh ones, then the prompt.
			String user = "almost" + view.getSimpleName();
			answered(user, 48);
			Activity game = start(view, user);
			assertEquals("Q49", text(game, R.id.Button01));
			answerAfter(game, true, 1);
			click(game, R.id.Button10);
			assertEquals("Q50", text(game, R.id.Button01));
			// Q50 is still fresh, so no prompt may be showing before it is answered.
			assertTrue(dialog() == null || !dialog().isShowing());
			answerAfter(game, true, 1);
			click(game, R.id.Button10);
			assertTrue(dialog().isShowing());
			assertEquals("3/10", text(game, R.id.Button08));
			// The third question is the first repeat, Q1, shown behind the prompt with its clock
			// stopped.
			assertEquals("Q1", text(game, R.id.Button01));
			assertFalse(clockRuns(game));
			// The dialog is dismissed so it does not carry over into the next view's run.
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
				// Player 1 answers every question right after 1 second; player 2 waits 3 and is
				// right only on even questions.
				score1 += answerAfter(game, true, 1);
				click(game, R.id.Button10);
				// The tenth round shows no dialogs; player 2's Next leads straight to the result.
				if (i < 10) {
					assertEquals("Player/Team 1 has finished.", shadowOf(dialog()).getTitle().toString());
					assertEquals("[ Player/Team 2 Continue ]", message());
					press(DialogInterface.BUTTON_POSITIVE);
				}
				assertEquals("Q" + i, text(game, R.id.Button01));
				assertEquals(i + "/10", text(game, R.id.Button08));
				assertEquals("" + score2, text(game, R.id.Button07));
				boolean right = i % 2 == 0;
				int left = answerAfter(game, right, 3);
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
		assertEquals(10, history("secondGoFastTwoPlayerGameView").size());
		// The Paid view posts no history.
		assertEquals(0, history("firstGoFastTwoPlayerGameViewPaid").size());
	}

	@Test
	public void aTimeOutInTwoPlayerEndsTheGameOnceBothHavePlayedTheQuestion() {
		for (Class<? extends Activity> view : TWO) {
			String one = "late" + view.getSimpleName(), two = "prompt" + view.getSimpleName();
			Activity game = start(view, one, two);
			// Player 1 lets the clock run out on Q1, scoring 0, yet the question is still recorded
			// for that player.
			elapse(32);
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertTrue(played(one, "1"));
			click(game, R.id.Button10);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("Q1", text(game, R.id.Button01));
			int score2 = answerAfter(game, true, 2);
			click(game, R.id.Button10);
			press(DialogInterface.BUTTON_POSITIVE);
			// Once both players have played Q1 after player 1's time-out, the game is expected to
			// go to the result.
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
			answerAfter(game, true, 1);
			click(game, R.id.Button11);
			// Cancel on player 1's flag moves on without sending; the OK that follows confirms the
			// turn dialog.
			press(DialogInterface.BUTTON_NEGATIVE);
			press(DialogInterface.BUTTON_POSITIVE);
			answerAfter(game, false, 1);
			click(game, R.id.Button11);
			press(DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> flags(two).size() == 1);
			Map<String, String> flag = flags(two).get(0);
			assertEquals("1", flag.get("question_id"));
			assertEquals("Android", flag.get("plateform"));
			// Player 2's flag is sent under player 2's name and ends the turn, bringing up the
			// round summary.
			assertTrue(shadowOf(dialog()).getTitle().toString().startsWith("Player/Team 1: $"));
			assertEquals(0, flags(one).size());
		}
	}

	@Test
	public void anUnreachableUpgradeServerShowsAnErrorAndOkRestartsTheClock() {
		GoFastOnePlayerGameView lite1 = (GoFastOnePlayerGameView) start(GoFastOnePlayerGameView.class, "offline1");
		GoFastTwoPlayerGameView lite2 = (GoFastTwoPlayerGameView) start(GoFastTwoPlayerGameView.class, "offline2", "offline3");
		for (Activity game : List.of(lite1, lite2)) {
			answerAfter(game, true, 1);
			// After an answer the clock is stopped until the error dialog's OK restarts it.
			assertFalse(clockRuns(game));
			(game == lite1 ? new ServerErrorRunnable(lite1) : new ServerErrorRunnable4(lite2)).run();
			idle();
			assertEquals("Unable to connect the server! Please try again later.", message());
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(clockRuns(game));
		}
	}

	@Test
	public void yesToTheUpgradeIsActedOnAtTheNextAnswerOnly() {
		// Registered earlier (registration_status 1): "Yes" also clears the user's played questions once.
		database.openDatabase();
		// registration_status 1 is set in the database before any game starts.
		database.setRegistrationComplete();
		database.close();
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameView.class, GoFastTwoPlayerGameView.class)) {
			boolean one = view == GoFastOnePlayerGameView.class;
			String user = "yes" + view.getSimpleName(), two = user + "2";
			// 49 used questions leave Q50 fresh; once it is played (by player 1 alone, or by both
			// players in turn), moving on brings the upgrade prompt.
			answered(user, 49);
			ActivityController<? extends Activity> controller = one ? controller(view, user) : controller(view, user, two);
			Activity game = controller.setup().get();
			idle();
			// A one-player game answers once; a two-player game answers for both players, each
			// followed by the turn dialog.
			for (int turn = one ? 1 : 0; turn < 2; turn++) {
				choose(game, true);
				click(game, R.id.Button10);
				if (!one) {
					press(DialogInterface.BUTTON_POSITIVE);
				}
			}
			assertTrue(message().startsWith("You've now answered all of the questions"));
			press(DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> one ? ((GoFastOnePlayerGameView) game).upgradeOnFinish : ((GoFastTwoPlayerGameView) game).resultPending);
			// Play goes on at the prompted question (2/10, player 1's turn in 2P), its clock running.
			assertTrue(clockRuns(game));
			choose(game, true);
			assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
			// Back from the upgrade page the answered question stays as it is: no new clock.
			controller.pause().stop().restart().resume();
			idle();
			assertFalse(clockRuns(game));
			// The next answer (Q2 in 1P, player 2 on Q1 in 2P) is kept and opens no upgrade page.
			click(game, R.id.Button10);
			if (!one) {
				press(DialogInterface.BUTTON_POSITIVE);
			}
			choose(game, true);
			assertNull(shadowOf(game).getNextStartedActivity());
			// The next answer is kept: Q2 for the one-player user, or Q1 for player 2.
			assertTrue(one ? played(user, "2") : played(two, "1"));
		}
	}

	@Test
	public void noInTwoPlayerMidGameReturnsFromBonusWithoutThePreviousAnswersPanel() {
		String user = "midBonus";
		// 49 used questions: both players play the one fresh question, then the prompt appears at
		// 2/10.
		answered(user, 49);
		ActivityController<? extends Activity> controller = controller(GoFastTwoPlayerGameView.class, user, user + "2");
		Activity game = controller.setup().get();
		idle();
		for (int turn = 0; turn < 2; turn++) {
			choose(game, true);
			click(game, R.id.Button10);
			press(DialogInterface.BUTTON_POSITIVE);
		}
		// No at 2/10 (unregistered) opens Bonus; back from it (onStart, then the result) player 1 plays 2/10.
		press(DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult bonus = next(game);
		controller.pause().stop().restart();
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		idle();
		// On return player 1 plays 2/10 with the previous answer's panel hidden and a single clock
		// running.
		assertEquals(View.GONE, game.findViewById(R.id.LinearLayout03).getVisibility());
		assertTrue(clockRuns(game));
	}

	@Test
	public void twoPlayersSeeTheRepeatPromptOnceForTheFirstRepeatedQuestion() {
		// Registered: the prompt's No (Lite) or OK (Paid) plays on.
		database.openDatabase();
		database.markRegistered();
		database.close();
		for (Class<? extends Activity> view : TWO) {
			String one = "once" + view.getSimpleName();
			// Player 1 is added with registration, and 74 of the 75 registered questions are used;
			// once both players play the last fresh one, the next question is a repeat and brings
			// the prompt.
			addPlayer(one, 1);
			answered(one, 74);
			Activity game = start(view, one, one + "2");
			for (int turn = 0; turn < 2; turn++) {
				choose(game, true);
				click(game, R.id.Button10);
				press(DialogInterface.BUTTON_POSITIVE);
			}
			assertTrue(dialog().isShowing());
			// Lite's prompt is answered with No and Paid's notice with OK; both must play on.
			press(view == GoFastTwoPlayerGameView.class ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
			choose(game, true);
			click(game, R.id.Button10);
			press(DialogInterface.BUTTON_POSITIVE);
			// Player 2's turn on the same question: no second prompt, player 1's answer kept.
			assertFalse(dialog().isShowing());
			assertTrue(played(one, "1"));
			assertTrue(clockRuns(game));
		}
		database.openDatabase();
		// A count of 1 is expected for the Lite view's player 1 after the test.
		assertEquals(1, database.getCompleteQuestionCount("onceGoFastTwoPlayerGameView"));
		database.close();
	}

	@Test
	public void aReturnToTheGameReplacesTheRunningClock() {
		for (Class<? extends Activity> view : List.of(GoFastOnePlayerGameView.class, GoFastOnePlayerGameViewPaid.class, GoFastTwoPlayerGameView.class, GoFastTwoPlayerGameViewPaid.class)) {
			String user = "away" + view.getSimpleName();
			ActivityController<? extends Activity> controller = ONE.contains(view) ? controller(view, user) : controller(view, user, user + "2");
			Activity game = controller.setup().get();
			idle();
			// Five seconds pass before leaving and coming back, so an old clock still running
			// would time out sooner than the new one.
			elapse(5);
			// The Home key and back, as the host delivers it.
			controller.pause().stop().restart().resume();
			idle();
			answerAfter(game, true, 2);
			elapse(31);
			// 33 seconds after the answer the right image must remain, meaning no clock survived
			// to record a time-out.
			assertEquals(R.drawable.right, shadowOf(((ImageView) game.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
			assertFalse(clockRuns(game));
		}
	}

	@Test
	public void aTimeOutInTwoPlayerPlaysTheIncorrectSound() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every clip plays, and lasts 10 minutes: under Robolectric the end of a looping clip doubles its events.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		for (Class<? extends Activity> view : TWO) {
			start(view, "mute" + view.getSimpleName(), "mute2" + view.getSimpleName());
			elapse(32);
			// The most recently created player must hold the incorrect-answer sound after the
			// 32-second time-out.
			assertEquals(R.raw.bet_big_incorrect1, players.get(players.size() - 1).getSourceResId());
		}
	}
}
