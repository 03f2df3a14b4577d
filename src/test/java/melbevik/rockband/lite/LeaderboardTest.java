/*
 * Tests the leaderboard screens by driving them the way the app does. Each test puts scores in the
 * local TriviaDatabase, either directly or by playing through OnePlayerGameResult, and on
 * GameServer through save_score.php posts. It selects the game with updateLeaderboard, opens
 * LeaderBoard with the intent MainMenu starts, and builds the tab's screen from the intent held in
 * the TabHost spec. The setup builds MainMenu and accepts its EULA before any test runs, so the
 * database is in place first. Screens load on threads named MagentoBackground, and settle waits
 * for them and idles the UI loop before any row or dialog is read.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import gameserver.GameServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The leaderboard as MainMenu's Button05 opens it: the Local tab (ScoreList) over scoretable and
 * the Global tab (GlobalScoreList) over the server stand-in, with scores the app itself stored.
 */
@RunWith(AppTestRunner.class)
public class LeaderboardTest {
	/**
	 * Compared with equals against the shown dialog, so the text must match the app's string
	 * exactly.
	 */
	private static final String NOT_FOUND = "User was not found on Leader Board.";
	/**
	 * The two spaces after "loaded." are part of the expected text.
	 */
	private static final String OFFLINE = "Top scores cannot be loaded.  There's currently no Internet connection.";
	private Application app;
	private MainMenu menu;
	/**
	 * Opened and closed around each use in this class, so a screen built afterwards reads
	 * committed rows.
	 */
	private TriviaDatabase database;

	@Before
	public void startMainMenu() {
		app = RuntimeEnvironment.getApplication();
		menu = mainMenu(); // database, background, questions
		press(DialogInterface.BUTTON_POSITIVE); // EULA
		database = new TriviaDatabase(app);
	}

	// ---- the app's own ways in and out ----

