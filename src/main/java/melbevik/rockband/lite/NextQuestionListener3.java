/*
 * Moves a one-player game on after a question is flagged. It logs Flag_Question with the current
 * question's id and starts QuestionRequestThread. On any question but the last, it then advances
 * questionIndex and shows the next question with fresh buttons, animations and optional loop
 * music. On the last question, it opens OnePlayerGameResult with request code 1.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

// Internal listener class

final class NextQuestionListener3 implements DialogInterface.OnClickListener {

	final OnePlayerClickListener owner;
	
	NextQuestionListener3(OnePlayerClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		owner.screen.tracker.trackEvent(owner.screen.resources.getString(R.string.strPlatformTopic), "Flag_Question",
				((Question) owner.screen.questionList.get(owner.screen.questionIndex)).questionId, 1);
		new QuestionRequestThread(this).start();
		// The last question sits at size minus 1. With 10 questions, index 9 goes to the result
		// screen and index 3 moves on to 4.
		if (owner.screen.questionIndex != owner.screen.questionList.size() - 1) {
			owner.screen.questionIndex = owner.screen.questionIndex + 1;
			// With needsRefill set and the new index equal to questionCount, a dialog replaces the
			// question. That is the limit dialog when strAppType is "Lite" and the repeat dialog
			// otherwise.
			if (owner.screen.needsRefill && owner.screen.questionCount == owner.screen.questionIndex) {
				if (owner.screen.getResources().getString(R.string.strAppType).equals("Lite")) {
					owner.screen.showLiteLimitDialog();
				} else {
					owner.screen.showRepeatDialog();	
				}
			} else {
				owner.screen.showQuestion(owner.screen.questionIndex);
				owner.screen.updateButtonBackgrounds();
				// Addition runs left to right, so index and 1 are summed before the text is
				// joined: index 2 shows "3/10".
				owner.screen.questionNumberButton.setText(owner.screen.questionIndex + 1 + "/10");
				owner.screen.enableAnswerButtons();
				owner.screen.answerLayout.setLayoutAnimation(owner.screen.layoutAnimation);
				owner.screen.questionButton.startAnimation(owner.screen.inAnimation);
				if (owner.screen.loopMusic == 1) {
					owner.screen.playRawSound(owner.screen.nextLoopSoundId(), true);
				}
				owner.screen.tracker.trackPageView("/Android/Question");
				owner.screen.questionButton.setVisibility(View.VISIBLE);
				owner.screen.questionLayout.setVisibility(View.GONE);
			}
		} else {
			Intent i = new Intent( owner.screen, OnePlayerGameResult.class);
			i.putExtra("score", owner.screen.score + "");
			i.putExtra("title", owner.screen.title + "");
			i.putExtra("user", owner.screen.userName);
			i.putExtra("gameid", owner.screen.gameId);
			owner.screen.startActivityForResult(i, 1);
		}	
	}
}
