package melbevik.rockband.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start from MainMenu, as the host launches it. */
@RunWith(AppTestRunner.class)
public class MainMenuTest {

	@Test
	public void firstLaunchShowsEulaLoadsQuestionsAndAcceptGoesOn() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(eula);
		assertTrue(eula.isShowing());
		TriviaDatabase database = new TriviaDatabase(menu);
		database.openDatabase();
		assertEquals(90, database.getQuestionCount());
		database.close();
		assertEquals("Rock Band Trivia Lite", ((TextView) menu.findViewById(R.id.TextView01)).getText().toString());
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals(View.GONE, menu.findViewById(R.id.splashscreen).getVisibility());
	}
}
