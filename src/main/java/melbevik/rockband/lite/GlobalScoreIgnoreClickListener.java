/*
 * Dialog button listener that returns at once on click, so the dialog just closes; the score list
 * listener it keeps is never read.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class GlobalScoreIgnoreClickListener implements DialogInterface.OnClickListener {
	
	private GlobalScoreListClickListener owner ;

	GlobalScoreIgnoreClickListener(GlobalScoreListClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return ;
	}

}
