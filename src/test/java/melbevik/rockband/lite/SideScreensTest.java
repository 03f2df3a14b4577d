/*
 * Drives the side screens reached from the main menu's icon row under Robolectric and checks what
 * each one shows, saves or starts. Every test begins from a fresh main menu and a TriviaDatabase
 * on the same application, so settings, scores and background images written by a screen are read
 * back through that database rather than through the screen. Most screens are opened by clicking a
 * menu button, checking that the started intent names the expected class, and building that
 * activity from the same intent. Dialogs are answered through the Screens helpers, and result
 * intents are fed back with receiveResult to cover the return path.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Settings, Backgrounds, Help, More, Shop, Feedback, Facebook/MySpace challenge (the Lite upgrade icon: MainMenuTest). */
@RunWith(AppTestRunner.class)
public class SideScreensTest {
	/**
	 * Set anew before each test and shared by the helpers and the tests.
	 */
	private Application app;
	private TriviaDatabase database;
	private MainMenu menu;

	/**
	 * Runs before each test; the menu must exist first because every fromMenu and start call
	 * clicks on it, while the database wrapper is only built here and each read opens and closes
	 * it itself.
	 */
	@Before
	public void startMainMenu() {
		app = RuntimeEnvironment.getApplication();
		menu = mainMenu();
		database = new TriviaDatabase(app);
	}

