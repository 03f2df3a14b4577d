/*
 * Routes each button click on the two-player bet screen by view id. Menu buttons hide the animated
 * layout and call handleMenuOption. The four bet buttons set the current player's stake to a
 * quarter, half, three quarters or all of their score and highlight the choice. The help buttons
 * swap the game and help views. The four answer buttons stop timing and sound, check the tapped
 * option and lock the answers. The quit button asks for confirmation first.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

final class GameButtonClickListener2 implements View.OnClickListener {
    /**
     * The screen whose fields and methods every case reads or changes.
     */
    final BetBigTwoPlayerGameView gameView;

    GameButtonClickListener2(BetBigTwoPlayerGameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends with return, so exactly one branch runs per click.
        switch (view.getId()) {
            case R.id.Button10:
                // The animated layout is hidden before handleMenuOption(1) runs; Button11 does the
                // same with option 2.
                this.gameView.animatedLayout.setVisibility(View.INVISIBLE);
                this.gameView.handleMenuOption(1);
                return;
            case R.id.Button11:
                this.gameView.animatedLayout.setVisibility(View.INVISIBLE);
                this.gameView.handleMenuOption(2);
                return;
            case R.id.Button12:
                // Any effect sound still held is released first; a new bet sound plays only when
                // answerSoundOn is 1.
                this.gameView.releaseEffectPlayer();
                if (this.gameView.answerSoundOn == 1) {
                    this.gameView.playEffectSound(this.gameView.nextBetSound());
                }
                // turn picks whose stake changes: 1 for player 1, 2 for player 2. For any other
                // value no stake changes, but the highlight below still moves. Integer division
                // rounds down, so a score of 10 gives 10/4 = 2.
                if (this.gameView.turn == 1) {
                    this.gameView.bet1Amount = this.gameView.score1 / 4;
                    this.gameView.bet1Choice = 1;
                } else if (this.gameView.turn == 2) {
                    this.gameView.bet2Amount = this.gameView.score2 / 4;
                    this.gameView.bet2Choice = 1;
                }
                // The chosen option gets colour -1760218 and its marker image, while the other
                // three get -1 (white) and hidden markers; every bet case repeats this with its
                // own index.
                this.gameView.betOption1.setTextColor(-1760218);
                this.gameView.betOption2.setTextColor(-1);
                this.gameView.betOption3.setTextColor(-1);
                this.gameView.betOption4.setTextColor(-1);
                this.gameView.betImage1.setVisibility(View.VISIBLE);
                this.gameView.betImage2.setVisibility(View.INVISIBLE);
                this.gameView.betImage3.setVisibility(View.INVISIBLE);
                this.gameView.betImage4.setVisibility(View.INVISIBLE);
                return;
            case R.id.Button13:
                this.gameView.releaseEffectPlayer();
                if (this.gameView.answerSoundOn == 1) {
                    this.gameView.playEffectSound(this.gameView.nextBetSound());
                }
                if (this.gameView.turn == 1) {
                    // Half the score rounded down: 15 gives 7; bet2Choice/bet1Choice record which
                    // of options 1 to 4 was picked.
                    this.gameView.bet1Amount = this.gameView.score1 / 2;
                    this.gameView.bet1Choice = 2;
                } else if (this.gameView.turn == 2) {
                    this.gameView.bet2Amount = this.gameView.score2 / 2;
                    this.gameView.bet2Choice = 2;
                }
                this.gameView.betOption1.setTextColor(-1);
                this.gameView.betOption2.setTextColor(-1760218);
                this.gameView.betOption3.setTextColor(-1);
                this.gameView.betOption4.setTextColor(-1);
                this.gameView.betImage1.setVisibility(View.INVISIBLE);
                this.gameView.betImage2.setVisibility(View.VISIBLE);
                this.gameView.betImage3.setVisibility(View.INVISIBLE);
                this.gameView.betImage4.setVisibility(View.INVISIBLE);
                return;
            case R.id.Button14:
                this.gameView.releaseEffectPlayer();
                if (this.gameView.answerSoundOn == 1) {
                    this.gameView.playEffectSound(this.gameView.nextBetSound());
                }
                if (this.gameView.turn == 1) {
                    // Multiplies before dividing, as the label does, so 10 gives 30/4=7 and the stake
                    // matches the amount shown.
                    this.gameView.bet1Amount = this.gameView.score1 * 3 / 4;
                    this.gameView.bet1Choice = 3;
                } else if (this.gameView.turn == 2) {
                    this.gameView.bet2Amount = this.gameView.score2 * 3 / 4;
                    this.gameView.bet2Choice = 3;
                }
                this.gameView.betOption1.setTextColor(-1);
                this.gameView.betOption2.setTextColor(-1);
                this.gameView.betOption3.setTextColor(-1760218);
                this.gameView.betOption4.setTextColor(-1);
                this.gameView.betImage1.setVisibility(View.INVISIBLE);
                this.gameView.betImage2.setVisibility(View.INVISIBLE);
                this.gameView.betImage3.setVisibility(View.VISIBLE);
                this.gameView.betImage4.setVisibility(View.INVISIBLE);
                return;
            case R.id.Button15:
                this.gameView.releaseEffectPlayer();
                if (this.gameView.answerSoundOn == 1) {
                    this.gameView.playEffectSound(this.gameView.nextBetSound());
                }
                if (this.gameView.turn == 1) {
                    // All-in: the stake is the whole score, so 10 stakes 10.
                    this.gameView.bet1Amount = this.gameView.score1;
                    this.gameView.bet1Choice = 4;
                } else if (this.gameView.turn == 2) {
                    this.gameView.bet2Amount = this.gameView.score2;
                    this.gameView.bet2Choice = 4;
                }
                this.gameView.betOption1.setTextColor(-1);
                this.gameView.betOption2.setTextColor(-1);
                this.gameView.betOption3.setTextColor(-1);
                this.gameView.betOption4.setTextColor(-1760218);
                this.gameView.betImage1.setVisibility(View.INVISIBLE);
                this.gameView.betImage2.setVisibility(View.INVISIBLE);
                this.gameView.betImage3.setVisibility(View.INVISIBLE);
                this.gameView.betImage4.setVisibility(View.VISIBLE);
                return;
            case R.id.Button09:
                // Help logs a page view and hides the game view with GONE, so it takes no layout
                // space while the help view shows.
                this.gameView.analytics.trackPageView("/Android/Help");
                this.gameView.gameView.setVisibility(View.GONE);
                this.gameView.helpView.setVisibility(View.VISIBLE);
                return;
            case R.id.gamehelpbutton:
                // This reverses Button09, bringing the game view back and removing the help view.
                this.gameView.gameView.setVisibility(View.VISIBLE);
                this.gameView.helpView.setVisibility(View.GONE);
                return;
            case R.id.Button02:
                // Sounds and the countdown are stopped before checking, so the timer cannot also
                // end this question; timer may still be null, hence the check.
                this.gameView.stopTimerSound();
                this.gameView.releaseEffectPlayer();
                if (this.gameView.timer != null) {
                    this.gameView.timer.cancel();
                }
                this.gameView.questionPanel.setVisibility(View.VISIBLE);
                this.gameView.timerPanel.setVisibility(View.GONE);
                // The tag of optionA, as a string, is passed to checkAnswer together with the
                // button itself.
                this.gameView.checkAnswer(this.gameView.optionA.getTag().toString(), this.gameView.optionA);
                // Disabling after the check blocks further answer taps on this question.
                this.gameView.disableAnswerButtons();
                return;
            case R.id.Button03:
                // Same steps as Button02, for option B.
                this.gameView.stopTimerSound();
                this.gameView.releaseEffectPlayer();
                if (this.gameView.timer != null) {
                    this.gameView.timer.cancel();
                }
                this.gameView.questionPanel.setVisibility(View.VISIBLE);
                this.gameView.timerPanel.setVisibility(View.GONE);
                this.gameView.checkAnswer(this.gameView.optionB.getTag().toString(), this.gameView.optionB);
                this.gameView.disableAnswerButtons();
                return;
            case R.id.Button04:
                // Same steps as Button02, for option C.
                this.gameView.stopTimerSound();
                this.gameView.releaseEffectPlayer();
                if (this.gameView.timer != null) {
                    this.gameView.timer.cancel();
                }
                this.gameView.questionPanel.setVisibility(View.VISIBLE);
                this.gameView.timerPanel.setVisibility(View.GONE);
                this.gameView.checkAnswer(this.gameView.optionC.getTag().toString(), this.gameView.optionC);
                this.gameView.disableAnswerButtons();
                return;
            case R.id.Button05:
                // Same steps as Button02, for option D.
                this.gameView.stopTimerSound();
                this.gameView.releaseEffectPlayer();
                if (this.gameView.timer != null) {
                    this.gameView.timer.cancel();
                }
                this.gameView.questionPanel.setVisibility(View.VISIBLE);
                this.gameView.timerPanel.setVisibility(View.GONE);
                this.gameView.checkAnswer(this.gameView.optionD.getTag().toString(), this.gameView.optionD);
                this.gameView.disableAnswerButtons();
                return;
            case R.id.Button06:
                // Quit asks first: Yes runs OnePlayerExitListener and No runs NoOpChClickListener,
                // each built with this listener.
                new AlertDialog.Builder(this.gameView).setMessage("Quit game and return to the main menu?").setPositiveButton("Yes", new OnePlayerExitListener(this)).setNegativeButton("No", new NoOpChClickListener(this)).create().show();
                return;
            // Ids without a case are ignored.
            default:
                return;
        }
    }
}
