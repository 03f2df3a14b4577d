/*
 * Flags the current two-player question from a dialog. It logs Flag_Question with that question's
 * id, starts GoFastTwoPlayerRequestThread, then ends the turn with finishTurn.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class TwoPlayerContinueListener2 implements DialogInterface.OnClickListener {
	
	final GoFastTwoPlayerGameView view;
	
	TwoPlayerContinueListener2(GoFastTwoPlayerGameView view) {
		this.view = view;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		view.tracker.trackEvent(view.resources.getString(R.string.strPlatformTopic), "Flag_Question", view.selectedQuestions.get(view.questionIndex).questionId, 1);
		new GoFastTwoPlayerRequestThread(this).start();
		view.finishTurn();
	}
}
