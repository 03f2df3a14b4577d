/*
 * Tests MainMenu started with no extras: the EULA on first launch, the device id check with the
 * server, the theme taken from the stored settings, and the intent each menu button starts.
 * Settings are written straight into TriviaDatabase before the menu is built, and the menu applies
 * them again when a started screen returns RESULT_OK. Each screen the menu starts is then built
 * from that exact intent, so it runs with the extras the app really passes.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The start from MainMenu, as the host launches it, and the menu's buttons. */
@RunWith(AppTestRunner.class)
public class MainMenuTest {

	/** The stored settings: sound, music, show answer, black font, opaque skins, custom background. */
	private static void saveSettings(int blackFont, int opaque) throws Exception {
		// copyDatabaseFromAssets runs first because this can happen before MainMenu has created
		// the database.
		TriviaDatabase database = new TriviaDatabase(RuntimeEnvironment.getApplication());
		database.copyDatabaseFromAssets();
		database.openDatabase();
		// Argument order as in the comment above: sound and music off, show answer on, then the
		// two theme flags, with the custom background off.
		database.updateSettings(0, 0, 1, blackFont, opaque, 0);
		database.close();
	}

	private static int background(View view) {
		// Compares drawables by the resource id they were inflated from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstLaunchShowsEulaLoadsQuestionsAndAcceptGoesOn() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		AlertDialog eula = dialog();
		assertNotNull(eula);
		assertTrue(eula.isShowing());
		TriviaDatabase database = new TriviaDatabase(menu);
		database.openDatabase();
		// The lite question set of 90 is already loaded while the EULA is still showing.
		assertEquals(90, database.getQuestionCount());
		database.close();
		assertEquals("Rock Band Trivia Lite", text(menu, R.id.TextView01));
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Moves the clock on so the splash screen can hide after the EULA is accepted.
		elapse(4);
		assertEquals(View.GONE, menu.findViewById(R.id.splashscreen).getVisibility());
		assertTrue(menu.getSharedPreferences("eula", Activity.MODE_PRIVATE).getBoolean("eula.accepted", false));
		// Accepting stores eula.accepted and also the lite question count, "50", as a string
		// preference.
		assertEquals("50", PreferenceManager.getDefaultSharedPreferences(menu).getString("NO_OF_LITE_QUESTIONS", null));
	}

	@Test
	public void theDeviceIdIsCheckedWithTheServerOnFirstStart() throws Exception {
		// deviceUuid is a static cache, so clearing it makes the next start run the server check
		// again.
		ReflectionHelpers.setStaticField(DeviceIdManager.class, "deviceUuid", null);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		MainMenu menu = mainMenu();
		SharedPreferences prefs = menu.getSharedPreferences("device_id.xml", Activity.MODE_PRIVATE);
		// Unknown to the server: the id is derived from ANDROID_ID.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), prefs.getString("device_id", null));
		// An earlier install saved a name under ANDROID_ID: a new check takes it as it is.
		assertEquals("save", post("saveuserinfo.php", "user_id", unique("OldInstall"), "phone_id", "a1b2c3d4e5f60718", "plateform_version", "Android"));
		ReflectionHelpers.setStaticField(DeviceIdManager.class, "deviceUuid", null);
		prefs.edit().remove("device_id").commit();
		new DeviceIdManager(menu);
		// With the server now knowing the raw ANDROID_ID, a fresh manager stores it unchanged
		// instead of the UUID.
		assertEquals("a1b2c3d4e5f60718", prefs.getString("device_id", null));
	}

	@Test
	public void refusingTheEulaClosesTheApp() {
		MainMenu menu = mainMenu();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());
		// Refusing finishes the menu without storing acceptance.
		assertFalse(menu.getSharedPreferences("eula", Activity.MODE_PRIVATE).getBoolean("eula.accepted", false));
	}

	@Test
	public void theMenuFollowsTheSavedThemeAndTakesItUpAgainOnReturn() throws Exception {
		// Black font and opaque skins on.
		saveSettings(1, 1);
		MainMenu menu = mainMenu();
		TextView title = menu.findViewById(R.id.TextView01);
		TextView button = menu.findViewById(R.id.Button01);
		assertEquals(Color.BLACK, title.getCurrentTextColor());
		assertEquals(Color.BLACK, button.getCurrentTextColor());
		assertEquals(R.drawable.heading_opaque, background(title));
		assertEquals(R.drawable.button_pressed_opaque, background(button));
		assertEquals(R.drawable.upgrade, shadowOf(((android.widget.ImageButton) menu.findViewById(R.id.Button11)).getDrawable()).getCreatedFromResId());

		// Changes the settings while the started screen is open. RESULT_OK makes the menu apply
		// them: white text, transparent heading, plain button background.
		button.performClick();
		Intent setting = shadowOf(menu).getNextStartedActivityForResult().intent;
		saveSettings(0, 0);
		shadowOf(menu).receiveResult(setting, Activity.RESULT_OK, null);
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		assertEquals(R.drawable.transparent_background, background(title));
		assertEquals(R.drawable.button_pressed, background(button));
	}

	@Test
	public void eachMenuButtonOpensItsScreen() {
		MainMenu menu = mainMenu();
		// Each row holds the button id, the screen it must start, and the expected title extra,
		// which is null where none is passed.
		Object[][] screens = {
				{ R.id.Button01, TriviaFunSubMenu.class, "Trivia Fun" }, { R.id.Button02, TriviaFunSubMenu.class, "Bet Big" },
				{ R.id.Button03, TriviaFunSubMenu.class, "Go Fast" }, { R.id.Button04, TriviaFunSubMenu.class, "Go Millionaire" },
				{ R.id.Button05, LeaderBoard.class, "Trivia Fun" }, { R.id.Button06, Bonus.class, null },
				{ R.id.Button07, Shop.class, null }, { R.id.Button08, Setting.class, null },
				{ R.id.Button09, Feedback.class, null }, { R.id.Button10, Help.class, null } };
		Intent[] intents = new Intent[screens.length];
		for (int i = 0; i < screens.length; i++) {
			click(menu, (Integer) screens[i][0]);
			// The third argument numbers the buttons 1 to 10 in the table's order.
			intents[i] = started(menu, (Class<?>) screens[i][1], i + 1);
			assertEquals(screens[i][2], intents[i].getStringExtra("title"));
			// Each screen is also built from its intent and must not finish at once.
			assertFalse(open(((Class<?>) screens[i][1]).asSubclass(Activity.class), intents[i]).isFinishing());
		}
		// Index 4 is LeaderBoard, which gets "no user" before anyone has played. Index 5 is Bonus,
		// which gets calling_id 1.
		assertEquals("no user", intents[4].getStringExtra("user"));
		assertEquals(1, intents[5].getIntExtra("calling_id", 0));
		// Lite: the upgrade icon asks the server for the store page and opens it.
		menu.findViewById(R.id.Button11).performClick();
		Intent store = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URL is the server path plus store.php with the lite product id and
		// param_type=upgrade.
		assertEquals(menu.getString(R.string.server_path) + "/store.php?productid=" + menu.getString(R.string.product_id_lite)
				+ "&param_type=upgrade", store.getDataString());
	}
}
