/*
 * Handles every button of the one-player Bet Big game screen by switching on the clicked view's id
 * and working directly on the game activity's fields and methods. The answer buttons stop sound
 * and the timer, show the question panel and pass the tagged answer to checkAnswer. The next
 * button then either loads the following question and restarts the countdown, or opens the results
 * screen. The four bet buttons set betAmount and betIndex from the current points. The help, flag
 * and quit buttons swap views or raise confirmation dialogs.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class BetBigClickListener implements View.OnClickListener {
	final BetBigOnePlayerGameViewPaid game;

	BetBigClickListener(BetBigOnePlayerGameViewPaid game) {
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
		Intent results;
		switch (v.getId()) {
		case R.id.Button10:
			// Sound and the running timer are stopped before moving on, so the old countdown
			// cannot finish while the next question is on screen.
			game.stopSound();
			game.timer.cancel();

			// The game advances only while the current index is not the last one and points are
			// above 0. On the last question, or once points are 0 or less, the results screen
			// opens instead.
			if (!(game.questionIndex == game.questions.size() - 1)
					&& game.points > 0) {
				game.questionIndex++;
				game.showQuestion(game.questionIndex);
				game.refreshBackgrounds();
				game.updateBetButtons();
				// The counter shows the one-based index over a fixed 10, for example index 2 gives
				// 3/10.
				game.questionCounter.setText(""
						+ (game.questionIndex + 1) + "/" + "10");
				game.enableAnswers();
				game.animatedLayout
						.setLayoutAnimation(game.layoutAnimation);
				game.timerLayout.startAnimation(game.slideInAnimation);

				// A new countdown starts, with the timer sound when soundMode is 1, unless
				// repeating is set and questionCount equals the new index. In that case
				// showRepeatDialog runs and no timer is created. The timer and question layout
				// visibility below is set either way.
				if (!game.repeating
						|| game.questionCount != game.questionIndex) {
					if (game.soundMode == 1) {
						game.playSound(game.getQuestionTimerId(), true);
					}

					game.timer = new BetBigOnePlayerCountdownTimer(game);
					game.timer.start();
				} else {
					game.showRepeatDialog();
				}
				game.timerLayout.setVisibility(View.VISIBLE);
				game.questionLayout.setVisibility(View.GONE);
				game.analytics.trackPageView("/Android/Question");
			} else {
				// The results intent carries score as a String and answers_given as the int
				// question index, so an index of 9 reports 9. The result returns with request code
				// 1.
				results = new Intent(game,
						OnePlayerGameResult.class);
				results.putExtra("user", game.userId);
				results.putExtra("gameid", game.gameId);
				results.putExtra("score", game.points + "");
				results.putExtra("title", game.title);
				results.putExtra("answers_given", game.questionIndex);
				game.startActivityForResult(results, 1);
			}
			break;
		// gamehelpbutton and Button09 are opposites: one shows gameView and hides helpView, the
		// other does the reverse and logs a Help page view.
		case R.id.gamehelpbutton:
			game.gameView.setVisibility(View.VISIBLE);
			game.helpView.setVisibility(View.GONE);
			break;
		case R.id.Button09:
			game.analytics.trackPageView("/Android/Help");
			game.gameView.setVisibility(View.GONE);
			game.helpView.setVisibility(View.VISIBLE);
			break;
		case R.id.Button11:
			game.stopSound();
			// What the two flag-dialog buttons do rests with NextQuestionClickListener and
			// AdvanceQuestionClickListener.
			AlertDialog flagConfirmation = new AlertDialog.Builder(
					game)
					.setTitle("")
					.setMessage(
							"Flag this question as potentially inaccurate? We'll investigate!")
					.setPositiveButton("OK",
							new NextQuestionClickListener(this))
					.setNegativeButton("Cancel",
							new AdvanceQuestionClickListener(this)).create();
			flagConfirmation.show();
			game.timerLayout.setVisibility(View.VISIBLE);
			game.questionLayout.setVisibility(View.GONE);
			game.analytics.trackPageView("/Android/Question");
			break;
		case R.id.Button12:
			game.stopEffect();
			if (game.soundsEnabled == 1) {
				game.playEffect(game.getBetButtonSoundId());
			}

			// The bet buttons stake a quarter, half, three quarters or all of points, using
			// integer division that rounds down. Points of 10 give 2, 5, 7 (30/4) or 10. betIndex
			// records 1 to 4, the chosen button gets the highlight color and the others -1, and
			// only the matching marker from image2 to image5 stays visible.
			game.betAmount = game.points / 4;
			game.betIndex = 1;
			game.bet25Button.setTextColor(-1760218);
			game.bet50Button.setTextColor(-1);
			game.bet75Button.setTextColor(-1);
			game.bet100Button.setTextColor(-1);
			game.image2.setVisibility(View.VISIBLE);
			game.image3.setVisibility(View.INVISIBLE);
			game.image4.setVisibility(View.INVISIBLE);
			game.image5.setVisibility(View.INVISIBLE);
			break;
		case R.id.Button13:
			game.stopEffect();
			if (game.soundsEnabled == 1) {
				game.playEffect(game.getBetButtonSoundId());
			}

			game.betAmount = game.points / 2;
			game.betIndex = 2;
			game.bet25Button.setTextColor(-1);
			game.bet50Button.setTextColor(-1760218);
			game.bet75Button.setTextColor(-1);
			game.bet100Button.setTextColor(-1);
			game.image2.setVisibility(View.INVISIBLE);
			game.image3.setVisibility(View.VISIBLE);
			game.image4.setVisibility(View.INVISIBLE);
			game.image5.setVisibility(View.INVISIBLE);
			break;
		case R.id.Button14:
			game.stopEffect();
			if (game.soundsEnabled == 1) {
				game.playEffect(game.getBetButtonSoundId());
			}

			game.betAmount = game.points * 3 / 4;
			game.betIndex = 3;
			game.bet25Button.setTextColor(-1);
			game.bet50Button.setTextColor(-1);
			game.bet75Button.setTextColor(-1760218);
			game.bet100Button.setTextColor(-1);
			game.image2.setVisibility(View.INVISIBLE);
			game.image3.setVisibility(View.INVISIBLE);
			game.image4.setVisibility(View.VISIBLE);
			game.image5.setVisibility(View.INVISIBLE);
			break;
		case R.id.Button15:
			game.stopEffect();
			if (game.soundsEnabled == 1) {
				game.playEffect(game.getBetButtonSoundId());
			}

			game.betAmount = game.points;
			game.betIndex = 4;
			game.bet25Button.setTextColor(-1);
			game.bet50Button.setTextColor(-1);
			game.bet75Button.setTextColor(-1);
			game.bet100Button.setTextColor(-1760218);
			game.image2.setVisibility(View.INVISIBLE);
			game.image3.setVisibility(View.INVISIBLE);
			game.image4.setVisibility(View.INVISIBLE);
			game.image5.setVisibility(View.VISIBLE);
			break;
		case R.id.Button02:
			game.stopSound();
			game.stopEffect();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			// The timer is cancelled before checkAnswer so its onFinish cannot also run for this
			// question. Each answer button passes its own tag as a string together with the button
			// itself.
			game.timer.cancel();
			game.checkAnswer(game.answerButtonA
					.getTag().toString(), game.answerButtonA);
			game.disableAnswers();
			break;
		case R.id.Button03:
			game.stopSound();
			game.stopEffect();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			game.timer.cancel();
			game.checkAnswer(game.answerButtonB
					.getTag().toString(), game.answerButtonB);
			game.disableAnswers();
			break;
		case R.id.Button04:
			game.stopSound();
			game.stopEffect();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			game.timer.cancel();
			game.checkAnswer(game.answerButtonC
					.getTag().toString(), game.answerButtonC);
			game.disableAnswers();
			break;
		case R.id.Button05:
			game.stopSound();
			game.stopEffect();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			game.timer.cancel();
			game.checkAnswer(game.answerButtonD
					.getTag().toString(), game.answerButtonD);
			game.disableAnswers();
			break;
		case R.id.Button06:
			// Quitting needs confirmation: HomeExitClickListener2 handles Yes and
			// NoOpClickListener2 handles No.
			AlertDialog quitConfirmation = new AlertDialog.Builder(
					game)
					.setMessage("Quit game and return to the main menu?")
					.setPositiveButton("Yes", new HomeExitClickListener2(this))
					.setNegativeButton("No",
							new NoOpClickListener2(this)).create();
			quitConfirmation.show();
			break;
		}
	}
}
