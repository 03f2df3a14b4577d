/*
 * Dialog listener whose click does nothing, leaving the dialog to close; the GameClickListener it
 * stores is never used.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class GameIgnoreClickListener implements DialogInterface.OnClickListener {

	private GameClickListener owner ;

	GameIgnoreClickListener(GameClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return ;
	}

}