	/** The intent MainMenu's Button05 starts LeaderBoard with. */
	private Intent menuIntent() {
		// getNextStartedActivity consumes the started intent, so each call clicks Button05 again
		// to get a fresh one.
		menu.findViewById(R.id.Button05).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Opens LeaderBoard from the menu, then the tab's screen with the intent LeaderBoard gave it. */
	private <T extends Activity> ActivityController<T> openTab(String tag, Class<T> screen) {
		// setup() takes LeaderBoard through create, start and resume, so its TabHost specs exist
		// before they are read.
		LeaderBoard board = Robolectric.buildActivity(LeaderBoard.class, menuIntent()).setup().get();
		TabHost tabHost = board.getTabHost();
		// Each tab's content is an intent, so its extras (title, user) are exactly the ones
		// LeaderBoard passes.
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> tab = Robolectric.buildActivity(screen, intent).setup();
		// Without this wait, the rows the screen loads on its background thread would not be there
		// yet.
		settle();
		return tab;
	}

	/** A local score, stored as the result screens store it (under the display title). */
	private void storeLocal(String user, String score, String title) {
		database.openDatabase();
		// The game id is built from the user alone. The title is the spaced display form ("Go
		// Fast"), while updateLeaderboard and getGameType use the joined form ("GoFast").
		database.insertScore(user, score, "g-" + user, title);
		database.close();
	}

	/** A one-player game ends: OnePlayerGameResult stores the score and posts it to save_score.php. */
	private void play(String user, String score, String title) {
		addPlayer(user, 0);
		Intent intent = new Intent(app, OnePlayerGameResult.class).putExtra("score", score).putExtra("title", title)
				.putExtra("user", user).putExtra("gameid", "20240101120000");
		Robolectric.buildActivity(OnePlayerGameResult.class, intent).setup();
		// The post is sent off the UI thread, so this polls GameServer until a row with this
		// player and this score appears. Matching the score as well keeps a second game by the
		// same player from satisfying the wait early.
		waitFor(() -> GameServer.scores().stream().anyMatch(row -> user.equals(row.get("playerid")) && score.equals(row.get("scores"))));
	}

	/** Another device's player's score, posted the way ScoreSubmitThread posts one. */
	private void postScore(String gameMode, String player, String score) throws Exception {
		// Uses the same fields as the app's post: apptopic is the lite product id, gamemode the
		// joined game name, and datetime_iphone the current time as yyyy-MM-dd HH:mm:ss.
		post("save_score.php", "apptopic", app.getString(R.string.product_id_lite), "gamemode", gameMode, "playerid", player,
				"scores", score, "phoneid", "test-device", "datetime_iphone", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private int serverRows(String gameMode) {
		// Read back from the server rather than assumed, because the paging checks compare against
		// it with min and >= instead of a fixed count.
		return Screens.rows(GameServer.scores(), "gamemode", gameMode).size();
	}

	/** Story: picks a name in UserList and returns to the tab, stopped and restarted as on a device. */
	private void pickInStory(ActivityController<? extends Activity> tab, String name) {
		Activity screen = tab.get();
		// Button08 is the Story button, which starts UserList to pick a player.
		screen.findViewById(R.id.Button08).performClick();
		Intent story = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserList.class.getName(), story.getComponent().getClassName());
		// The order follows a device: pause and stop before UserList opens, then restart, deliver
		// the result and resume. The result therefore arrives while the tab is restarted but not
		// yet resumed.
		tab.pause().stop();
		UserList userList = Robolectric.buildActivity(UserList.class, story).setup().get();
		ListView users = userList.getListView();
		// Finds the row by rendering each adapter view and comparing its user_name text, so the
		// name must be listed or the scan runs past the end.
		int at = 0;
		while (!name.equals(((TextView) users.getAdapter().getView(at, null, users).findViewById(R.id.user_name)).getText().toString())) {
			at++;
		}
		// The item click sets UserList's result intent, which is then handed to the tab as its
		// onActivityResult data.
		shadowOf(users).performItemClick(at);
		tab.restart();
		shadowOf(screen).receiveResult(story, Activity.RESULT_OK, shadowOf(userList).getResultIntent());
		tab.resume();
		settle();
	}

	/** Waits (bounded) for the app's loader threads, running what they post to the UI thread. */
	private void settle() {
		// Bounded at 15 seconds, so a loader that never ends stops the wait and the assertions
		// then see whatever has arrived.
		long deadline = System.currentTimeMillis() + 15000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < deadline) {
			// Runs before the thread check so callbacks the loaders posted get executed. busy is
			// rebuilt from false on every pass.
			idle();
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Only threads named MagentoBackground are waited for. Other threads the app
				// starts do not keep the loop going.
				busy |= thread.isAlive() && thread.getName().equals("MagentoBackground");
			}
			Thread.yield();
		}
		// One more idle after the loaders have ended runs whatever they posted just before
		// finishing.
		idle();
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		settle();
	}

