/*
 * Drives the one-player Go Millionaire screens through the Screens helpers. A game is opened with
 * the intent the one-player menu builds and answers are picked right or wrong. continueGame then
 * returns the intent for the next screen: goMillionaireStatus between questions, or
 * OnePlayerGameResult at the end. Most tests loop over both game classes and name each user after
 * the class, so one class's played questions and server history rows stay out of the other's
 * assertions. The @Before step loads questions whose id fixes their level, which lets the ladder
 * test check levels from the id shown on screen.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Go Millionaire, one player: the Lite view and the Paid view, started as TriviaFunOnePlayer starts them. */
@RunWith(AppTestRunner.class)
public class GoMillionaireOnePlayerTest {
	/**
	 * The Lite class runs first, then Paid; only the Lite one sends answers to the history server,
	 * as the climb test asserts.
	 */
	private static final List<Class<? extends Activity>> VIEWS =
			List.of(GoMillionaireOnePlayerGameView.class, GoMillionaireOnePlayerGameViewPaid.class);
	/** The colour of the ladder's next rung on the status screen. */
	private static final int HIGHLIGHT = -1760218;

	/** As MainMenu's first run: the background image, then 90 questions; question i has level i%6+1, its right answer reads "right". */
	@Before
	public void loadQuestions() throws Exception {
		firstRun(true);
	}

	/**
	 * The tests pass "new" for a fresh player and "existing" where answered() has already stored
	 * that player's played questions.
	 */
	private Activity start(Class<? extends Activity> view, String user, String status) {
		return open(view, gameIntent(view, "Go Millionaire", user, status));
	}

	/**
	 * answers_given is read with a default of -1, so a missing extra fails instead of matching 0.
	 * The score extra is the plain number, e.g. "1000000", not the formatted "$1,000,000".
	 */
	private static void assertResult(Intent result, String score, int answersGiven) {
		assertEquals(OnePlayerGameResult.class.getName(), result.getComponent().getClassName());
		assertEquals(score, result.getStringExtra("score"));
		assertEquals(answersGiven, result.getIntExtra("answers_given", -1));
		assertEquals("Go Millionaire", result.getStringExtra("title"));
	}

