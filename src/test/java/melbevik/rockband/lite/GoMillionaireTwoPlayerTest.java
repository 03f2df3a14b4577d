/*
 * Drives the two-player Go Millionaire screens, where player 1 and then player 2 take a turn on
 * each rung. continueGame returns the intent for the next screen: goMillionaireStatus between
 * turns, carrying both players' alive flags and scores, or TwoPlayerGameResult at the end. Once
 * one player is out, a dialog asks whether to keep playing; Yes lets the other climb alone and No
 * opens the result. The later tests preload played questions to reach the out-of-questions prompt,
 * the Bonus screen and the upgrade page.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Go Millionaire, two players: the Lite view and the Paid view, started as TriviaFunTwoPlayer starts them. */
@RunWith(AppTestRunner.class)
public class GoMillionaireTwoPlayerTest {
	/**
	 * The Lite class runs first, then Paid; only the Lite runs leave server history, as the climb
	 * test checks.
	 */
	private static final List<Class<? extends Activity>> VIEWS =
			List.of(GoMillionaireTwoPlayerGameView.class, GoMillionaireTwoPlayerGameViewPaid.class);

	/** As MainMenu's first run: the background image, then 90 questions; question i has level i%6+1, its right answer reads "right". */
	@Before
	public void loadQuestions() throws Exception {
		firstRun(true);
	}

	/** The intent TriviaFunTwoPlayer.launchGame builds. */
	private Activity start(Class<? extends Activity> view, String prefix, String status) {
		// Both players get the same status. The user names are prefix+"1"+class and
		// prefix+"2"+class, e.g. "climber1GoMillionaireTwoPlayerGameView", so Lite and Paid runs
		// keep separate history.
		return open(view, gameIntent(view, "Go Millionaire", prefix + "1" + view.getSimpleName(), status, prefix + "2" + view.getSimpleName(), status));
	}

	/** Checks the latest dialog's message and presses its button. */
	private static void clickDialog(String message, int which) {
		assertEquals(message, message());
		press(which);
	}

	private static void assertResult(Intent result, String score1, String score2, int given1, int given2) {
		assertEquals(TwoPlayerGameResult.class.getName(), result.getComponent().getClassName());
		// The scores are joined with a space so one failing assertion shows both players; a
		// missing extra shows up as "null".
		assertEquals(score1 + " " + score2, result.getStringExtra("score1") + " " + result.getStringExtra("score2"));
		// The -1 default makes a missing answer-count extra fail instead of matching 0.
		assertEquals(given1, result.getIntExtra("player_1_answer_given", -1));
		assertEquals(given2, result.getIntExtra("player_2_answer_given", -1));
		assertEquals("Go Millionaire", result.getStringExtra("title"));
	}

	private static void assertStatus(Intent status, int currentPlayer, int alive1, int alive2, int score1, int score2) {
		assertEquals(goMillionaireStatus.class.getName(), status.getComponent().getClassName());
		assertEquals(2, status.getIntExtra("gamemode", -1));
		assertEquals(currentPlayer, status.getIntExtra("currentPlayer", -1));
		// Alive flags are 1 for a player still in and 0 for one who is out, as the loss tests
		// show.
		assertEquals(alive1 + " " + alive2, status.getIntExtra("player1status", -1) + " " + status.getIntExtra("player2status", -1));
		assertEquals(score1 + " " + score2, status.getIntExtra("player1score", -1) + " " + status.getIntExtra("player2score", -1));
	}

