/*
 * Dialog button handler for the MainMenu whose click does nothing, so the dialog simply closes.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class MainMenuNoOpClickListener implements
		android.content.DialogInterface.OnClickListener {

	private final MainMenu menu;

	MainMenuNoOpClickListener(MainMenu mainMenu) {
		menu = mainMenu;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
