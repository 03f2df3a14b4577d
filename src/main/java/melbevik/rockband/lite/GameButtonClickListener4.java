/*
 * Routes clicks on the two-player game screen's buttons by view id. Each of the four answer
 * buttons stops sound, returns to the question panel, checks the answer taken from that button's
 * tag and then disables the answers. The other ids open a quit confirmation, the Help screen, or
 * one of two menu choices.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class GameButtonClickListener4 implements View.OnClickListener {
    final TwoPlayerGameView gameView;

    GameButtonClickListener4(TwoPlayerGameView twoPlayerGameView) {
        this.gameView=twoPlayerGameView;
    }

    @Override
    public final void onClick(View view) {
        // Ids not listed here reach default and are ignored.
        switch (view.getId()) {
            default:
                return;

            case R.id.Button02:
                gameView.stopSound();
                gameView.showQuestionPanel();
                // The answer string comes from the button's tag, not its label, and the button
                // itself is passed along with it.
                gameView.checkAnswer(gameView.answerButtonA.getTag().toString(), gameView.answerButtonA);
                gameView.disableAnswers();
                return;

            case R.id.Button03:
                gameView.stopSound();
                gameView.showQuestionPanel();
                gameView.checkAnswer(gameView.answerButtonB.getTag().toString(), gameView.answerButtonB);
                gameView.disableAnswers();
                return;

            case R.id.Button04:
                gameView.stopSound();
                gameView.showQuestionPanel();
                gameView.checkAnswer(gameView.answerButtonC.getTag().toString(), gameView.answerButtonC);
                gameView.disableAnswers();
                return;

            case R.id.Button05:
                gameView.stopSound();
                gameView.showQuestionPanel();
                gameView.checkAnswer(gameView.answerButtonD.getTag().toString(), gameView.answerButtonD);
                gameView.disableAnswers();
                return;

            case R.id.Button06:
                // "Yes" goes to HomeResultClickListener and "No" to GameButtonIgnoreClickListener,
                // and both get this listener.
                new AlertDialog.Builder(gameView)
                        .setMessage("Quit game and return to the main menu?")
                        .setPositiveButton("Yes", new HomeResultClickListener(this))
                        .setNegativeButton("No", new GameButtonIgnoreClickListener(this))
                        .create().show();
                return;

            case R.id.Button09:
                Intent intent = new Intent(gameView, Help.class);
                // Request code 2 identifies the Help screen's result when it comes back.
                gameView.startActivityForResult(intent, 2);
                return;

            case R.id.Button10:
                // The answer panel is hidden before the menu choice runs. Button10 passes choice 1
                // and Button11 passes choice 2.
                gameView.answerPanel.setVisibility(View.INVISIBLE);
                gameView.handleMenuChoice(1);
                return;

            case R.id.Button11:
                gameView.answerPanel.setVisibility(View.INVISIBLE);
                gameView.handleMenuChoice(2);
        }
    }
}
