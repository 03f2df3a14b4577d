/*
 * Sets the settings counter to zero, then opens the database, deletes every non-repeat question
 * and all scores, and closes it again.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class ResetDbClickListener implements DialogInterface.OnClickListener {
	private QuestionRestartClickListener holder;

	ResetDbClickListener(QuestionRestartClickListener nj1) {
		holder = nj1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		holder.setting.counter = 0;
		// The open must come before the two deletes, and the close after both.
		holder.setting.database.openDatabase();
		holder.setting.database.deleteAllNonRepeatQuestions();
		holder.setting.database.deleteScores();
		holder.setting.database.close();
	}
}
