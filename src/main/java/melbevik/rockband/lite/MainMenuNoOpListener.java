/*
 * Dialog click handler with an empty onClick, so choosing that button runs no game code.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class MainMenuNoOpListener implements DialogInterface.OnClickListener {

			private MainMenu menu;
			
			MainMenuNoOpListener(MainMenu menu) {
				this.menu = menu;
			}
			
			@Override
			public final void onClick(DialogInterface dialog, int which) {}
}
