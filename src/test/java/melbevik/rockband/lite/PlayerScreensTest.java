/*
 * Tests the player's path from MainMenu through each game's TriviaFunSubMenu, the one- and
 * two-player name screens, the game views and the result screens, checking the intent handed on at
 * each step. Names are checked against both GameServer and the local TriviaDatabase: accepted ones
 * become verified local users, and refused ones leave no local user. playToTheResult drives a game
 * with the first answer each turn until the result screen is requested, then passes results back
 * so the name screen either starts the game again or goes home. A known device id is stored before
 * every test.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import gameserver.GameServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** From MainMenu down, as a player goes: a game's sub-menu, the name screens, the game, its result and back. */
@RunWith(AppTestRunner.class)
public class PlayerScreensTest {
	/**
	 * TITLES, MENU_BUTTONS, ONE and TWO are all indexed by game 0 to 3 in the same order.
	 */
	private static final String[] TITLES = { "Trivia Fun", "Bet Big", "Go Fast", "Go Millionaire" };
	private static final int[] MENU_BUTTONS = { R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04 };
	private static final Class<?>[] ONE = { OnePlayerGameView.class, BetBigOnePlayerGameView.class,
			GoFastOnePlayerGameView.class, GoMillionaireOnePlayerGameView.class };
	private static final Class<?>[] TWO = { TwoPlayerGameView.class, BetBigTwoPlayerGameView.class,
			GoFastTwoPlayerGameView.class, GoMillionaireTwoPlayerGameView.class };
	/**
	 * Set by subMenu(int) and kept for tests that need the controller's lifecycle or the intent
	 * the menu started.
	 */
	private ActivityController<TriviaFunSubMenu> subMenu;
	private Intent subMenuIntent;

	/** This device's id, as DeviceIdManager stored it at the app's first start. */
	@Before
	public void storedDeviceId() {
		// commit writes synchronously, so the screens built afterwards read this id.
		RuntimeEnvironment.getApplication().getSharedPreferences("device_id.xml", Activity.MODE_PRIVATE).edit()
				.putString("device_id", "phone-of-PlayerScreensTest").commit();
	}

	/** MainMenu as the host starts it, then the menu button of game i. */
	private TriviaFunSubMenu subMenu(int game) {
		MainMenu menu = mainMenu();
		click(menu, MENU_BUTTONS[game]);
		// The number game + 1 follows the menu buttons 1 to 4.
		subMenuIntent = started(menu, TriviaFunSubMenu.class, game + 1);
		subMenu = Robolectric.buildActivity(TriviaFunSubMenu.class, subMenuIntent).setup();
		// Runs posted UI work before the title is read.
		idle();
		assertEquals(TITLES[game], text(subMenu.get(), R.id.TextView01));
		return subMenu.get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Types the name, presses Start and waits for the login thread to close its progress dialog. */
	private static void login(TriviaFunOnePlayer screen, String name) {
		type(screen, R.id.EditText01, name);
		click(screen, R.id.Button02);
		// The login check runs off the UI thread, so this polls the screen's progressDialog until
		// it closes.
		waitFor(() -> !screen.progressDialog.isShowing());
	}

	private static String localUser(String name) {
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.openDatabase();
		// Three states: no such user, a user isVerified reports false, or one it reports true.
		String state = database.userExists(name) ? database.isVerified(name) ? "verified" : "unverified" : "none";
		database.close();
		return state;
	}

	/**
	 * Plays with the first answer each time (on two players, going on past the turn dialogs and a
	 * player's loss) up to the result screen, leaves that by Play Again: the game's answer.
	 */
	private static Intent playToTheResult(Class<? extends Activity> view, Intent intent, Class<?> resultScreen) {
		Activity game = open(view, intent);
		IntentForResult next = null;
		// At most 60 turns. The loop ends as soon as the game starts a screen for a result other
		// than the prize ladder.
		for (int turn = 0; next == null && turn < 60; turn++) {
			if (view.getSimpleName().startsWith("BetBig")) {
				click(game, R.id.Button12); // the smallest stake
			}
			click(game, R.id.Button02);
			click(game, R.id.Button10);
			next = shadowOf(game).getNextStartedActivityForResult();
			// Cancelling the ladder screen returns the game to its next question.
			if (next != null && next.requestCode == 9) { // Go Millionaire's prize ladder between questions
				shadowOf(game).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
				idle();
				next = null;
			}
			// In two-player games a dialog between turns or after a loss holds the game; accepting
			// it may start the result screen.
			if (next == null && resultScreen == TwoPlayerGameResult.class && dialog().isShowing()) {
				press(AlertDialog.BUTTON_POSITIVE);
				next = shadowOf(game).getNextStartedActivityForResult();
			}
		}
		assertEquals(resultScreen.getName(), next.intent.getComponent().getClassName());
		Activity result = open(resultScreen.asSubclass(Activity.class), next.intent);
		// Button06 is Play Again. The wait covers both outcomes: the result screen finishing at
		// once, or first starting Bonus.
		click(result, R.id.Button06);
		waitFor(() -> result.isFinishing() || shadowOf(result).peekNextStartedActivityForResult() != null);
		IntentForResult bonus = shadowOf(result).getNextStartedActivityForResult();
		if (bonus != null) { // a player's second game offers the Bonus screen first
			assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
			shadowOf(result).receiveResult(bonus.intent, Activity.RESULT_OK, null);
		}
		// The game receives the result screen's answer and must finish, passing its own result up;
		// that result is what callers check for "play again".
		shadowOf(game).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(result).getResultIntent());
		assertTrue(game.isFinishing());
		return shadowOf(game).getResultIntent();
	}