	/** A locale with a language and no country, for which Currency.getInstance throws: the prizes keep the "$". */
	@Test
	public void aLocaleWithoutCountryKeepsTheDollarSign() {
		// Qualifiers "en" set a language with no region, so the default locale has no country for
		// the currency lookup.
		RuntimeEnvironment.setQualifiers("en");
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "lingo" + view.getSimpleName(), "new");
			choose(game, true);
			assertEquals("$500", text(game, R.id.Button07));
			// continueGame hands back the intent meant for the status screen; opening it shows the
			// same $500 won on the game screen.
			assertEquals("You have won $500", text(open(goMillionaireStatus.class, continueGame(game)), R.id.amount1));
		}
	}

	@Test
	public void rightAnswersClimbTheLadderTwoQuestionsPerLevelToTheResultScreen() {
		for (Class<? extends Activity> view : VIEWS) {
			String user = "climber" + view.getSimpleName();
			Activity game = start(view, user, "new");
			// Twelve right answers walk the whole ladder; each pass checks the level, the counter
			// and the prize before moving on.
			for (int i = 0; i < 12; i++) {
				// Button01 shows one leading character followed by the question id. Since level is
				// id%6+1, questions 1-2 need level 1, 3-4 level 2 and so on. For example, i=4
				// needs id%6 == 2, as with id 8.
				int id = Integer.parseInt(text(game, R.id.Button01).substring(1));
				assertEquals("level of question " + (i + 1), i / 2 + 1, id % 6 + 1);
				assertEquals((i + 1) + "/12", text(game, R.id.Button08));
				choose(game, true);
				// PRIZES[i] holds the rung reached by i+1 right answers, so i=0 gives "$500" as in
				// the other tests.
				assertEquals("$" + PRIZES[i], text(game, R.id.Button07));
				Intent next = continueGame(game);
				if (i == 1) { // the status screen as the game starts it: the winnings and the next rung
					// After two right answers the status intent carries the raw winnings, 1000,
					// while the screen formats them with a comma.
					assertEquals(1000, next.getIntExtra("player1score", -1));
					goMillionaireStatus status = open(goMillionaireStatus.class, next);
					assertEquals("You have won $1,000", text(status, R.id.amount1));
					// Rung amount4 is the one just won and stays white; amount5, the next rung up,
					// takes HIGHLIGHT; amount14 is the top of the ladder.
					assertEquals("$1,000", text(status, R.id.amount4));
					assertEquals(Color.WHITE, ((TextView) status.findViewById(R.id.amount4)).getCurrentTextColor());
					assertEquals("$2,000", text(status, R.id.amount5));
					assertEquals(HIGHLIGHT, ((TextView) status.findViewById(R.id.amount5)).getCurrentTextColor());
					assertEquals("$1,000,000", text(status, R.id.amount14));
					// The status screen's button finishes it, so the game underneath carries on.
					click(status, R.id.amountbutton1);
					assertTrue(status.isFinishing());
				}
				if (i == 11) {
					// The twelfth right answer ends the game: the next intent is the result screen
					// rather than the status screen.
					assertResult(next, "1000000", 12);
					Intent back = new Intent().putExtra("Home", "play again");
					// This simulates the result screen returning; the game then finishes and
					// passes the same Home extra on to whoever started it.
					shadowOf(game).receiveResult(next, Activity.RESULT_OK, back);
					assertTrue(game.isFinishing());
					assertEquals("play again", shadowOf(game).getResultIntent().getStringExtra("Home"));
				}
			}
		}
		// Lite sends each answer to storehistory.php; Paid sends none.
		List<Map<String, String>> rows = history("climberGoMillionaireOnePlayerGameView");
		// The Lite user has one server row per answer, twelve in all. Every answer was right, so
		// the row's userans equals its correct field.
		assertEquals(12, rows.size());
		assertEquals(rows.get(0).get("correct"), rows.get(0).get("userans"));
		// The Paid user, named after its own class, has no rows.
		assertEquals(0, history("climberGoMillionaireOnePlayerGameViewPaid").size());
	}

	@Test
	public void aWrongAnswerEndsTheGameKeepingThePrizeWon() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "loser" + view.getSimpleName(), "new");
			choose(game, true);
			continueGame(game);
			// A wrong second answer leaves the shown prize at the $500 already won and brings up
			// LinearLayout03.
			choose(game, false);
			assertEquals("$500", text(game, R.id.Button07));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			// The result reports score 500 and 2 answers given, which counts the wrong one.
			assertResult(continueGame(game), "500", 2);
		}
	}

	@Test
	public void theTimerCountsDownFromThirtyAndTimeOutEndsTheGame() throws Exception {
		for (Class<? extends Activity> view : VIEWS) {
			String user = "sleeper" + view.getSimpleName();
			Activity game = start(view, user, "new");
			// The clock starts at 30 and drops one per elapsed second. After 10.5 s it reads 20
			// and LinearLayout03 is still hidden.
			assertEquals("30", text(game, R.id.TextView01));
			elapse(10.5);
			assertEquals("20", text(game, R.id.TextView01));
			assertEquals(View.GONE, game.findViewById(R.id.LinearLayout03).getVisibility());
			// 21 more seconds, 31.5 in all, run the clock down to 0. That reveals LinearLayout03
			// and makes the answers unclickable.
			elapse(21);
			assertEquals("0", text(game, R.id.TextView01));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertFalse(answer(game, true).isClickable());
			// A timed-out question is still stored as played locally, but no history row reaches
			// the server. The result shows score 0 with 1 answer given.
			assertTrue(played(user, text(game, R.id.Button01).substring(1)));
			assertResult(continueGame(game), "0", 1);
			assertEquals(0, history(user).size());
		}
	}

	@Test
	public void anAnsweredQuestionDoesNotTimeOut() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "quick" + view.getSimpleName(), "new");
			choose(game, true);
			// Once a question is answered its clock no longer ends the game: 40 seconds later the
			// prize is still $500 and the next screen is the status screen.
			elapse(40);
			assertEquals("$500", text(game, R.id.Button07));
			Intent next = continueGame(game);
			assertEquals(goMillionaireStatus.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void eachLifelineRemovesTwoWrongAnswersOncePerGame() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "helped" + view.getSimpleName(), "new");
			// Button13 is used on question 1 and Button14 on question 2. Each leaves 2 answers
			// visible and locks both lifelines for the rest of that question.
			for (int lifeline : new int[] { R.id.Button13, R.id.Button14 }) {
				click(game, lifeline);
				assertEquals(2, shownAnswers(game));
				assertFalse(game.findViewById(R.id.Button13).isClickable());
				assertFalse(game.findViewById(R.id.Button14).isClickable());
				choose(game, true);
				continueGame(game);
				// On the next question the wrong answer is visible again. The lifeline just used
				// stays locked, while Button14 is clickable again after Button13 was the one
				// spent.
				assertEquals(View.VISIBLE, answer(game, false).getVisibility());
				assertFalse(game.findViewById(lifeline).isClickable());
				assertEquals(lifeline == R.id.Button13, game.findViewById(R.id.Button14).isClickable());
			}
			// With both lifelines spent, neither comes back.
			assertFalse(game.findViewById(R.id.Button13).isClickable());
			assertFalse(game.findViewById(R.id.Button14).isClickable());
		}
	}

	@Test
	public void quitAndTheBackKeyWalkAwayToTheMainMenu() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "walker" + view.getSimpleName(), "new");
			// The back key and Button06 both open the quit dialog. No keeps the game going; Yes
			// finishes it with RESULT_OK and Home set to "Yes".
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			press(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(game.isFinishing());
			click(game, R.id.Button06);
			press(AlertDialog.BUTTON_POSITIVE);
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
			// The question id is read before answering; after the flag is confirmed, the game
			// moves on to the status screen.
			String qid = text(game, R.id.Button01).substring(1);
			choose(game, true);
			click(game, R.id.Button11);
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(goMillionaireStatus.class.getName(),
					shadowOf(game).getNextStartedActivity().getComponent().getClassName());
			// The flag reaches the server asynchronously, so waitFor polls this user's flag rows
			// until one carries the question id.
			waitFor(() -> !rows(flags(user), "question_id", qid).isEmpty());
		}
	}

	/** Registered with the server (registration_status 1): Yes also clears the played questions, once. */
	@Test
	public void liteOutOfQuestionsUpgradeYesOpensTheUpgradePageAfterTheNextAnswer() throws Exception {
		String user = "millionaireUpgrader";
		// Fifty played questions make the prompt appear as soon as the game opens.
		answered(user, 50);
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		database.setRegistrationComplete();
		database.close();
		GoMillionaireOnePlayerGameView game =
				(GoMillionaireOnePlayerGameView) start(GoMillionaireOnePlayerGameView.class, user, "existing");
		assertTrue(message().contains("free Lite version"));
		// Question 1's played mark is already gone while the prompt shows.
		assertFalse("history is cleared", played(user, "1"));
		press(AlertDialog.BUTTON_POSITIVE);
		// Pressing Yes sets checkUpgradeOnFinish in the background; waitFor polls for it, and no
		// page has opened yet.
		waitFor(() -> game.checkUpgradeOnFinish);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		// 5.5 s take the clock from 30 to 25, so the prompt did not stop the game.
		elapse(5.5);
		assertEquals("the clock runs", "25", text(game, R.id.TextView01));
		choose(game, true);
		// The answer opens the store page through a browser intent and is still recorded as one
		// history row.
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().contains("/store.php?productid="));
		assertEquals(1, history(user).size());
		// The next answer is kept and opens no upgrade page.
		continueGame(game);
		String question = text(game, R.id.Button01).substring(1);
		// Earlier started intents are cleared, so the next check sees only what this answer
		// starts.
		shadowOf(game).clearNextStartedActivities();
		choose(game, true);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertTrue(played(user, question));
	}

	@Test
	public void liteOutOfQuestionsUpgradeNoOpensBonusAndThenResumesTheSameQuestion() {
		String user = "decliner";
		// 49 played questions leave one unplayed, which question 1 uses; the prompt comes once the
		// game reaches question 2.
		answered(user, 49);
		Activity game = start(GoMillionaireOnePlayerGameView.class, user, "existing");
		choose(game, true);
		continueGame(game);
		assertEquals("2/12", text(game, R.id.Button08));
		String question = text(game, R.id.Button01);
		// No opens Bonus for a result. Cancelling it returns to the same question, with
		// LinearLayout06 shown and the clock running again.
		press(AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(question, text(game, R.id.Button01));
		assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout06).getVisibility());
		elapse(5.5);
		assertEquals("25", text(game, R.id.TextView01));
	}

	@Test
	public void paidOutOfQuestionsOffersBonusToAnUnregisteredPlayerAndThenResumesTheSameQuestion() {
		String user = "exhausted";
		answered(user, 50);
		Activity game = start(GoMillionaireOnePlayerGameViewPaid.class, user, "existing");
		String question = text(game, R.id.Button01);
		// The pool follows R.string.strAppType, "Lite" in this build: the first 50 questions.
		assertEquals("All 50 Rock Bands questions have been used. Questions now will be repeated.", message());
		press(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		// refresh_db defaults to true here, so the assertion fails if the extra is missing.
		assertFalse(bonus.intent.getBooleanExtra("refresh_db", true));
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(question, text(game, R.id.Button01));
		// The counter still reads 1/12: the Bonus detour does not advance the game.
		assertEquals("1/12", text(game, R.id.Button08));
		elapse(5.5);
		assertEquals("25", text(game, R.id.TextView01));
	}
}
