/*
 * Tests the Bonus email-registration screen against the GameServer that AppTestRunner starts once
 * and shares across the run. Each test gives itself a unique device id, opens the main menu, and
 * keeps its own TriviaDatabase on the same application to read back what Bonus stored. Tests drive
 * the screen with clicks, wait for the reply dialog posted from the worker thread, and then check
 * the dialog text, whether Bonus finishes, and the saved email, name, reg and never values. They
 * also check the Lite question count, which is 50 before confirmation and 75 after.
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
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import gameserver.GameServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Bonus: email registration against the server stand-in, and what it unlocks. */
@RunWith(AppTestRunner.class)
public class BonusTest {
	private Application app;
	private TriviaDatabase database;
	private MainMenu menu;

	@Before
	public void startMainMenu() {
		app = RuntimeEnvironment.getApplication();
		// The server outlives each test, so a unique device id (and unique emails) keeps one
		// test's registration from matching another's.
		device(unique("device-")); // a device id of its own on the shared server
		menu = mainMenu(); // database, background, 90 questions
		database = new TriviaDatabase(app);
	}

	private void device(String id) {
		app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().putString("device_id", id).commit();
	}

	/** As MainMenu's Button06 starts it (calling_id 1), or a game's bonus prompt (calling_id 2). */
	private Bonus start(int callingId) {
		Intent intent;
		if (callingId == 1) {
			click(menu, R.id.Button06);
			intent = shadowOf(menu).getNextStartedActivity();
		} else {
			intent = new Intent(app, Bonus.class).putExtra("calling_id", 2).putExtra("user_name", "ann")
					.putExtra("game_id", "g1").putExtra("refresh_db", true);
		}
		return Robolectric.buildActivity(Bonus.class, intent).setup().get();
	}

	/** The dialog the server reply brings, after the worker thread has posted it. */
	private static AlertDialog reply(AlertDialog before) {
		// The progress dialog shown while sending is excluded, otherwise it would count as the
		// reply. Comparing against before stops an earlier dialog from matching at once.
		waitFor(() -> dialog() != before && dialog() != null && !(dialog() instanceof ProgressDialog));
		return dialog();
	}

	private static void fill(Bonus bonus, String first, String last, String email) {
		((EditText) bonus.findViewById(R.id.EditText01)).setText(first);
		((EditText) bonus.findViewById(R.id.EditText03)).setText(last);
		((EditText) bonus.findViewById(R.id.EditText02)).setText(email);
	}