	@Test
	public void eachGameStartsForANewPlayerAndPlayAgainOrHomeComeBack() {
		for (int game = 0; game < 4; game++) {
			TriviaFunSubMenu menu = subMenu(game);
			click(menu, R.id.Button01);
			Intent loginIntent = started(menu, TriviaFunOnePlayer.class, 1);
			assertEquals(TITLES[game], loginIntent.getStringExtra("title"));
			TriviaFunOnePlayer login = open(TriviaFunOnePlayer.class, loginIntent);
			assertEquals(TITLES[game], text(login, R.id.TextView01));
			// RadioButton01 is checked only on the first pass, because later passes find the
			// player saved by the pass before.
			assertEquals(game == 0, ((RadioButton) login.findViewById(R.id.RadioButton01)).isChecked());
			click(login, R.id.RadioButton01);
			// "SixteenChars" (12 characters) plus the game digit and three digits gives 16
			// characters, the longest accepted length.
			String name = String.format("SixteenChars%d%03d", game, System.nanoTime() % 1000);
			login(login, name);
			Intent gameIntent = started(login, ONE[game], 1);
			assertEquals(name, gameIntent.getStringExtra("user"));
			assertEquals(TITLES[game], gameIntent.getStringExtra("title"));
			assertEquals("new", gameIntent.getStringExtra("user_status"));
			assertTrue(gameIntent.getStringExtra("gameid").matches("\\d{14}"));
			assertEquals("verified", localUser(name));
			// Server registration runs in the background, so this waits until GameServer lists the
			// name as user1 of a default-user row.
			waitFor(() -> GameServer.defaultUsers().stream().anyMatch(row -> name.equals(row.get("user1"))));

			Intent back = playToTheResult(ONE[game].asSubclass(Activity.class), gameIntent, OnePlayerGameResult.class);
			assertEquals("play again", back.getStringExtra("Home"));
			// Feeding back "play again" makes the name screen restart the same game, now with
			// user_status "existing".
			shadowOf(login).receiveResult(gameIntent, Activity.RESULT_OK, back);
			Intent again = started(login, ONE[game], 1);
			assertEquals(name, again.getStringExtra("user"));
			assertEquals("existing", again.getStringExtra("user_status"));
			// Home "Yes" closes the name screen, and through its result the sub-menu too.
			shadowOf(login).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("Home", "Yes"));
			assertTrue(login.isFinishing());
			shadowOf(menu).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
			assertTrue(menu.isFinishing());

			// Next time the player is offered as the existing user.
			TriviaFunOnePlayer next = open(TriviaFunOnePlayer.class, loginIntent);
			// Reopened, the screen selects the saved player and hides the name field. Button01
			// leaves with Home "No".
			assertTrue(((RadioButton) next.findViewById(R.id.RadioButton02)).isChecked());
			assertEquals(name, ((Spinner) next.findViewById(R.id.Spinner01)).getSelectedItem());
			assertEquals(View.GONE, next.findViewById(R.id.EditText01).getVisibility());
			click(next, R.id.Button01);
			assertTrue(next.isFinishing());
			assertEquals("No", shadowOf(next).getResultIntent().getStringExtra("Home"));
		}
	}

	@Test
	public void rejectedNamesAreExplainedAndAnEmptyOneGetsAGeneratedName() throws Exception {
		String taken = unique("Taken");
		// Registered by another phone, so this device must be refused the name.
		assertEquals("save", post("saveuserinfo.php", "user_id", taken, "phone_id", "another-phone", "plateform_version", "Android"));
		TriviaFunSubMenu menu = subMenu(0);
		click(menu, R.id.Button01);
		TriviaFunOnePlayer login = open(TriviaFunOnePlayer.class, started(menu, TriviaFunOnePlayer.class, 1));
		// Each row holds a name and the exact message expected. The dialog's title repeats the
		// refused name.
		String[][] rejected = { { "Mr Stupid", "Login name is invalid or may be inappropriate.  Please try another name." },
				{ "Seventeen letters", "Please enter a login of 16 characters or less." },
				{ taken, "The entered name already exists on global database. Please enter another name." } };
		for (String[] name : rejected) {
			login(login, name[0]);
			assertEquals(name[1], message());
			assertEquals(name[0], shadowOf(dialog()).getTitle().toString());
			assertNull(shadowOf(login).getNextStartedActivityForResult());
			press(AlertDialog.BUTTON_POSITIVE);
			// A refused name is never stored locally.
			assertEquals("none", localUser(name[0]));
		}
		// Nor is the taken name recorded on the server as this device's default user.
		assertFalse(GameServer.defaultUsers().stream().anyMatch(row -> taken.equals(row.get("user1"))));

		// An empty name yields a generated TriviaUser plus six digits, offered as the dialog
		// title. Accepting starts the game with it as a new, verified user.
		login(login, "");
		String generated = shadowOf(dialog()).getTitle().toString();
		assertTrue(generated, generated.matches("TriviaUser\\d{6}"));
		assertEquals("You must enter a unique user name.\nUse the user name generated above?", message());
		assertNull(shadowOf(login).getNextStartedActivityForResult());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent game = started(login, OnePlayerGameView.class, 1);
		assertEquals(generated, game.getStringExtra("user"));
		assertEquals("new", game.getStringExtra("user_status"));
		assertEquals("verified", localUser(generated));
	}

	@Test
	public void twoPlayersNameThemselvesOrPickAnExistingPlayerAndPlay() {
		String known = unique("Known");
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		for (int game = 0; game < 4; game++) {
			TriviaFunSubMenu menu = subMenu(game);
			// known is inserted once, before the first name screen opens, and every pass expects
			// it at spinner position 0.
			if (game == 0) { // a player of an earlier game on this device
				database.openDatabase();
				database.insertUser(known, "yes");
				database.close();
			}
			click(menu, R.id.Button02);
			Intent loginIntent = started(menu, TriviaFunTwoPlayer.class, 2);
			TriviaFunTwoPlayer login = open(TriviaFunTwoPlayer.class, loginIntent);
			assertEquals(TITLES[game], text(login, R.id.TextView01));
			String second = unique("Second" + game);
			// RadioButton02 picks a saved player for player 1, and RadioButton03 a typed name for
			// player 2.
			click(login, R.id.RadioButton02);
			((Spinner) login.findViewById(R.id.Spinner01)).setSelection(0);
			click(login, R.id.RadioButton03);
			type(login, R.id.EditText02, second);
			start(login);
			Intent gameIntent = started(login, TWO[game], 1);
			assertEquals(known, gameIntent.getStringExtra("user1"));
			assertEquals(second, gameIntent.getStringExtra("user2"));
			assertEquals("existing", gameIntent.getStringExtra("user_status1"));
			assertEquals("new", gameIntent.getStringExtra("user_status2"));
			assertEquals(TITLES[game], gameIntent.getStringExtra("title"));
			assertEquals("verified", localUser(second));

			Intent back = playToTheResult(TWO[game].asSubclass(Activity.class), gameIntent, TwoPlayerGameResult.class);
			assertEquals("play again", back.getStringExtra("Home"));
			shadowOf(login).receiveResult(gameIntent, Activity.RESULT_OK, back);
			Intent again = started(login, TWO[game], 1);
			// After one game the second player is also "existing".
			assertEquals("existing", again.getStringExtra("user_status2"));
			shadowOf(login).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("Home", "Yes"));
			shadowOf(menu).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
			assertTrue(menu.isFinishing());
		}
	}

	private static void start(TriviaFunTwoPlayer screen) {
		click(screen, R.id.Button02);
		// The check runs in the background; this waits for the screen's own dialog field to close.
		waitFor(() -> !screen.dialog.isShowing());
	}

	@Test
	public void twoPlayersLeftBlankAreOfferedGeneratedNamesAndTheOtherNameIsStillChecked() {
		TriviaFunSubMenu menu = subMenu(0);
		click(menu, R.id.Button02);
		TriviaFunTwoPlayer login = open(TriviaFunTwoPlayer.class, started(menu, TriviaFunTwoPlayer.class, 2));
		// Player 1 left blank and player 2 too long: first comes the generated-name offer for
		// player 1, and accepting it fills EditText01.
		type(login, R.id.EditText02, "Seventeen letters");
		start(login);
		assertEquals("You must enter a unique user name.\nUse the user name generated above?", message());
		String generated = shadowOf(dialog()).getTitle().toString();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(generated, text(login, R.id.EditText01));
		// Then player 2's length error, titled with that name, and no game starts.
		assertEquals("Seventeen letters", shadowOf(dialog()).getTitle().toString());
		assertEquals("Please enter a login of 16 characters or less.", message());
		assertNull(shadowOf(login).getNextStartedActivityForResult());
		press(AlertDialog.BUTTON_POSITIVE);

		type(login, R.id.EditText01, "");
		type(login, R.id.EditText02, "");
		start(login);
		// With both blank, one dialog offers two generated names, one per title line.
		String[] names = shadowOf(dialog()).getTitle().toString().split("\n");
		press(AlertDialog.BUTTON_POSITIVE);
		Intent game = started(login, TwoPlayerGameView.class, 1);
		assertTrue(names[0].matches("TriviaUser\\d{6}") && names[1].matches("TriviaUser\\d{6}"));
		assertEquals(names[0], game.getStringExtra("user1"));
		assertEquals(names[1], game.getStringExtra("user2"));
	}

	@Test
	public void twoPlayersTypingANameTakenByAnotherPhoneAreRefusedAPlayerPickedFromTheListGoesOn() throws Exception {
		String taken = unique("Taken"), other = unique("Other"), picked = unique("Picked"), free = unique("Free");
		for (String name : new String[] { taken, other, picked }) {
			assertEquals("save", post("saveuserinfo.php", "user_id", name, "phone_id", "another-phone", "plateform_version", "Android"));
		}
		TriviaFunSubMenu menu = subMenu(0);
		TriviaDatabase database = new TriviaDatabase(menu);
		database.openDatabase();
		database.insertUser(picked, "no"); // played here before, not yet synced
		database.close();
		click(menu, R.id.Button02);
		TriviaFunTwoPlayer login = open(TriviaFunTwoPlayer.class, started(menu, TriviaFunTwoPlayer.class, 2));
		// Each row holds player 1, player 2 and the title naming who is refused. taken and other
		// both belong to another phone.
		String[][] refused = { { taken, free, "Player 1" }, { free, taken, "Player 2" }, { taken, other, "Player 1 & Player 2" } };
		for (String[] names : refused) {
			type(login, R.id.EditText01, names[0]);
			type(login, R.id.EditText02, names[1]);
			start(login);
			assertEquals(names[2], shadowOf(dialog()).getTitle().toString());
			assertTrue(message().contains("already exist"));
			assertNull(shadowOf(login).getNextStartedActivityForResult());
			press(AlertDialog.BUTTON_POSITIVE);
			// Neither name is stored locally after a refusal.
			assertEquals("none", localUser(names[0]));
			assertEquals("none", localUser(names[1]));
		}

		click(login, R.id.RadioButton02);
		((Spinner) login.findViewById(R.id.Spinner01)).setSelection(java.util.Arrays.asList(login.savedNames).indexOf(picked));
		type(login, R.id.EditText02, free);
		start(login);
		Intent game = started(login, TwoPlayerGameView.class, 1);
		assertEquals(picked, game.getStringExtra("user1"));
		assertEquals("existing", game.getStringExtra("user_status1"));
		assertEquals(free, game.getStringExtra("user2"));
	}

	@Test
	public void theTopScoreIsSharedOnceAGameHasBeenPlayed() {
		// Game 3 is Go Millionaire.
		TriviaFunSubMenu menu = subMenu(3);
		for (int id : new int[] { R.id.Button03, R.id.Button04, R.id.Button05 }) {
			click(menu, id);
			// Before any game is recorded, each share button only shows this message and starts
			// nothing.
			assertTrue(message().startsWith("Please complete at least one game before sending your top score to "));
			assertNull(shadowOf(menu).getNextStartedActivityForResult());
		}
		// What a game leaves behind: its player as the default user, the result screen's scores.
		String name = unique("Sharer");
		TriviaDatabase database = new TriviaDatabase(menu);
		database.openDatabase();
		database.updateDefaultUser1(name);
		database.insertScore(name, "250000", "20240101120000", "Go Millionaire");
		database.insertScore(name, "32000", "20240101120500", "Go Millionaire");
		database.insertScore(name, "70", "20240101121000", "Trivia Fun");
		database.close();
		// The sub-menu is paused and resumed so it picks up the rows written while it was open.
		subMenu.pause().resume();

		click(menu, R.id.Button03);
		Intent facebook = started(menu, Facebook.class, 3);
		assertEquals("facebook", facebook.getStringExtra("which_challenge"));
		// The higher Go Millionaire score, 250000 over 32000, is shared, and the Trivia Fun 70 is
		// not.
		assertEquals("250000", facebook.getStringExtra("score"));
		assertEquals("Go Millionaire", facebook.getStringExtra("title"));
		assertEquals("Rock Band Trivia Lite", facebook.getStringExtra("app_title"));
		click(menu, R.id.Button04);
		assertEquals("myspace", started(menu, Facebook.class, 4).getStringExtra("which_challenge"));
		click(menu, R.id.Button05);
		Intent mail = shadowOf(menu).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Ready for a trivia challenge?", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The prize appears as $250,000, the stored 250000 with thousands separators.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(name + " Challenges You!\nI played Rock Band Trivia Lite"
				+ " on the Android and won $250,000 in the Go Millionaire game."));

		// On Trivia Fun's sub-menu the mail quotes the 70 as "scored" rather than "won".
		click(subMenu(0), R.id.Button05);
		mail = shadowOf(subMenu.get()).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("scored 70 in the Trivia Fun game."));
		// Button06 closes the sub-menu.
		click(subMenu.get(), R.id.Button06);
		assertTrue(subMenu.get().isFinishing());
	}
}
