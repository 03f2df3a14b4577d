/*
 * Runs the Start test through JUnitCore so AppTestRunner sets up the app, then opens MainMenu and
 * prints its visible screen and any dialog showing over it. Failure traces go to standard output,
 * and the exit status is 0 on success and 1 otherwise.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: launches MainMenu under Robolectric, as the host starts it, with the game
 * server stand-in running (AppTestRunner starts it), and prints what the screen shows.
 */
public class Launcher {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(AppTestRunner.class)
	public static class Start {
		@Test
		public void start() {
			// setup() takes MainMenu through create, start and resume, so anything it shows at
			// launch is on screen.
			MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
			System.out.println("== MainMenu");
			print(menu.getWindow().getDecorView());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Only a dialog that is showing gets printed, with its title, message and both
			// buttons.
			if (dialog != null && dialog.isShowing()) {
				ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
				System.out.println("== Dialog: " + shadow.getTitle());
				System.out.println(shadow.getMessage());
				System.out.println("[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
						+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			}
		}

		private static void print(View view) {
			// An invisible view is skipped together with all its children.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// Buttons are TextViews too, so they print with their label; images print their
			// content description when they have one.
			if (view instanceof TextView) {
				System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
			} else if (view instanceof ImageView && view.getContentDescription() != null) {
				System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
			} else if (view instanceof ImageView) {
				System.out.println(view.getClass().getSimpleName());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
