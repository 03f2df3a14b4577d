/*
 * Plays Trivia Fun games for one and two players against a database filled with 90 generated
 * questions and checks scoring, answer marking, the played-question record, history and flag
 * posts, and the free version's question limit. Each test uses a fresh unique user name so rows
 * left by other tests do not count, and reads outcomes back through the database, the started
 * intents and the dialogs. The answer helper works out the right button from the question number
 * alone, because question i is stored with letter "ABCD"[i%4] as right and every answer text
 * starts with its letter. Results of launched screens are fed back with receiveResult to follow
 * the game after Bonus, Help or the result screen.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Trivia Fun: OnePlayerGameView and TwoPlayerGameView, started with the extras TriviaFunOnePlayer/TwoPlayer put in. */
@RunWith(AppTestRunner.class)
public class TriviaFunGameTest {
	/**
	 * Set before every test; database is the one firstRun gives, opened and closed around each
	 * use.
	 */
	private Application app;
	private TriviaDatabase database;

	/** As MainMenu's first run, with 90 questions "Q1".."Q90", answers "A1".."D1" …; the right letter of question i is "ABCD"[i%4]. */
	@Before
	public void loadQuestions() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The loop below adds the questions the games draw from to the database firstRun prepares.
		database = firstRun();
		database.openDatabase();
		for (int i = 1; i <= 90; i++) {
			// Id and texts come from i and the right letter from i%4, e.g. question 17 gives 17%4
			// = 1, so B17 is right, and question 4 gives A4; the last three values are the same
			// for every question.
			database.insertQuestion("" + i, "Q" + i, "A" + i, "B" + i, "C" + i, "D" + i, "" + "ABCD".charAt(i % 4), "1", "3", "rock");
		}
		database.close();
	}

	/**
	 * Each game screen is built from the extras gameIntent puts in, with status new or existing
	 * for the player.
	 */
	private OnePlayerGameView onePlayer(String user, String status) {
		return open(OnePlayerGameView.class, gameIntent(OnePlayerGameView.class, "Trivia Fun", user, status));
	}

	/**
	 * The first player is passed as existing and the second as new.
	 */
	private TwoPlayerGameView twoPlayer(String user1, String user2) {
		return open(TwoPlayerGameView.class, gameIntent(TwoPlayerGameView.class, "Trivia Fun", user1, "existing", user2, "new"));
	}

	/** The number of the question on Button01 ("Q17" -> 17). */
	private static int shown(Activity game) {
		// Drops the leading Q and parses the rest, so Button01 must show Q followed by digits.
		return Integer.parseInt(text(game, R.id.Button01).substring(1));
	}

	/** Clicks the answer button that shows the right (or a wrong) answer to the question shown. */
	private static Button answer(Activity game, boolean right) {
		// Takes the first of the ANSWERS buttons, in their order, whose leading letter matches the
		// shown question's letter when right is true, or differs from it when right is false.
		int q = shown(game);
		char correct = "ABCD".charAt(q % 4);
		for (int id : ANSWERS) {
			Button button = game.findViewById(id);
			if ((button.getText().charAt(0) == correct) == right) {
				button.performClick();
				// idle runs the posted work so the screen has reacted before the caller checks it.
				idle();
				return button;
			}
		}
		// Reached only if no button fits, e.g. a wrong answer asked for when no button shows
		// another letter.
		throw new AssertionError("no such answer");
	}

	@Test
	public void tenQuestionsAreScoredAndTheEndOpensTheResultWithTheScore() {
		String user = unique("ten");
		OnePlayerGameView game = onePlayer(user, "new");
		List<String> rights = responses(R.array.CorrectResponses);
		List<String> wrongs = responses(R.array.IncorrectResponses);
		// Button08 shows the question number out of ten.
		assertEquals("1/10", text(game, R.id.Button08));
		// Wrong when i%3 is 0 (i = 0, 3, 6, 9) and right otherwise, so six of ten are right.
		for (int i = 0; i < 10; i++) {
			int q = shown(game);
			List<String> choices = new ArrayList<>();
			for (int id : ANSWERS) {
				choices.add(text(game, id));
			}
			// Sorting makes the check independent of the order in which the buttons were filled.
			choices.sort(null);
			assertEquals(Arrays.asList("A" + q, "B" + q, "C" + q, "D" + q), choices);
			answer(game, i % 3 != 0);
			// After any answer the response panel shows a line from the matching response list,
			// and the question is at once recorded as played.
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertTrue((i % 3 != 0 ? rights : wrongs).contains(text(game, R.id.TextView02)));
			assertTrue(played(user, "" + q));
			// Button10 moves to the next question; after the tenth it opens the result.
			click(game, R.id.Button10);
		}
		// Six right of ten gives 60%, passed to the result screen as the string 60.
		assertEquals("60%", text(game, R.id.Button07));
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(OnePlayerGameResult.class.getName(), result.getComponent().getClassName());
		assertEquals("60", result.getStringExtra("score"));
		assertEquals("Trivia Fun", result.getStringExtra("title"));
		assertEquals(user, result.getStringExtra("user"));
		// Feeding back a Home extra finishes the game with that same extra, so the caller gets the
		// choice made on the result screen.
		shadowOf(game).receiveResult(result, Activity.RESULT_OK, new Intent().putExtra("Home", "play again"));
		assertTrue(game.isFinishing());
		assertEquals("play again", shadowOf(game).getResultIntent().getStringExtra("Home"));
	}

	@Test
	public void aWrongAnswerScoresNothingAndMarksTheRightOne() {
		OnePlayerGameView game = onePlayer(unique("wrong"), "existing");
		int q = shown(game);
		// A wrong answer keeps 0%, gives the clicked button the wrong-answer background and the
		// right one the right-answer background, and every answer stops taking clicks.
		Button wrong = answer(game, false);
		assertEquals("0%", text(game, R.id.Button07));
		assertEquals(R.drawable.wrongans, shadowOf(wrong.getBackground()).getCreatedFromResId());
		for (int id : ANSWERS) {
			Button button = game.findViewById(id);
			if (button.getText().charAt(0) == "ABCD".charAt(q % 4)) {
				assertEquals(R.drawable.rightans, shadowOf(button.getBackground()).getCreatedFromResId());
			}
			assertFalse(button.isClickable());
		}
	}

	@Test
	public void eachAnswerIsSentAsHistoryInLite() throws Exception {
		String user = unique("hist");
		OnePlayerGameView game = onePlayer(user, "existing");
		int q = shown(game);
		Button right = answer(game, true);
		// One answer gives exactly one history row for the user: userans is the clicked button's
		// tag, correct is the letter from the question number, apptype is Lite.
		List<Map<String, String>> rows = history(user);
		assertEquals(1, rows.size());
		assertEquals("" + q, rows.get(0).get("ques_id"));
		assertEquals(right.getTag(), rows.get(0).get("userans"));
		assertEquals("" + "ABCD".charAt(q % 4), rows.get(0).get("correct"));
		assertEquals("Lite", rows.get(0).get("apptype"));
	}

	@Test
	public void questionsAreNotRepeatedUntilThePoolIsUsedUp() {
		String user = unique("pool");
		// With questions 1 to 10 already played, the next game's list holds 11 to 20 in that
		// order.
		answered(user, 10);
		OnePlayerGameView game = onePlayer(user, "existing");
		for (int i = 0; i < 10; i++) {
			assertEquals(11 + i, Integer.parseInt(((Question) game.questionList.get(i)).questionId));
		}
		String done = unique("done");
		// Fifty played is the whole free pool, so opening a game shows the limit message instead.
		answered(done, 50);
		onePlayer(done, "existing");
		assertTrue(message().startsWith("You've now answered all of the questions in the free Lite version."));
	}

	@Test
	public void aNewPlayerGetsTheStoredOrderOnceWhenStartAgainIsSet() {
		OnePlayerGameView game = onePlayer(unique("first"), "new");
		// A new player starts at question 1 and the start-again flag is cleared, so the stored
		// order is served once.
		assertEquals(1, shown(game));
		database.openDatabase();
		assertFalse(database.isStartAgain());
		database.close();
	}

	@Test
	public void afterRegisteringTheTempCopiesReplaceTheNonRepeatRows() {
		String user = unique("reg");
		// Ten played rows, then one answer in a game, which is question 11.
		answered(user, 10);
		answer(onePlayer(user, "existing"), true);
		database.openDatabase();
		// Marking registration and setting register_status changes the next game: it starts at 1
		// again, question 11 stays played, question 2 does not, and the preference is reset to
		// false.
		database.markRegistered();
		database.close();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("register_status", true).commit();
		OnePlayerGameView game = onePlayer(user, "existing");
		assertEquals(1, shown(game));
		assertTrue(played(user, "11"));
		assertFalse(played(user, "2"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("register_status", true));
	}

	@Test
	public void flaggingPostsTheQuestionAndMovesOn() throws Exception {
		String user = unique("flag");
		OnePlayerGameView game = onePlayer(user, "existing");
		int q = shown(game);
		answer(game, true);
		// Button11 flags the answered question; Yes posts it in the background, so waitFor polls
		// until the user's flag row appears.
		click(game, R.id.Button11);
		assertEquals("Flag this question as potentially inaccurate? We'll investigate!", message());
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> !flags(user).isEmpty());
		Map<String, String> flag = flags(user).get(0);
		assertEquals("" + q, flag.get("question_id"));
		assertEquals("Android", flag.get("plateform"));
		assertEquals("3", flag.get("version"));
		// Flagging also moves on to question two.
		assertEquals("2/10", text(game, R.id.Button08));

		// Button02 is clicked whatever its letter; flagging with No still moves on, to question
		// three, and shows it.
		click(game, R.id.Button02);
		click(game, R.id.Button11);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("3/10", text(game, R.id.Button08));
		assertEquals(View.VISIBLE, game.findViewById(R.id.Button01).getVisibility());
	}

	/** Flag → OK: the next question's buttons show its own answers, even when the flag thread runs while they are set. */
	@Test
	public void flagOkShowsTheNextQuestionsOwnAnswers() {
		String user = unique("race");
		OnePlayerGameView game = onePlayer(user, "existing");
		answer(game, true);
		click(game, R.id.Button11);
		// A one-element array so the anonymous listener can change it; only the first text change
		// on Button02 waits.
		boolean[] first = { true };
		((Button) game.findViewById(R.id.Button02)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			/** The first answer put on the buttons waits (at most 20 s) until the flag has been sent. */
			public void afterTextChanged(Editable s) {
				// Holds the thread after the first answer text is set until the flag row exists or
				// 20 s pass, so the flag post runs while the answers are being set; later changes
				// pass at once.
				for (long deadline = System.currentTimeMillis() + 20000; first[0] && flags(user).isEmpty()
						&& System.currentTimeMillis() < deadline;) {
					Thread.yield();
				}
				first[0] = false;
			}
		});
		press(AlertDialog.BUTTON_POSITIVE);
		// Every answer button must show text ending in the shown question's number, so none is
		// left over from the flagged question.
		int q = shown(game);
		for (int id : ANSWERS) {
			assertEquals(text(game, id), "" + q, text(game, id).substring(1));
		}
	}

	/** Help after answering: the return leaves the answered question as it was, not to be answered again. */
	@Test
	public void helpAfterAnsweringLeavesTheAnsweredQuestion() {
		// Built through a controller so the test can pause, stop, restart and resume it as leaving
		// for Help would.
		ActivityController<OnePlayerGameView> controller = Robolectric.buildActivity(OnePlayerGameView.class,
				gameIntent(OnePlayerGameView.class, "Trivia Fun", unique("help"), "existing")).setup();
		OnePlayerGameView game = controller.get();
		idle();
		answer(game, true);
		click(game, R.id.Button09);
		// The Help intent is kept so it can be returned as the request below.
		Intent help = started(game, Help.class, 2);
		// The lifecycle follows a device's order when Help covers the game and then closes: pause,
		// stop, restart, result, resume.
		controller.pause().stop().restart();
		shadowOf(game).receiveResult(help, Activity.RESULT_CANCELED, null);
		controller.resume();
		idle();
		// The response panel stays visible and the answers stay unclickable, so the question
		// cannot be answered twice.
		assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
		for (int id : ANSWERS) {
			assertFalse(game.findViewById(id).isClickable());
		}
	}

	/** Quit asks first: No stays in the game, then Back and Yes leave it with Home "Yes". */
	private static void quitAsksFirst(Activity game) {
		click(game, R.id.Button06);
		assertEquals("Quit game and return to the main menu?", message());
		// No dismisses and the game stays; the Back key asks again, and Yes finishes with
		// RESULT_OK and Home set to Yes.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals("Yes", shadowOf(game).getResultIntent().getStringExtra("Home"));
	}

	@Test
	public void quittingAsksFirst() {
		OnePlayerGameView game = onePlayer(unique("quit"), "existing");
		quitAsksFirst(game);
	}

	/** 45 of the 50 Lite questions answered: five fresh ones, then the upgrade offer instead of the sixth. */
	private OnePlayerGameView playToTheLiteLimit(String user) {
		// Forty-five played leaves five of the fifty free questions, 46 to 50, served in order.
		answered(user, 45);
		OnePlayerGameView game = onePlayer(user, "existing");
		for (int i = 0; i < 5; i++) {
			assertEquals(46 + i, shown(game));
			answer(game, true);
			click(game, R.id.Button10);
		}
		// After the fifth, Button10 brings the upgrade offer; question 1 is then no longer played,
		// so the history was cleared and questions can repeat.
		assertTrue(message().startsWith("You've now answered all of the questions in the free Lite version."));
		assertTrue(message().contains("at least a total of 90 questions?"));
		assertFalse("history cleared, questions repeat", played(user, "1"));
		return game;
	}

	/** Registered with the server (as MainMenu's poll leaves it), Yes also clears the history, once. */
	@Test
	public void liteUpgradeYesOpensTheServersUrlOnceAfterTheNextAnswer() throws Exception {
		database.openDatabase();
		// With registration complete, Yes sets upgradeRequired later, so waitFor polls for it.
		database.setRegistrationComplete();
		database.close();
		String user = unique("yes");
		OnePlayerGameView game = playToTheLiteLimit(user);
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> game.upgradeRequired);
		// Yes moves on to the sixth question; the next answer opens the store upgrade link built
		// from the server path and the lite product id.
		assertEquals("6/10", text(game, R.id.Button08));
		answer(game, true);
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(app.getString(R.string.server_path) + "/store.php?productid=" + app.getString(R.string.product_id_lite)
				+ "&param_type=upgrade", browser.getDataString());
		// A second answer opens nothing, so the link opens once, while answers are still recorded
		// as played.
		click(game, R.id.Button10);
		int q = shown(game);
		answer(game, true);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(played(user, "" + q));
	}

	@Test
	public void liteUpgradeNoGoesOnThroughBonus() {
		String user = unique("no");
		OnePlayerGameView game = playToTheLiteLimit(user);
		// No starts Bonus with calling id 2, the user name and refresh_db set.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent bonus = shadowOf(game).getNextStartedActivity();
		assertEquals(Bonus.class.getName(), bonus.getComponent().getClassName());
		assertEquals(2, bonus.getIntExtra("calling_id", 0));
		assertEquals(user, bonus.getStringExtra("user_name"));
		assertTrue(bonus.getBooleanExtra("refresh_db", false));
		// After Bonus returns, play goes on at question 1 as the sixth of ten, with the answers
		// clickable.
		shadowOf(game).receiveResult(bonus, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, shown(game));
		assertEquals("6/10", text(game, R.id.Button08));
		assertTrue(game.findViewById(R.id.Button02).isClickable());
	}

	@Test
	public void twoPlayersTakeTurnsOnEachQuestionAndTheEndOpensTheResult() {
		String ann = unique("ann");
		String bob = unique("bob");
		TwoPlayerGameView game = twoPlayer(ann, bob);
		// Each round player 1 answers right, the turn dialog shows both scores, and player 2 gets
		// the same question and answers right on even rounds.
		for (int i = 0; i < 10; i++) {
			int q = shown(game);
			answer(game, true);
			assertTrue(played(ann, "" + q));
			click(game, R.id.Button10);
			// After round i player 1 has (i+1)*10% and player 2 (i+1)/2*10% with integer division,
			// since player 2 has not yet answered this round; e.g. i = 2 gives 30% and 10%.
			assertEquals("Player/Team 1 Score: " + (i + 1) * 10 + "%\nPlayer/Team 2 Score: " + (i + 1) / 2 * 10 + "%",
					shadowOf(dialog()).getTitle().toString());
			assertEquals("Player/Team 2 Continue", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(q, shown(game));
			// The counter stays the same across both players' turns on one question.
			assertEquals((i + 1) + "/10", text(game, R.id.Button08));
			answer(game, i % 2 == 0);
			assertTrue(played(bob, "" + q));
			click(game, R.id.Button10);
			assertEquals("Player/Team 1 Continue", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			press(AlertDialog.BUTTON_POSITIVE);
		}
		// Ten answers each make twenty history rows.
		assertEquals(20, history(ann).size() + history(bob).size());
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		// Ten right gives 100 for player 1 and five right gives 50 for player 2.
		assertEquals("100", result.getStringExtra("score1"));
		assertEquals("50", result.getStringExtra("score2"));
		assertEquals(ann, result.getStringExtra("user1"));
		assertEquals("Trivia Fun", result.getStringExtra("title"));
	}

	/** Ann has answered 45 of the 50 Lite questions: both play five, then the upgrade offer comes on Ann's turn. */
	private TwoPlayerGameView twoPlayersToTheLiteLimit(String ann, String bob) {
		// Ann is added with 45 played, leaving her five free questions while the new second player
		// has all.
		addPlayer(ann, 0);
		answered(ann, 45);
		TwoPlayerGameView game = twoPlayer(ann, bob);
		// Ten turns, five each, all right, with every turn dialog accepted.
		for (int i = 0; i < 10; i++) {
			answer(game, true);
			click(game, R.id.Button10);
			press(AlertDialog.BUTTON_POSITIVE);
		}
		assertTrue(message().startsWith("You've now answered all of the questions in the free Lite version."));
		return game;
	}

	@Test
	public void twoPlayersSeeTheLiteLimitOnceAndNoGoesOnThroughBonus() {
		String ann = unique("la");
		TwoPlayerGameView game = twoPlayersToTheLiteLimit(ann, unique("lb"));
		// No keeps the game open and goes through Bonus, started for Ann.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		Intent bonus = started(game, Bonus.class, 9);
		assertEquals(ann, bonus.getStringExtra("user_name"));
		shadowOf(game).receiveResult(bonus, Activity.RESULT_OK, null);
		idle();
		// After Bonus the game goes on to question six.
		assertEquals("6/10", text(game, R.id.Button08));
		answer(game, true);
		click(game, R.id.Button10);
		press(AlertDialog.BUTTON_POSITIVE);
		// Player 2's turn follows with no new offer, and only the one question Ann answered after
		// Bonus counts as complete for her.
		assertFalse("offered again on player 2's turn", dialog().isShowing());
		assertTrue(game.findViewById(R.id.Button02).isClickable());
		database.openDatabase();
		assertEquals(1, database.getCompleteQuestionCount(ann));
		database.close();
	}

	@Test
	public void twoPlayerUpgradeYesOpensTheUrlOnce() {
		TwoPlayerGameView game = twoPlayersToTheLiteLimit(unique("ya"), unique("yb"));
		press(AlertDialog.BUTTON_POSITIVE);
		// Yes sets returnUrlPending later, so waitFor polls for it; the answers stay clickable
		// meanwhile.
		waitFor(() -> game.returnUrlPending);
		assertTrue(game.findViewById(R.id.Button02).isClickable());
		answer(game, true);
		// The next answer opens the link; the following player's answer opens nothing.
		assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
		click(game, R.id.Button10);
		press(AlertDialog.BUTTON_POSITIVE);
		answer(game, true);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void twoPlayerFlagPostsForThePlayerOnTurnAndQuitAsksFirst() throws Exception {
		String ann = unique("fa");
		String bob = unique("fb");
		TwoPlayerGameView game = twoPlayer(ann, bob);
		int q = shown(game);
		answer(game, true);
		click(game, R.id.Button11);
		// Flag Yes on Ann's turn posts under her name, and the turn dialog then shows her score of
		// 10%.
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> !flags(ann).isEmpty());
		assertEquals("" + q, flags(ann).get(0).get("question_id"));
		assertTrue(shadowOf(dialog()).getTitle().toString().startsWith("Player/Team 1 Score: 10%"));
		press(AlertDialog.BUTTON_POSITIVE);

		// The quit checks of the one-player game hold here too.
		quitAsksFirst(game);
	}
}