	/**
	 * Counts what loadQuestions returns for "Lite", so tests can compare the count before and
	 * after confirmation.
	 */
	private int liteQuestions() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		database.openDatabase();
		int count = database.loadQuestions(activity, "Lite").size();
		database.close();
		return count;
	}

	/** A new install on a device registered before: the menu reads the registration back, the parser splitting the name at its entity. */
	@Test
	public void theMenuReadsARegistrationBackFromTheServer() throws Exception {
		String email = unique("sean") + "@example.com";
		String device = app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null);
		// Registers this device directly on the server, so the server already holds a registration
		// the new install has not stored. The reply string is checked verbatim.
		assertEquals("IE400", post("register.php", "redirect", "5", "email", email, "UserID", device, "fname", "Sean", "lname", "O'Brien"));
		assertTrue(GameServer.confirmEmail(email));
		mainMenu();
		// The read-back happens off the test thread, so the database is polled, and it is opened
		// and closed on each try so no connection stays held.
		waitFor(() -> {
			database.openDatabase();
			try {
				return email.equals(database.getEmail());
			} finally {
				database.close();
			}
		});
		database.openDatabase();
		// The apostrophe in the last name has to survive the round trip through the server.
		assertEquals("Sean O'Brien", database.getUser() + " " + database.getLastName());
		database.close();
	}

	@Test
	public void registeredEmailIsConfirmedOnALaterVisitAndUnlocksTheBonusQuestions() throws Exception {
		String email = unique("ann") + "@example.com";
		Bonus bonus = start(1);
		// From the menu (calling_id 1), Button02 reads "Cancel" and Button03 is hidden. The game
		// prompt instead shows "Later" and a visible Button03.
		assertEquals("Register your email to unlock 25 bonus questions.", text(bonus, R.id.TextView02));
		assertEquals("Cancel", text(bonus, R.id.Button02));
		assertEquals(View.GONE, bonus.findViewById(R.id.Button03).getVisibility());
		fill(bonus, "Ann", "Lee", email);
		AlertDialog before = dialog();
		bonus.findViewById(R.id.Button01).performClick();
		AlertDialog sent = reply(before);
		assertTrue(message(sent), message(sent).startsWith("Please check your email and click"));
		// The first reply hides its negative button. Only the later pending reply offers
		// "Re-submit".
		assertEquals(View.GONE, sent.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		database.openDatabase();
		assertEquals(email + " Ann Lee", database.getEmail() + " " + database.getUser() + " " + database.getLastName());
		database.close();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(bonus.isFinishing());
		// The saved but unconfirmed email does not unlock anything yet. The count rises from 50 to
		// 75 only after confirmation.
		assertEquals(50, liteQuestions());

		// Not confirmed yet: the next visit re-submits the saved email and offers Re-submit.
		before = dialog();
		bonus = start(1);
		assertEquals(email, text(bonus, R.id.EditText02));
		AlertDialog pending = reply(before);
		assertTrue(message(pending).startsWith("Please check your email and click"));
		assertEquals("Re-submit", pending.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Re-submit clears the email field and keeps the screen open for a new entry.
		assertEquals("", text(bonus, R.id.EditText02));
		assertFalse(bonus.isFinishing());

		// The link in the email is followed; the next visit reads the confirmation back.
		assertTrue(GameServer.confirmEmail(email));
		before = dialog();
		bonus = start(1);
		AlertDialog unlocked = reply(before);
		assertEquals("Email confirmation detected.  Your bonus questions have been unlocked.", message(unlocked));
		assertEquals(75, liteQuestions());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(bonus.isFinishing());
		database.openDatabase();
		// OnePlayerGameResult.refreshResult only cycles the reminder counter while never is not
		// "no".
		assertEquals("no", database.getNever()); // registered: no more reminders
		database.close();
	}

	@Test
	public void emailOfAnotherDeviceIsRefusedAndNotSaved() throws Exception {
		String email = unique("bob") + "@example.com";
		Bonus bonus = start(1);
		fill(bonus, "Bob", "Ray", email);
		AlertDialog before = dialog();
		bonus.findViewById(R.id.Button01).performClick();
		reply(before);
		database.openDatabase();
		// Marks the app unregistered again, so the next submit is treated as a new registration,
		// now under another device id.
		database.updateEmail("no");
		database.close();

		device(unique("other-"));
		bonus = start(1);
		fill(bonus, "Bob", "Ray", email);
		before = dialog();
		bonus.findViewById(R.id.Button01).performClick();
		AlertDialog taken = reply(before);
		assertEquals(email + " has already been registered.  Please use another.", message(taken));
		press(DialogInterface.BUTTON_POSITIVE);
		// The refusal keeps the form open, and neither the email nor reg is saved.
		assertFalse(bonus.isFinishing());
		database.openDatabase();
		assertEquals("no", database.getEmail());
		assertEquals("no", database.getReg());
		database.close();
	}

	@Test
	public void submitRefusesEmptyShortAndMalformedFieldsWithoutSending() {
		Bonus bonus = start(1);
		// Each row gives first name, last name, email and the expected message. "J." and "L" are
		// refused as incomplete, and "ann@example" is refused as malformed.
		String[][] cases = {
				{"", "Lee", "ann@example.com", "Please enter your first name."},
				{"J.", "Lee", "ann@example.com", "Please enter your complete first name."},
				{"Ann", "L", "ann@example.com", "Please enter your complete last name."},
				{"Ann", "Lee", "a", "Please enter your complete email address."},
				{"Ann", "Lee", "ann@example", "Please enter a valid email address in the format of myemail@domain.com"},
		};
		for (String[] c : cases) {
			fill(bonus, c[0], c[1], c[2]);
			bonus.findViewById(R.id.Button01).performClick();
			idle();
			assertEquals(c[3], message());
			// A null progressDialog shows the submit stopped before sending.
			assertNull(bonus.progressDialog);
			// Dismissing here means the next row's message() reads that row's dialog.
			press(DialogInterface.BUTTON_POSITIVE);
		}
		assertFalse(bonus.isFinishing());
	}

	@Test
	public void offlineSubmitSaysNoInternetAndOkCloses() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the submit stops before sending. Unlike the validation messages,
		// OK here closes Bonus.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Bonus bonus = start(1);
		fill(bonus, "Ann", "Lee", "ann@example.com");
		bonus.findViewById(R.id.Button01).performClick();
		idle();
		assertEquals("There is no Wi-Fi or Cellular data network available on your phone.", message());
		assertNull(bonus.progressDialog);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(bonus.isFinishing());
	}

	@Test
	public void laterLeavesTheReminderAndNeverStopsIt() {
		Bonus bonus = start(2);
		Button later = (Button) bonus.findViewById(R.id.Button02);
		assertEquals("Later", later.getText().toString());
		later.performClick();
		assertTrue(bonus.isFinishing());
		database.openDatabase();
		String never = database.getNever();
		database.close();
		// "Later" leaves never at a value other than "no", so the reminder keeps cycling.
		assertFalse("no".equals(never));

		bonus = start(2);
		// Pressing Button03 from the game prompt sets never to "no", which stops the reminder.
		assertEquals(View.VISIBLE, bonus.findViewById(R.id.Button03).getVisibility());
		bonus.findViewById(R.id.Button03).performClick();
		assertTrue(bonus.isFinishing());
		database.openDatabase();
		assertEquals("no", database.getNever());
		database.close();
	}
}