	@Test
	public void bothPlayersClimbTheLadderTurnByTurnToTheResultScreen() {
		for (Class<? extends Activity> view : VIEWS) {
			Activity game = start(view, "climber", "new");
			for (int i = 0; i < 12; i++) {
				// Within each rung, player 1 answers first and then player 2; both see the same
				// counter and the same level rule as in the one-player game.
				for (int player = 1; player <= 2; player++) {
					int id = Integer.parseInt(text(game, R.id.Button01).substring(1));
					assertEquals("level of question " + (i + 1), i / 2 + 1, id % 6 + 1);
					assertEquals((i + 1) + "/12", text(game, R.id.Button08));
					choose(game, true);
					assertEquals("$" + PRIZES[i], text(game, R.id.Button07));
					Intent next = continueGame(game);
					// The status after player 1's first turn reports currentPlayer 1, both players
					// alive and scores 500 and 0. Back on the game screen the prize reads $0 for
					// player 2's turn.
					if (i == 0 && player == 1) {
						assertStatus(next, 1, 1, 1, 500, 0);
						assertEquals(1, next.getIntExtra("answers_given", -1));
						assertEquals("$0", text(game, R.id.Button07));
					}
					if (i == 11 && player == 2) {
						// After player 2's twelfth answer both players have 1000000 and 12
						// answers. A result returning Home "Yes" finishes the game with the same
						// extra.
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
			// Player 1 is wrong at 1/12 and goes out with $0, alive flags 0 and 1; player 2 then
			// answers the same rung.
			choose(game, false);
			assertEquals("$0", text(game, R.id.Button07));
			assertStatus(continueGame(game), 1, 0, 1, 0, 0);
			assertEquals("1/12", text(game, R.id.Button08));
			choose(game, true);
			continueGame(game);
			// After player 2's turn the game asks whether to go on without player 1; Yes continues
			// with player 2 alone from 2/12.
			clickDialog("Player 1 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_POSITIVE);
			assertEquals("2/12", text(game, R.id.Button08));
			choose(game, true);
			assertEquals("$1,000", text(game, R.id.Button07));
			continueGame(game);
			assertEquals("3/12", text(game, R.id.Button08));
			choose(game, false);
			assertEquals("$1,000", text(game, R.id.Button07));
			// Player 2 answered three questions and got two right; the result counts 2 and keeps
			// 1000 after the wrong third. Player 1's one wrong answer counts 0.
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
			// Player 2's wrong answer at 1/12 gives currentPlayer 2, alive flags 1 and 0, and
			// scores 500 and 0.
			assertStatus(continueGame(game), 2, 1, 0, 500, 0);
			clickDialog("Player 2 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_POSITIVE);
			// Player 1 climbs from 2/12 to 12/12 alone. The last answer ends the game at 1000000
			// against 0, with 12 answers against 0.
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
			// No ends the game at once: the result screen is the next started activity, crediting
			// the survivor with 500 and 1 answer.
			clickDialog("Player 1 has lost.  Do you wish to keep playing?", AlertDialog.BUTTON_NEGATIVE);
			assertResult(shadowOf(game).getNextStartedActivity(), "0", "500", 0, 1);

			// The same case with player 2 out, under fresh user names.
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
			// Player 1 lets the clock run out: after 10 s it reads 20, and after 31 s it reads 0.
			elapse(10);
			assertEquals("20", text(game, R.id.TextView01));
			elapse(21);
			assertEquals("0", text(game, R.id.TextView01));
			assertEquals(View.VISIBLE, game.findViewById(R.id.LinearLayout03).getVisibility());
			assertFalse(answer(game, true).isClickable());
			// The timed-out question counts as played for player 1 but sends no history.
			assertTrue(played("sleeper1" + view.getSimpleName(), question.substring(1)));
			// Player 1 is out with 0, and player 2 gets the same question with its answers
			// clickable and LinearLayout06 shown.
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
			// Player 1 spends Button13 on turn 0 and player 2 spends Button14 on turn 1. Turns 2
			// and 3 check that each player still holds only the other lifeline.
			int[] used = { R.id.Button13, R.id.Button14 };
			for (int turn = 0; turn < 4; turn++) {
				// turn%2 is the player on turn: 0 for player 1, 1 for player 2.
				int player = turn % 2;
				if (turn < 2) {
					assertTrue(game.findViewById(used[player]).isClickable());
					click(game, used[player]);
					assertEquals(2, shownAnswers(game));
					assertFalse(game.findViewById(R.id.Button13).isClickable());
					assertFalse(game.findViewById(R.id.Button14).isClickable());
				} else {
					assertFalse("player " + (player + 1), game.findViewById(used[player]).isClickable());
					assertTrue("player " + (player + 1), game.findViewById(used[1 - player]).isClickable());
				}
				choose(game, true);
				continueGame(game);
				// Player 1's lifeline does not affect player 2: on player 2's first turn Button13
				// is clickable and every answer in ANSWERS is visible.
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
			// Both routes to the second dialog are tried, Button06 and a second back key; after
			// the first back key, No leaves the game running.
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
				// Quitting starts no other screen; the game just finishes with Home "Yes".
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
			// Player 1 answers first so that the flag is raised on player 2's turn.
			choose(game, true);
			continueGame(game);
			String qid = text(game, R.id.Button01).substring(1);
			choose(game, true);
			click(game, R.id.Button11);
			clickDialog("Flag this question as potentially inaccurate? We'll investigate!", AlertDialog.BUTTON_POSITIVE);
			// Flagging moves on to the status screen for player 2 with 500 each. The row is posted
			// under player 2's name and polled until the question id shows up.
			assertStatus(shadowOf(game).getNextStartedActivity(), 2, 1, 1, 500, 500);
			String user = "flagger2" + view.getSimpleName();
			waitFor(() -> !rows(flags(user), "question_id", qid).isEmpty());
		}
	}

	/**
	 * The full prompt text shown to Lite players who have used the free questions; the upgrade
	 * tests match it exactly.
	 */
	private static final String UPGRADE = "You've now answered all of the questions in the free Lite version. Questions will "
			+ "now begin to repeat. Would you like to view upgrade options to receive at least a total of 90 questions?";

	/** Registered with the server (registration_status 1): Yes also clears the played questions, once. */
	@Test
	public void liteOutOfQuestionsUpgradeYesOpensTheUpgradePageAfterTheNextAnswer() throws Exception {
		// Only player 1 has used the 50 Lite questions, and the prompt comes up as the game opens.
		answered("upgrader1GoMillionaireTwoPlayerGameView", 50);
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		database.setRegistrationComplete();
		database.close();
		GoMillionaireTwoPlayerGameView game =
				(GoMillionaireTwoPlayerGameView) start(GoMillionaireTwoPlayerGameView.class, "upgrader", "existing");
		clickDialog(UPGRADE, AlertDialog.BUTTON_POSITIVE);
		// Yes sets upgradePending in the background. No page opens before player 1 answers, and
		// the clock keeps running, from 30 to 25 in 5.5 s.
		waitFor(() -> game.upgradePending);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		elapse(5.5);
		assertEquals("the clock runs", "25", text(game, R.id.TextView01));
		choose(game, true);
		// Player 1's answer opens the rockband_lite store page and is also sent to history.
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().contains("/store.php?productid=rockband_lite"));
		assertEquals(1, history("upgrader1GoMillionaireTwoPlayerGameView").size());
		// Player 2's answer is kept and opens no upgrade page.
		continueGame(game);
		String question = text(game, R.id.Button01).substring(1);
		// Earlier started intents are cleared, so the next check sees only what player 2's answer
		// starts.
		shadowOf(game).clearNextStartedActivities();
		choose(game, true);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertTrue(played("upgrader2GoMillionaireTwoPlayerGameView", question));
	}

	@Test
	public void liteOutOfQuestionsUpgradeNoOpensBonusAndThenResumesTheSameTurn() {
		answered("decliner1GoMillionaireTwoPlayerGameView", 50);
		Activity game = start(GoMillionaireTwoPlayerGameView.class, "decliner", "existing");
		clickDialog(UPGRADE, AlertDialog.BUTTON_NEGATIVE);
		// No opens Bonus for player 1, named in user_name. A cancelled Bonus returns to player 1's
		// turn, with the clock at 25 after 6 s and the answer scored as normal.
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		assertEquals("decliner1GoMillionaireTwoPlayerGameView", bonus.intent.getStringExtra("user_name"));
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		elapse(6);
		assertEquals("25", text(game, R.id.TextView01));
		choose(game, true);
		assertStatus(continueGame(game), 1, 1, 1, 500, 0);
	}

	/** Player 1 has answered 49 of the 50 Lite questions: the prompt comes at 2/12 on player 1's turn, not again on player 2's. */
	@Test
	public void liteOutOfQuestionsPromptComesOnPlayerOnesTurnOnly() {
		// Player 1 is added before 49 answers are stored, which leaves one unplayed question.
		addPlayer("once1GoMillionaireTwoPlayerGameView", 0);
		answered("once1GoMillionaireTwoPlayerGameView", 49);
		Activity game = start(GoMillionaireTwoPlayerGameView.class, "once", "existing");
		// Two turns at 1/12, one per player, use up player 1's last free question.
		for (int turn = 0; turn < 2; turn++) {
			choose(game, true);
			continueGame(game);
		}
		assertEquals("2/12", text(game, R.id.Button08));
		clickDialog(UPGRADE, AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		choose(game, true);
		// Player 1's 2/12 answer is scored as normal: 1000 against 500.
		assertStatus(continueGame(game), 1, 1, 1, 1000, 500);
		// Player 2's turn brings no new prompt, and the clock runs on.
		assertFalse("offered again on player 2's turn", dialog().isShowing());
		elapse(6);
		assertEquals("25", text(game, R.id.TextView01));
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		// A count of 1 means only player 1's answer given after the prompt is counted, not the 50
		// before it.
		assertEquals(1, database.getCompleteQuestionCount("once1GoMillionaireTwoPlayerGameView"));
		database.close();
	}

	@Test
	public void paidOutOfQuestionsOffersBonusToAnUnregisteredPlayerAndThenResumesTheSameTurn() {
		answered("exhausted1GoMillionaireTwoPlayerGameViewPaid", 50);
		Activity game = start(GoMillionaireTwoPlayerGameViewPaid.class, "exhausted", "existing");
		// Paid shows a plain notice instead of the upgrade offer. OK leads to Bonus with
		// refresh_db false; the extra defaults to true so that a missing one fails.
		clickDialog("All 50 Rock Bands questions have been used. Questions now will be repeated.", AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult bonus = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		assertFalse(bonus.intent.getBooleanExtra("refresh_db", true));
		shadowOf(game).receiveResult(bonus.intent, Activity.RESULT_CANCELED, null);
		idle();
		elapse(6);
		assertEquals("25", text(game, R.id.TextView01));
		choose(game, true);
		assertStatus(continueGame(game), 1, 1, 1, 500, 0);
	}

	@Test
	public void runningOutOfQuestionsFreesBothPlayersForTheirNextGame() {
		for (Class<? extends Activity> view : VIEWS) {
			// Only player 2 has used all 50 questions; the first game shows a prompt mentioning
			// repeats.
			answered("spent2" + view.getSimpleName(), 50);
			start(view, "spent", "existing");
			AlertDialog prompt = dialog();
			assertTrue(message(prompt).contains("repeat"));
			// A second game shows no new dialog, because the latest dialog is still the first
			// prompt, so the questions were freed by the first game.
			start(view, "spent", "existing");
			assertSame(view.getSimpleName() + ": the next game has fresh questions", prompt, dialog());
		}
	}

	@Test
	public void timerMusicPlaysOnlyWhenTheMusicSettingIsOn() {
		List<MediaPlayer> players = new ArrayList<>();
		// Any data source gets empty media info so Robolectric's MediaPlayer accepts it, and each
		// created player is collected for the check.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		for (Class<? extends Activity> view : VIEWS) {
			for (int music = 0; music <= 1; music++) {
				TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
				database.openDatabase();
				GameSettings settings = database.getSettings();
				// updateSettings takes the fourth setting last, so passing fifth, sixth and fourth
				// keeps those unchanged while the second setting becomes music.
				database.updateSettings(settings.first, music, settings.third, settings.fifth, settings.sixth, settings.fourth);
				database.close();
				players.clear();
				start(view, "listener" + music, "new");
				elapse(1);
				// After a second of play, a looping player exists only when music is 1.
				assertEquals(view.getSimpleName() + ", music " + music, music == 1, players.stream().anyMatch(MediaPlayer::isLooping));
			}
		}
	}
}
