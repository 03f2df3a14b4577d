/*
 * Dialog button listener with an empty body, so clicking only closes the dialog; the owner it
 * stores is never read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class GameButtonIgnoreClickListener implements DialogInterface.OnClickListener {

	private GameButtonClickListener4 owner ;

	GameButtonIgnoreClickListener(GameButtonClickListener4 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return ;
	}
}
