/*
 * Handler that, on message 0 during first launch only, hides the splash view, starts the menu's
 * layout animation and plays the button sound when enabled. Clearing isFirstLaunch first makes
 * this run at most once.
 */
package melbevik.rockband.lite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MainMenuMessageHandler extends Handler {

	private final MainMenu menu;

	MainMenuMessageHandler(MainMenu mainMenu) {
		super();
		menu = mainMenu;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.menu.isFirstLaunch) {
				this.menu.isFirstLaunch = false;
				this.menu.splashView.setVisibility(View.GONE);
				this.menu.animatedLayout
						.setLayoutAnimation(this.menu.layoutAnimation);
				if (this.menu.settings.first == 1) {
					this.menu.playButtonSound();
				}
			}
			break;
		}
		// Every message, including 0, is then passed to the base Handler.
		super.handleMessage(msg);
	}
}
