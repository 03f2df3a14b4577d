/*
 * Only sets the settings counter back to zero; unlike the database reset, it leaves stored
 * questions and scores untouched.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ResetScoreClickListener implements DialogInterface.OnClickListener {
	private QuestionRestartClickListener holder;

	ResetScoreClickListener(QuestionRestartClickListener nj1) {
		holder = nj1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		holder.setting.counter = 0;
	}

}
