/*
 * Drives the one- and two-player result screens under Robolectric, starting each with the extras a
 * game screen would pass. It then checks what the screen shows, what it writes to the local trivia
 * database, what reaches GameServer and what it answers to its caller. Each test makes fresh
 * players with player(), builds the intent with onePlayerIntent or twoPlayerIntent, opens it
 * through Screens.open, and reads the outcome back through query(), posted() and the shadow
 * activity. Scores and dialogs arrive from the app's own threads, so checks on them go through
 * waitFor, which idles the main looper until the condition holds. serverDown stops the running
 * server by reflection and must put a new one back in its finally block.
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
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;
import gameserver.GameServer;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** OnePlayerGameResult and TwoPlayerGameResult, started with the extras the game screens put in (goMillionaireStatus: GoMillionaireOnePlayerTest). */
@RunWith(AppTestRunner.class)
public class ResultScreensTest {
	/**
	 * Ranking names indexed by score band; band 0 is completed with a space, the application topic
	 * and a question mark when the expected text is built.
	 */
	private static final String[] RANKS = { "New to", "Garage Band", "Opening Act", "Headliner", "Rock Star", "Rock Legend" };
	private Application app;
	private TriviaDatabase database;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// firstRun copies the database asset afresh before every test, so each starts from the
		// same tables; the returned TriviaDatabase is closed and gets reopened by each query()
		// call.
		database = firstRun();
	}

	/** A new player, with this many games already played. */
	private static String player(String name, int games) {
		// unique appends System.nanoTime() mod 1,000,000, so names reused across tests, such as
		// "again" or "never", get separate rows in the user table and on the shared server.
		String user = unique(name);
		addPlayer(user, games);
		return user;
	}

	/** The result screen as OnePlayerClickListener (and, with answers, the other games) starts it. */
	private OnePlayerGameResult onePlayer(String user, String score, String title, int... answers) {
		return open(OnePlayerGameResult.class, onePlayerIntent(user, score, title, answers));
	}

	private Intent onePlayerIntent(String user, String score, String title, int... answers) {
		Intent intent = new Intent(app, OnePlayerGameResult.class);
		intent.putExtra("score", score);
		intent.putExtra("title", title);
		intent.putExtra("user", user);
		intent.putExtra("gameid", "20240101120000");
		// Only the first value of answers is sent, as "answers_given"; with none given, the extra
		// is left out entirely.
		if (answers.length > 0) {
			intent.putExtra("answers_given", answers[0]);
		}
		return intent;
	}

	/** The result screen as NextQuestionListener starts it. */
	private TwoPlayerGameResult twoPlayer(String user1, String user2, int score1, int score2) {
		return open(TwoPlayerGameResult.class, twoPlayerIntent(user1, user2, score1, score2));
	}

	private Intent twoPlayerIntent(String user1, String user2, int score1, int score2) {
		Intent intent = new Intent(app, TwoPlayerGameResult.class);
		intent.putExtra("gameid", "20240101120000");
		intent.putExtra("user1", user1);
		intent.putExtra("user2", user2);
		// Scores travel as strings, so 70 is sent as "70".
		intent.putExtra("score1", "" + score1);
		intent.putExtra("score2", "" + score2);
		intent.putExtra("title", "Trivia Fun");
		return intent;
	}

	/** The user's scores sent to save_score.php / save_score2.php. */
	private static List<Map<String, String>> posted(String user) {
		// Empty until the app's own post has landed, which is why callers wrap it in waitFor.
		return rows(GameServer.scores(), "playerid", user);
	}

	/** Play again (Button06) or main menu (Button07), then the "Home" answer once the screen finishes. */
	private static String leave(Activity screen, int button) {
		click(screen, button);
		// The "Home" answer is only set once the screen has called setResult and finish, so the
		// wait comes before the result is read; Button06 gives "play again" and Button07 "Yes" in
		// these tests.
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent().getStringExtra("Home");
	}

	private String query(String sql, String... args) {
		// Flattens the cursor into one string: columns joined by ',' and each row ended by ';', so
		// one row of 1 and 1 reads "1,1;" and no rows read "".
		database.openDatabase();
		Cursor cursor = database.getWritableDatabase().rawQuery(sql, args);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				rows.append(i == 0 ? "" : ",").append(cursor.getString(i));
			}
			rows.append(';');
		}
		// Cursor and database are closed on every call, so each query starts from a closed
		// database just as the screens find it.
		cursor.close();
		database.close();
		return rows.toString();
	}

	private String gameCount(String user) {
		// Gives "count,flag;"; addPlayer stores donotshowagain as 1, so a later "4,0;" shows the
		// flag was cleared.
		return query("select complete_game_count, donotshowagain from user where name=?", user);
	}

	/** Runs the body with the game server stand-in stopped, and starts it again afterwards. */
	private static void serverDown(Runnable body) throws Exception {
		// The class is looked up through the system class loader, so the static field read is the
		// one on that loader's AppTestRunner, which holds the running server.
		Field field = ClassLoader.getSystemClassLoader().loadClass(AppTestRunner.class.getName()).getDeclaredField("server");
		field.setAccessible(true);
		((GameServer) field.get(null)).stop();
		try {
			body.run();
		} finally {
			// Runs even if the body fails, starting a server on the port in R.string.server_path
			// and storing it back so later tests find one.
			field.set(null, GameServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_path)).getPort()));
		}
	}

	@Test
	public void oneResultShowsTheRankingStoresTheScoreAndPostsIt() throws Exception {
		String user = player("one", 0);
		// Expected counters are read before the screen opens, each one higher, since opening one
		// result should add exactly one game to both.
		String analytics = query("select app_current_session_games + 1, app_total_games + 1 from google_analytics");
		OnePlayerGameResult screen = onePlayer(user, "60", "Trivia Fun");
		// 60 lies in band 2, "Opening Act".
		assertEquals("Your Score: 60%\nRanking : Opening Act", text(screen, R.id.Button01));
		assertEquals(user + ",60,20240101120000,Trivia Fun;", query("select user, score, gameid, gamemode from scoretable where user=?", user));
		// A player created with 0 games ends at 1, with the reminder flag still 1.
		assertEquals("1,1;", gameCount(user));
		assertEquals(analytics, query("select app_current_session_games, app_total_games from google_analytics"));
		waitFor(() -> posted(user).size() == 1);
		Map<String, String> row = posted(user).get(0);
		// The posted game mode loses its space: "Trivia Fun" arrives as "TriviaFun".
		assertEquals("TriviaFun", row.get("gamemode"));
		assertEquals("60", row.get("scores"));
		assertEquals(app.getString(R.string.product_id_lite), row.get("apptopic"));
	}

	@Test
	public void theResultTextFollowsTheScoreBandAndTheGame() {
		String user = player("bands", 0);
		// Scores and expected bands pair up to probe the band edges: 0 and 20 give 0, 21 and 40
		// give 1, 60 gives 2, 61 and 80 give 3, 81 and 99 give 4, and only 100 gives 5.
		int[] scores = { 0, 20, 21, 40, 60, 61, 80, 81, 99, 100 };
		int[] bands = { 0, 0, 1, 1, 2, 3, 3, 4, 4, 5 };
		for (int i = 0; i < scores.length; i++) {
			String ranking = RANKS[bands[i]] + (bands[i] == 0 ? " " + app.getString(R.string.application_topic) + "?" : "");
			assertEquals("Your Score: " + scores[i] + "%\nRanking : " + ranking, text(onePlayer(user, "" + scores[i], "Trivia Fun"), R.id.Button01));
		}
		// Other titles replace the percentage line: Bet Big and Go Millionaire show dollars with
		// thousands separators, Go Fast a plain score.
		assertEquals("You won : $1,500", text(onePlayer(user, "1500", "Bet Big"), R.id.Button01));
		assertEquals("You won : $1,000,000", text(onePlayer(user, "1000000", "Go Millionaire", 12), R.id.Button01));
		assertEquals("Your score : 140", text(onePlayer(user, "140", "Go Fast"), R.id.Button01));
	}

	@Test
	public void theSameScoreAgainRestampsItsRowAndEveryGameIsCounted() {
		String user = player("again", 0);
		onePlayer(user, "50", "Trivia Fun");
		database.openDatabase();
		// Back-dates the first row, so the check below can tell whether the repeat refreshed
		// date_time.
		database.getWritableDatabase().execSQL("update scoretable set date_time='2000-01-01 00:00:00' where user=?", new Object[] { user });
		database.close();
		onePlayer(user, "50", "Trivia Fun");
		onePlayer(user, "50", "Go Fast");
		String rows = query("select score, gamemode, date_time > '2000' from scoretable where user=? order by gamemode", user);
		// Two rows, not three: the repeated Trivia Fun 50 kept its single row with a fresh stamp,
		// and Go Fast got its own; the game count still reaches 3.
		assertEquals("50,Go Fast,1;50,Trivia Fun,1;", rows);
		assertEquals("3,1;", gameCount(user));
	}

	@Test
	public void playAgainHomeAndBackAreAnsweredToTheCaller() throws Exception {
		assertEquals("play again", leave(onePlayer(player("again", 0), "30", "Trivia Fun"), R.id.Button06));
		assertEquals("Yes", leave(onePlayer(player("home", 0), "30", "Trivia Fun"), R.id.Button07));
		OnePlayerGameResult back = onePlayer(player("back", 0), "30", "Trivia Fun");
		// Back is consumed (onKeyDown returns true) and answers the caller as play again does.
		assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("play again", shadowOf(back).getResultIntent().getStringExtra("Home"));
	}

	@Test
	public void theSecondGameOpensBonusAndItsReturnAnswersTheCaller() throws Exception {
		// The player already has 1 game, so this is their second; main menu then opens Bonus with
		// request code 9 and calling_id 2 instead of answering at once.
		OnePlayerGameResult screen = onePlayer(player("bonus", 1), "30", "Trivia Fun");
		click(screen, R.id.Button07);
		waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		IntentForResult bonus = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Bonus.class.getName(), bonus.intent.getComponent().getClassName());
		assertEquals(9, bonus.requestCode);
		assertEquals(2, bonus.intent.getIntExtra("calling_id", 0));
		assertEquals("2;", query("select never from apptype"));
		// Handing Bonus's result back makes the screen drop its progress dialog, answer "Yes" and
		// finish.
		shadowOf(screen).receiveResult(bonus.intent, Activity.RESULT_OK, null);
		assertFalse(screen.progressDialog.isShowing());
		assertEquals("Yes", shadowOf(screen).getResultIntent().getStringExtra("Home"));
		assertTrue(screen.isFinishing());
	}

	/** Play again on a fourth game shows the review popup; returns it once its layout is up. */
	private OnePlayerGameResult review(String user) {
		OnePlayerGameResult screen = onePlayer(user, "90", "Trivia Fun");
		click(screen, R.id.Button06);
		// exitDialog is filled in asynchronously, so its title view is only read once it is
		// non-null.
		waitFor(() -> screen.exitDialog != null);
		assertFalse(screen.progressDialog.isShowing());
		assertEquals("Are you enjoying QuizParty? If so,would you mind posting a review?", ((TextView) screen.exitDialog.findViewById(R.id.Title)).getText());
		return screen;
	}

	@Test
	public void theFourthGameAsksForAReviewThatOpensTheServersLinkOrComesLaterOrNever() throws Exception {
		// Three games played makes this the fourth, on which play again asks for a review.
		OnePlayerGameResult post = review(player("review", 3));
		post.exitDialog.findViewById(R.id.Button01).performClick();
		idle();
		IntentForResult browser = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, browser.intent.getAction());
		// Post opens a VIEW intent to the server's store.php with the lite product id and
		// param_type=review, under request code 1.
		assertEquals(app.getString(R.string.server_path) + "/store.php?productid=" + app.getString(R.string.product_id_lite) + "&param_type=review", browser.intent.getDataString());
		assertEquals(1, browser.requestCode);

		String laterUser = player("later", 3);
		OnePlayerGameResult later = review(laterUser);
		later.exitDialog.findViewById(R.id.Button02).performClick();
		assertEquals("play again", shadowOf(later).getResultIntent().getStringExtra("Home"));
		// Later answers play again and keeps the reminder flag at 1, while Never below clears it
		// to 0; both count the game.
		assertEquals("4,1;", gameCount(laterUser));

		String neverUser = player("never", 3);
		OnePlayerGameResult never = review(neverUser);
		never.exitDialog.findViewById(R.id.Button03).performClick();
		assertTrue(never.isFinishing());
		assertEquals("play again", shadowOf(never).getResultIntent().getStringExtra("Home"));
		assertEquals("4,0;", gameCount(neverUser));
	}

	@Test
	public void sharingOpensFacebookMySpaceMailAndTheLeaderboardWithTheScore() {
		String user = player("share", 0);
		OnePlayerGameResult screen = onePlayer(user, "2500", "Bet Big");
		click(screen, R.id.Button02);
		IntentForResult facebook = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Facebook.class.getName(), facebook.intent.getComponent().getClassName());
		assertEquals("facebook", facebook.intent.getStringExtra("which_challenge"));
		assertEquals("2500", facebook.intent.getStringExtra("score"));
		assertEquals(2, facebook.requestCode);
		click(screen, R.id.Button03);
		IntentForResult mySpace = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("myspace", mySpace.intent.getStringExtra("which_challenge"));
		assertEquals(3, mySpace.requestCode);
		click(screen, R.id.Button04);
		// The started intent carries the mail intent in its EXTRA_INTENT extra, which is where
		// subject and body are read from.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ready for a trivia challenge?", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I played " + app.getString(R.string.application_title_lite) + " on the Android and won $2,500 in the Bet Big game."));
		click(screen, R.id.Button05);
		IntentForResult board = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LeaderBoard.class.getName(), board.intent.getComponent().getClassName());
		assertEquals(user, board.intent.getStringExtra("user"));
		assertEquals("2500", board.intent.getStringExtra("score"));
		// A one-player result passes playermode 1; the two-player test expects 2.
		assertEquals(1, board.intent.getIntExtra("playermode", 0));
		assertEquals(8, board.requestCode);
	}

	@Test
	public void withTheServerDownTheScoreStaysLocalAndTheScreensStillAnswer() throws Exception {
		String user = player("down", 0);
		String reviewer = player("downreview", 3);
		// With no server, the score still lands in scoretable and leaving still answers; the
		// review link then starts nothing, closes its dialog and leaves the screen open.
		serverDown(() -> {
			OnePlayerGameResult screen = onePlayer(user, "40", "Trivia Fun");
			assertEquals("play again", leave(screen, R.id.Button06));
			assertEquals("1;", query("select count(*) from scoretable where user=?", user));
			OnePlayerGameResult post = review(reviewer);
			post.exitDialog.findViewById(R.id.Button01).performClick();
			idle();
			assertNull(shadowOf(post).getNextStartedActivity());
			assertFalse(post.exitDialog.isShowing());
			assertFalse(post.isFinishing());
		});
	}

	@Test
	public void twoPlayerResultNamesTheWinnerStoresAndPostsBothScores() throws Exception {
		String user1 = player("p1", 0);
		String user2 = player("p2", 0);
		TwoPlayerGameResult screen = twoPlayer(user1, user2, 70, 40);
		// 70 lies in band 3 ("Headliner", 61 to 80) and 40 in band 1 ("Garage Band", 21 to 40).
		assertEquals("Congratulations Player 1!\nPlayer 1 Score: 70%\nRanking : Headliner\nPlayer 2 Score: 40%\nRanking : Garage Band", text(screen, R.id.Button01));
		assertEquals(user1 + ",70,Trivia Fun;" + user2 + ",40,Trivia Fun;",
				query("select user, score, gamemode from scoretable where user in (?, ?) order by score desc", user1, user2));
		assertEquals("1,1;", gameCount(user1));
		assertEquals("1,1;", gameCount(user2));
		waitFor(() -> posted(user1).size() == 1 && posted(user2).size() == 1);
		assertEquals("70", posted(user1).get(0).get("scores"));
		assertEquals("40", posted(user2).get(0).get("scores"));
		assertEquals("TriviaFun", posted(user2).get(0).get("gamemode"));
		assertEquals("play again", leave(screen, R.id.Button06));
		// A 10 to 10 tie still answers "Yes" from main menu.
		assertEquals("Yes", leave(twoPlayer(player("p3", 0), player("p4", 0), 10, 10), R.id.Button07));
	}

	@Test
	public void twoPlayerSharingPostsTheWinnersScoreAndAsksOnlyOnATie() {
		String user1 = player("w1", 0);
		TwoPlayerGameResult screen = twoPlayer(user1, player("w2", 0), 80, 30);
		click(screen, R.id.Button02);
		// Sharing from a two-player result uses the winner's score; the leaderboard gets the
		// winner's name and playermode 2.
		assertEquals("80", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("score"));
		click(screen, R.id.Button05);
		Intent board = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(user1, board.getStringExtra("user"));
		assertEquals("80", board.getStringExtra("score"));
		assertEquals(2, board.getIntExtra("playermode", 0));

		TwoPlayerGameResult tie = twoPlayer(player("t1", 0), player("t2", 0), 50, 50);
		click(tie, R.id.Button02);
		// With equal scores there is no winner to pick, so the screen asks which score to post.
		assertEquals("Select player score to post:", message());
	}

	/** The Game_End events logged so far (each comes with the end clip). */
	private static long gameEnds() {
		// Counts the lines logged under the tracker's tag whose message contains "/Game_End/".
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().filter(log -> log.msg.contains("/Game_End/")).count();
	}

	/** Opens another screen from the result and comes back: the host stops the result and starts it again. */
	private static void goAndComeBack(ActivityController<? extends Activity> screen, int button) {
		click(screen.get(), button);
		// Driving the controller through pause, stop, restart and resume mirrors the result being
		// hidden and shown again; idle then runs whatever that posted.
		screen.pause().stop().restart().resume(); // restart() runs onRestart and onStart
		idle();
	}

	@Test
	public void comingBackToAResultCountsItsGameAndPlaysItsClipOnlyOnce() {
		// Two results are opened, so both counters should rise by exactly 2 despite three returns
		// to them.
		String analytics = query("select app_current_session_games + 2, app_total_games + 2 from google_analytics");
		ActivityController<OnePlayerGameResult> one = Robolectric.buildActivity(OnePlayerGameResult.class, onePlayerIntent(player("back", 0), "60", "Trivia Fun")).setup();
		ActivityController<TwoPlayerGameResult> two = Robolectric.buildActivity(TwoPlayerGameResult.class, twoPlayerIntent(player("b1", 0), player("b2", 0), 60, 20)).setup();
		// One Game_End per screen is awaited before the round trips, so the final count of 2 shows
		// that coming back logged none.
		waitFor(() -> gameEnds() == 2);
		goAndComeBack(one, R.id.Button02); // Facebook
		goAndComeBack(one, R.id.Button05); // leaderboard
		goAndComeBack(two, R.id.Button05);
		assertEquals(analytics, query("select app_current_session_games, app_total_games from google_analytics"));
		assertEquals("play again", leave(one.get(), R.id.Button06));
		assertEquals("play again", leave(two.get(), R.id.Button06));
		assertEquals(2, gameEnds());
	}

	@Test
	public void neverOnBonusStopsTheReminderOnBothResultScreens() {
		// One game already played makes this the second, which routes main menu through Bonus.
		OnePlayerGameResult second = onePlayer(player("never", 1), "30", "Trivia Fun");
		click(second, R.id.Button07);
		waitFor(() -> shadowOf(second).peekNextStartedActivityForResult() != null);
		// started checks the class and request code 9; the real Bonus is then opened with that
		// intent so its Never button runs.
		Intent bonusIntent = started(second, Bonus.class, 9);
		Bonus bonus = open(Bonus.class, bonusIntent);
		click(bonus, R.id.Button03); // Never
		assertTrue(bonus.isFinishing());
		// Bonus's own result code is handed back to the result screen.
		shadowOf(second).receiveResult(bonusIntent, shadowOf(bonus).getResultCode(), null);
		assertEquals("Yes", shadowOf(second).getResultIntent().getStringExtra("Home"));

		// leave only returns once the screen finishes, which Bonus opening instead would prevent,
		// so these show the reminder is off for the sixth game and for the two-player screen.
		assertEquals("Yes", leave(onePlayer(player("sixth", 5), "30", "Trivia Fun"), R.id.Button07));
		assertEquals("Yes", leave(twoPlayer(player("n1", 1), player("n2", 1), 30, 20), R.id.Button07));
	}
}