	/** The rows as the screen shows them: "rank. name=score". */
	private List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.scorelistview);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// nametext carries the rank and name, so a row reads for example "1. mo=100".
			rows.add(((TextView) row.findViewById(R.id.nametext)).getText() + "=" + ((TextView) row.findViewById(R.id.scoretext)).getText());
		}
		return rows;
	}

	private boolean moreShown(Activity screen) {
		// Button06 is the More button that appends the next page.
		return screen.findViewById(R.id.Button06).getVisibility() == View.VISIBLE;
	}

	private String dialogMessage() {
		AlertDialog dialog = dialog();
		// Returns null both when no dialog exists and when it was dismissed, so tests can assert
		// that no message appeared.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	private void pressOk() {
		// Needs a current dialog. settle lets any load started by OK finish before the caller
		// reads rows.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	// ---- Local tab ----

	@Test
	public void localTabRanksTheScoresOfTheMenuGame() {
		// Three Bet Big scores and one Trivia Fun score. lana's two scores both count, so the
		// ranking is per score, not per player.
		play("lana", "90", "Bet Big");
		play("mo", "100", "Bet Big");
		play("lana", "70", "Bet Big");
		play("zed", "50", "Trivia Fun");
		database.openDatabase();
		// Makes Bet Big the game Button05 opens on, and the tab title comes out in its spaced form
		// "Bet Big".
		database.updateLeaderboard("local", "BetBig");
		database.close();

		LeaderBoard board = Robolectric.buildActivity(LeaderBoard.class, menuIntent()).setup().get();
		TabHost tabHost = board.getTabHost();
		assertEquals("local", tabHost.getCurrentTabTag());
		assertEquals("Global", shadowOf(shadowOf(tabHost).getSpecByTag("global")).getIndicatorLabel());
		Intent local = shadowOf(shadowOf(tabHost).getSpecByTag("local")).getContentAsIntent();
		// The local tab's intent carries both the title and a user, here lana rather than zed,
		// whose Trivia Fun game came last.
		assertEquals("Bet Big lana", local.getStringExtra("title") + " " + local.getStringExtra("user"));

		ScoreList scores = Robolectric.buildActivity(ScoreList.class, local).setup().get();
		settle();
		// Sorted by score descending: mo 100, lana 90, lana 70. zed's 50 belongs to Trivia Fun and
		// is left out.
		assertEquals(List.of("1. mo=100", "2. lana=90", "3. lana=70"), rows(scores));
		assertFalse(scores.progressDialog.isShowing());
	}

	@Test
	public void localGameButtonsSwitchTheGameAndTheMenuRemembersIt() {
		storeLocal("gil", "300", "Go Fast");
		storeLocal("hal", "20", "Trivia Fun");
		Activity scores = openTab("local", ScoreList.class).get();
		// No updateLeaderboard call, so the tab opens on Trivia Fun and shows only hal.
		assertEquals(List.of("1. hal=20"), rows(scores));

		// Button03 switches to Go Fast and stores the choice: getGameType returns GoFast, and the
		// next menu intent's title is "Go Fast".
		click(scores, R.id.Button03);
		assertEquals(List.of("1. gil=300"), rows(scores));
		database.openDatabase();
		assertEquals("GoFast", database.getGameType());
		database.close();
		assertEquals("Go Fast", menuIntent().getStringExtra("title"));

		// Button04 selects a game with no stored scores, so the list is empty. Button05 then
		// closes the screen.
		click(scores, R.id.Button04);
		assertEquals(List.of(), rows(scores));
		click(scores, R.id.Button05);
		assertTrue(scores.isFinishing());
	}

	@Test
	public void localTabIsEmptyAfterTheScoresAreReset() {
		storeLocal("ivy", "40", "Trivia Fun");
		// what Setting's reset (ResetDbClickListener) does
		database.openDatabase();
		database.deleteAllNonRepeatQuestions();
		// Both question and score tables are cleared, so no row of any game remains.
		database.deleteScores();
		database.close();
		ScoreList scores = openTab("local", ScoreList.class).get();
		assertEquals(List.of(), rows(scores));
		// An empty result must still close the progress dialog.
		assertFalse(scores.progressDialog.isShowing());
	}

	// ---- Global tab ----

	@Test
	public void globalTabShowsTheTopTenAndPagesWithMore() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// the server sends a name with "]]>" in two CDATA sections, so the parser hands it over in two pieces
			postScore("GoFast", i == 3 ? "Rock & Roll" : i == 5 ? "Rock ]]> Roll" : "fast" + i, "" + (9000000000L - i));
		}
		database.openDatabase();
		database.updateLeaderboard("global", "GoFast");
		database.close();
		int total = serverRows("GoFast");

		Activity global = openTab("global", GlobalScoreList.class).get();
		List<String> top = rows(global);
		// With twelve rows posted, the first page shows ten and More stays visible.
		assertEquals(10, top.size());
		assertEquals("1. fast1=8999999999", top.get(0));
		assertEquals("3. Rock & Roll=8999999997", top.get(2));
		assertEquals("5. Rock ]]> Roll=8999999995", top.get(4));
		assertTrue(moreShown(global));

		// More appends the next page. The first ten rows are unchanged, and fast12 comes twelfth
		// with 9000000000 - 12 = 8999999988.
		click(global, R.id.Button06);
		List<String> paged = rows(global);
		assertEquals(Math.min(20, total), paged.size());
		assertEquals(top, paged.subList(0, 10));
		assertEquals("12. fast12=8999999988", paged.get(11));
		// More remains only while the server holds at least 20 rows for this mode.
		assertEquals(total >= 20, moreShown(global));
	}

	@Test
	public void storyFindsTheUsersOwnGlobalRank() throws Exception {
		for (int i = 1; i <= 20; i++) {
			// big12 is skipped so that finn's 7999999988 (8000000000 - 12) lands exactly at rank
			// 12.
			if (i != 12) {
				postScore("BetBig", "big" + i, "" + (8000000000L - i));
			}
		}
		// ann only has a Trivia Fun score; finn is the one Bet Big player from this device.
		play("ann", "30", "Trivia Fun");
		play("finn", "7999999988", "Bet Big");
		database.openDatabase();
		database.updateLeaderboard("global", "BetBig");
		database.close();

		ActivityController<GlobalScoreList> tab = openTab("global", GlobalScoreList.class);
		// Before Story is used, the list starts at rank 1.
		assertEquals("1. big1=7999999999", rows(tab.get()).get(0));

		pickInStory(tab, "finn");
		List<String> around = rows(tab.get());
		// Story shows the nine ranks 8 to 16 around finn's rank 12. More is hidden in this view
		// and no message is shown.
		assertEquals(9, around.size());
		assertTrue(around.contains("12. finn=7999999988"));
		assertEquals("8. big8=7999999992", around.get(0));
		assertFalse(moreShown(tab.get()));
		assertNull(dialogMessage());
	}

	@Test
	public void storyPlayerWithoutAScoreInTheGameSeesTheTopList() {
		// una has a Trivia Fun score on the server. vic has only a local Go Fast score, so picking
		// vic finds nothing in Trivia Fun.
		play("una", "60", "Trivia Fun");
		storeLocal("vic", "10", "Go Fast");
		database.openDatabase();
		database.updateLeaderboard("global", "TriviaFun");
		database.close();
		ActivityController<GlobalScoreList> tab = openTab("global", GlobalScoreList.class);
		assertFalse(moreShown(tab.get())); // the rows around una

		pickInStory(tab, "vic");
		assertNull(dialogMessage());
		// Unlike the NOT_FOUND case below, the fallback to the top list comes with no message.
		assertTrue(rows(tab.get()).get(0).startsWith("1. ")); // the top list
	}

	@Test
	public void userMissingFromTheServerIsReportedThenTheTopListComesBack() throws Exception {
		// Ten Go Millionaire rows, none of them nina's. nina exists only locally, as a stored user
		// with one local score.
		for (int i = 1; i <= 10; i++) {
			postScore("GoMillionaire", "mill" + i, "" + (7000000000L - i));
		}
		storeLocal("nina", "5", "Go Millionaire");
		database.openDatabase();
		database.insertUser("nina", "0");
		database.updateLeaderboard("global", "GoMillionaire");
		database.close();

		// first open looks the menu's user up: an empty reply, no message
		ActivityController<GlobalScoreList> tab = openTab("global", GlobalScoreList.class);
		assertEquals(List.of(), rows(tab.get()));
		assertFalse(moreShown(tab.get()));
		assertNull(dialogMessage());

		pickInStory(tab, "nina");
		// Picking nina shows NOT_FOUND. Only after OK does the top list load.
		assertEquals(NOT_FOUND, dialogMessage());
		pressOk();
		List<String> top = rows(tab.get());
		assertEquals(10, top.size());
		assertEquals("1. mill1=6999999999", top.get(0));
		// More shows even though exactly ten rows were posted for this mode.
		assertTrue(moreShown(tab.get()));
	}

	@Test
	public void withoutNetworkTheGlobalTabOnlyTellsSo() {
		storeLocal("olga", "10", "Trivia Fun");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the app sees no Internet connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ActivityController<GlobalScoreList> tab = openTab("global", GlobalScoreList.class);
		// Opening the tab, pressing Button02 and using Story each show OFFLINE and leave the list
		// empty. The last dialog is left open.
		assertEquals(OFFLINE, dialogMessage());
		pressOk();
		assertEquals(List.of(), rows(tab.get()));

		click(tab.get(), R.id.Button02);
		assertEquals(OFFLINE, dialogMessage());
		pressOk();
		pickInStory(tab, "olga");
		assertEquals(OFFLINE, dialogMessage());
		assertEquals(List.of(), rows(tab.get()));
	}
}
