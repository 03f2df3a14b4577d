/*
 * Dialog click handler that logs a Flag_Question event for the current question, starts
 * QuestionRequestThread2 to report it, then calls showTurnEnd without waiting for that thread.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class FlagQuestionListener2 implements DialogInterface.OnClickListener {
					final BetBigTwoPlayerGameViewPaid game;
					FlagQuestionListener2(BetBigTwoPlayerGameViewPaid game) {
						this.game = game;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
					    // questionIndex must point into questions here.
					    game.tracker.trackEvent(game.appResources.getString(R.string.strPlatformTopic),
					    		"Flag_Question", game.questions.get(game.questionIndex).questionId, 1);
						// Report the flagged question on a separate thread
						QuestionRequestThread2 t = new QuestionRequestThread2(this);
						t.start();
						game.showTurnEnd();
					}
				}
