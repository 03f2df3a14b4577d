/*
 * Touch handler that skips the splash straight away, doing the same steps as message 0 in
 * MainMenuMessageHandler.
 */
package melbevik.rockband.lite;

import android.view.MotionEvent;
import android.view.View;

final class MainMenuTouchListener implements View.OnTouchListener {

	private final MainMenu menu;

	MainMenuTouchListener(MainMenu mainMenu) {
		menu = mainMenu;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Clearing the flag here means a later message 0 in MainMenuMessageHandler does nothing.
		this.menu.isFirstLaunch = false;
		this.menu.splashView.setVisibility(View.GONE);
		this.menu.animatedLayout.setLayoutAnimation(this.menu.layoutAnimation);
		if (this.menu.settings.first == 1) {
			this.menu.playButtonSound();
		}
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}
}