	/** What MainMenu's icon row starts (MainMenuButtonClickListener). */
	private Intent fromMenu(int button) {
		// getNextStartedActivity takes the queued intent off, so each click's intent is read once;
		// if the click started nothing it gives null and the caller fails at getComponent.
		click(menu, button);
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Opens a screen the way the menu would: the class check fails fast if the icon row routes
	 * elsewhere, and building from the captured intent keeps its extras.
	 */
	private <T extends Activity> T start(Class<T> screen, int button) {
		Intent intent = fromMenu(button);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Opens and closes the database around one read so no connection stays open between steps;
	 * each call sees the stored row as it is at that moment, which lets a test compare before and
	 * after.
	 */
	private GameSettings savedSettings() {
		database.openDatabase();
		GameSettings settings = database.getSettings();
		database.close();
		return settings;
	}

	/**
	 * Casts without a check, so id must name a ToggleButton in the activity's layout.
	 */
	private static boolean checked(Activity activity, int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void settingsTogglesAreSavedOnBackAndOnDoneAndReadBack() {
		// The starting values are read first because each toggle is flipped once and the stored
		// value is checked against 1 - before, so the test holds whatever defaults the database
		// starts with, e.g. first 0 becomes 1.
		GameSettings before = savedSettings();
		Intent intent = fromMenu(R.id.Button08);
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		// One click on each of the five toggles; the fourth stored field is not among them and
		// must come out unchanged.
		for (int id : new int[] {R.id.ToggleButton01, R.id.ToggleButton02, R.id.ToggleButton03,
				R.id.ToggleButton04, R.id.ToggleButton05}) {
			click(setting, id);
		}
		// Black text and the opaque panel show at once, as they will on the next visit.
		assertEquals(before.fifth == 0 ? Color.BLACK : Color.WHITE,
				((TextView) setting.findViewById(R.id.TextView02)).getCurrentTextColor());
		assertEquals(before.sixth == 0 ? R.drawable.help_base_opaque : R.drawable.help_base,
				shadowOf(setting.findViewById(R.id.LinearLayout02).getBackground()).getCreatedFromResId());
		// The Back key rather than the Done button, so the stored values below show what Back
		// writes.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(setting.isFinishing());

		shadowOf(menu).receiveResult(intent, Activity.RESULT_CANCELED, null); // MainMenu re-reads the theme
		// The expected colour follows the flipped fifth value: before 0 means 1 is now stored and
		// the menu title turns black.
		assertEquals(before.fifth == 0 ? Color.BLACK : Color.WHITE,
				((TextView) menu.findViewById(R.id.TextView01)).getCurrentTextColor());
		// A fresh read after the screen finished, so this is what Back wrote.
		GameSettings after = savedSettings();
		assertEquals(1 - before.first, after.first);
		assertEquals(1 - before.second, after.second);
		assertEquals(1 - before.third, after.third);
		// fourth is changed by the background radio buttons tested below, not by any toggle.
		assertEquals(before.fourth, after.fourth);
		assertEquals(1 - before.fifth, after.fifth);
		assertEquals(1 - before.sixth, after.sixth);

		// Reopened, the screen shows what was saved; Done saves a change as Back does.
		setting = start(Setting.class, R.id.Button08);
		// Each checked state mirrors the stored 1 or 0; three of the five are sampled.
		assertEquals(after.first == 1, checked(setting, R.id.ToggleButton01));
		assertEquals(after.third == 1, checked(setting, R.id.ToggleButton03));
		assertEquals(after.sixth == 1, checked(setting, R.id.ToggleButton05));
		// Flipping the third toggle back from its saved state and pressing Button01 must restore
		// the original third value, showing Done writes as Back did.
		click(setting, R.id.ToggleButton03);
		click(setting, R.id.Button01);
		assertTrue(setting.isFinishing());
		assertEquals(before.third, savedSettings().third);
	}

	@Test
	public void thirdTapOnResetAsksAndYesDeletesScoresAndPlayedQuestions() {
		// Seeds one score and one played-question row for the same user so the reset's effect on
		// both tables can be seen.
		database.openDatabase();
		database.insertScore("ann", "90", "g1", "Trivia Fun");
		database.insertNonRepeatQuestion("ann", "1", "A", "A", "g1");
		database.close();
		Setting setting = start(Setting.class, R.id.Button08);
		// Keeps the current dialog before tapping, so it can be shown that two taps open no new
		// one.
		AlertDialog none = dialog();
		click(setting, R.id.Button02);
		click(setting, R.id.Button02);
		// Two taps leave the latest dialog unchanged; the question appears only on the third.
		assertEquals(none, dialog());
		click(setting, R.id.Button02);
		AlertDialog ask = dialog();
		assertEquals("Start questions back at question #1?", message());
		// No must leave both seeded rows in place.
		press(DialogInterface.BUTTON_NEGATIVE);
		database.openDatabase();
		assertEquals(1, database.getScoreboard("Trivia Fun").size());
		assertTrue(database.hasNonRepeatQuestion("ann", "1"));
		database.close();

		// No set the count back, so it takes three more taps to ask again.
		click(setting, R.id.Button02);
		click(setting, R.id.Button02);
		// After No the count restarts, so after the second tap of the new round the latest dialog
		// is still the earlier one.
		assertEquals(ask, dialog());
		click(setting, R.id.Button02);
		// Yes empties the scoreboard for the game title and the played-question record for the
		// user.
		press(DialogInterface.BUTTON_POSITIVE);
		database.openDatabase();
		assertEquals(0, database.getScoreboard("Trivia Fun").size());
		assertFalse(database.hasNonRepeatQuestion("ann", "1"));
		database.close();
	}

	@Test
	public void pickedBackgroundIsStoredAndKeptAsCustomImage() {
		Setting setting = start(Setting.class, R.id.Button08);
		// Choosing the custom radio opens a chooser of image sources rather than changing the
		// setting at once.
		click(setting, R.id.RadioButton02);
		assertEquals("Select Application Background From:", message());
		press(DialogInterface.BUTTON_NEGATIVE); // "Quizmaker Backgrounds"
		// The built-in source starts the backgrounds screen; its intent is kept to pass back as
		// the request in receiveResult.
		Intent pick = shadowOf(setting).getNextStartedActivity();
		assertEquals(ApplicationBackgrounds.class.getName(), pick.getComponent().getClassName());

		ApplicationBackgrounds backgrounds = Robolectric.buildActivity(ApplicationBackgrounds.class, pick).setup().get();
		Gallery gallery = (Gallery) backgrounds.findViewById(R.id.gallery1);
		// The gallery holds two images; index 1 is picked, and its expected value is the folder
		// prefix plus the screen's own imageNames entry.
		assertEquals(2, gallery.getAdapter().getCount());
		String chosen = "MelbeVik Backgrounds/" + backgrounds.imageNames[1];
		// performItemClick selects the item; Button01 then finishes with RESULT_OK and the chosen
		// path in the selected_image extra.
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		click(backgrounds, R.id.Button01);
		assertTrue(backgrounds.isFinishing());
		Intent result = shadowOf(backgrounds).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(backgrounds).getResultCode());
		assertEquals(chosen, result.getStringExtra("selected_image"));

		// Returning the result to Setting keeps the custom radio checked and stores the image,
		// whose height tells it apart from the default.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, result);
		assertTrue(((RadioButton) setting.findViewById(R.id.RadioButton02)).isChecked());
		database.openDatabase();
		assertEquals(48, database.getBackgroundImage().getHeight()); // the 32x48 asset, not the 32x32 default
		database.close();
		// Back saves fourth as 1, the custom background.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, savedSettings().fourth);

		// Back on the backgrounds screen without a pick, then the default: the radio goes back.
		setting = start(Setting.class, R.id.Button08);
		// A result carrying no_image, as when the backgrounds screen is left without a pick,
		// leaves the radio as it was.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_image", "no_image"));
		assertTrue(((RadioButton) setting.findViewById(R.id.RadioButton02)).isChecked());
		// Switching to the default radio stores the default image at once (height 32), and Done
		// then saves fourth as 0.
		click(setting, R.id.RadioButton01);
		database.openDatabase();
		assertEquals(32, database.getBackgroundImage().getHeight());
		database.close();
		click(setting, R.id.Button01);
		assertEquals(0, savedSettings().fourth);
	}

	@Test
	public void myImagesOpensTheGalleryAndCancelRestoresTheRadio() {
		Setting setting = start(Setting.class, R.id.Button08);
		click(setting, R.id.RadioButton02);
		press(DialogInterface.BUTTON_POSITIVE); // "My Images"
		Intent pick = shadowOf(setting).getNextStartedActivity();
		// My Images asks the system picker for an image from external media instead of opening the
		// app's own screen.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// Second round: the chooser is cancelled instead of a source being picked.
		click(setting, R.id.RadioButton02);
		dialog().cancel();
		// idle lets the cancel handling run before the radio is read; the first radio must be
		// checked again.
		idle();
		assertTrue(((RadioButton) setting.findViewById(R.id.RadioButton01)).isChecked());
	}

	@Test
	public void helpShowsTheTextVersionAndDbVersion() {
		Help help = start(Help.class, R.id.Button10);
		// The database version sits in default shared preferences after setup, and Help puts it
		// into its text.
		String dbVersion = PreferenceManager.getDefaultSharedPreferences(app).getString("dbversion", "");
		assertEquals("1", dbVersion); // <questions version="1"> in res/xml/data.xml
		String text = text(help, R.id.TextView03);
		// The help text, a blank line, the app version, the DB version line and another blank line
		// open the text and the thanks text ends it; the whole text is the assertion message so a
		// failure shows it.
		assertTrue(text, text.startsWith(app.getString(R.string.help_text) + "\n\nVersion 1.0 (Lite)\nDB Version:1\n\n"));
		assertTrue(text, text.endsWith(app.getString(R.string.SpecialThanks)));
		click(help, R.id.Button04);
		assertTrue(help.isFinishing());
	}

	/**
	 * Builds the expected site link: server domain plus tracking parameters, with the topic string
	 * used as both medium and content; More and Feedback must open exactly this.
	 */
	private String site() {
		String topic = app.getString(R.string.application_topic);
		return app.getString(R.string.server_domain) + "?utm_source=TriviaApp&utm_medium=" + topic
				+ "&utm_campaign=android&utm_content=" + topic;
	}

	@Test
	public void moreOpensTheWebSite() {
		// Paid's Button11 starts More with no extras.
		More more = Robolectric.buildActivity(More.class, new Intent(menu, More.class)).setup().get();
		// Button01 opens the site in a viewer and Button04 closes the screen.
		click(more, R.id.Button01);
		Intent web = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(site(), web.getDataString());
		click(more, R.id.Button04);
		assertTrue(more.isFinishing());
	}

	@Test
	public void shopOpensTheAmazonAndNetflixLinks() {
		// The label of Button02 is the shop topic string followed by a fixed store name.
		Shop shop = start(Shop.class, R.id.Button07);
		assertEquals(app.getString(R.string.shoptopic) + "Amazon", text(shop, R.id.Button02));
		click(shop, R.id.Button02);
		// Each link button starts a view intent whose data is exactly the matching string
		// resource.
		assertEquals(app.getString(R.string.amazon_shop_link), shadowOf(shop).getNextStartedActivity().getDataString());
		click(shop, R.id.Button03);
		assertEquals(app.getString(R.string.netflix_shop_link), shadowOf(shop).getNextStartedActivity().getDataString());
		click(shop, R.id.Button04);
		assertTrue(shop.isFinishing());
	}

	@Test
	public void feedbackSendsMailOpensTheServersReviewLinkAndTheWebSite() {
		Feedback feedback = start(Feedback.class, R.id.Button09);
		assertEquals(app.getString(R.string.feedback_text),
				text(feedback, R.id.TextView02));
		// The mail intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT
		// extra; recipient and subject are fixed values.
		click(feedback, R.id.Button01);
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@quizmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Rock Band Trivia Lite v 1.0 Android Lite", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		click(feedback, R.id.Button02);
		// The review link is checked by path and query parameters only, not by host.
		Uri review = shadowOf(feedback).getNextStartedActivity().getData();
		assertEquals("/store.php", review.getPath());
		assertEquals("rockband_lite", review.getQueryParameter("productid"));
		assertEquals("review", review.getQueryParameter("param_type"));

		// Button03 opens the same tracked site link as More.
		click(feedback, R.id.Button03);
		assertEquals(site(), shadowOf(feedback).getNextStartedActivity().getDataString());
		click(feedback, R.id.Button04);
		assertTrue(feedback.isFinishing());
	}

	/**
	 * Builds the challenge screen directly with the four extras its callers put in; which picks
	 * the variant, and the score is passed as a string.
	 */
	private static Facebook challenge(String which, String title) {
		// As ShareButtonListener and TwoPlayerResultClickListener start it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Facebook.class)
				.putExtra("title", title).putExtra("which_challenge", which)
				.putExtra("app_title", "Rock Band Trivia Lite").putExtra("score", "1200");
		return Robolectric.buildActivity(Facebook.class, intent).setup().get();
	}

	@Test
	public void facebookChallengeAsksForANameAndOpensTheChallengePage() {
		Facebook facebook = challenge("facebook", "Bet Big");
		assertEquals("Post challenge message on Facebook",
				text(facebook, R.id.TextView01));
		// In this variant the score reads as money won ($1200) and the text names the game title.
		String text = "I played Rock Band Trivia Lite on the Android and won $1200 in the Bet Big game.";
		assertEquals(text, text(facebook, R.id.TextView03));

		// Posting with an empty name shows a prompt and opens nothing, even after OK.
		click(facebook, R.id.Button01);
		assertEquals("Please enter your Screen Name.", message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(facebook).getNextStartedActivity());

		((EditText) facebook.findViewById(R.id.EditText01)).setText("Zed & the Rays");
		// With a name the post asks to confirm: No opens nothing, Yes opens the challenge page.
		click(facebook, R.id.Button01);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(facebook).getNextStartedActivity());
		click(facebook, R.id.Button01);
		press(DialogInterface.BUTTON_POSITIVE);
		Uri page = shadowOf(facebook).getNextStartedActivity().getData();
		assertEquals("www.challenge-host.example", page.getHost());
		// The page carries exactly two query parameters, the name with a fixed phrase and the
		// challenge text; a name with an ampersand comes back whole, so it must be encoded in the
		// link.
		assertEquals(Set.of("msg1", "msg2"), page.getQueryParameterNames());
		assertEquals("Zed & the Rays Challenges you!", page.getQueryParameter("msg1"));
		assertEquals(text, page.getQueryParameter("msg2"));
	}

	@Test
	public void mySpaceChallengeShowsItsTextAndOpensNothing() {
		Facebook mySpace = challenge("myspace", "Trivia Fun");
		assertEquals("My Space User Name :", text(mySpace, R.id.TextView02));
		// The other variant says scored rather than won and shows no currency.
		assertEquals("I played Rock Band Trivia Lite on the Android and scored 1200 in the Trivia Fun game.",
				text(mySpace, R.id.TextView03));
		((EditText) mySpace.findViewById(R.id.EditText01)).setText("Ann");
		// Here confirming with a name still starts nothing, and Button02 closes the screen.
		click(mySpace, R.id.Button01);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(mySpace).getNextStartedActivity());
		click(mySpace, R.id.Button02);
		assertTrue(mySpace.isFinishing());
	}
}
