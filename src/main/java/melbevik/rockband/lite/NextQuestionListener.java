/*
 * Advances the two-player game after a question's result dialog. The turn flips between players 1
 * and 2, and the question index moves forward only when the turn returns to player 1, so both
 * players answer each question. After showing the question, play resumes or, in repeat mode, an
 * end or repeat dialog appears. Once player 2 has answered the last question, the results screen
 * opens with both scores.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

final class NextQuestionListener implements DialogInterface.OnClickListener {
    private TwoPlayerGameView gameView;

    NextQuestionListener(TwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A currentPlayer value other than 1 or 2 is left unchanged.
        if (gameView.currentPlayer == 1)
            gameView.currentPlayer = 2;
        else if (gameView.currentPlayer == 2)
            gameView.currentPlayer = 1;
        // This branch means the last question is not reached yet. Example: with 10 questions,
        // index 3, and player 2 just done, the turn becomes 1, the index becomes 4 and the round
        // label reads "5/10".
        if (gameView.currentIndex != gameView.selectedQuestions.size() - 1) {
            if (gameView.currentPlayer == 1) {
                gameView.currentIndex = 1 + gameView.currentIndex;
                gameView.showQuestion(gameView.currentIndex);
                gameView.updateAnswerBackgrounds();
                // The label shows the 1-based index over a fixed 10, whatever the list size.
                gameView.roundButton.setText(new StringBuilder(String.valueOf(1 + gameView.currentIndex)).append("/10").toString());
                gameView.scoreButton.setText(new StringBuilder(String.valueOf(gameView.score1)).append("%").toString());
            } else if (gameView.currentPlayer == 2) {
                // Player 2 gets the same index player 1 just answered, so the index is not
                // advanced.
                gameView.showQuestion(gameView.currentIndex);
                gameView.updateAnswerBackgrounds();
                gameView.roundButton.setText(new StringBuilder(String.valueOf(1 + gameView.currentIndex)).append("/10").toString());
                gameView.scoreButton.setText(new StringBuilder(String.valueOf(gameView.score2)).append("%").toString());
            }
            // The pause dialogs appear only in repeat mode once the current index equals
            // loadedCount, on player 1's turn; otherwise play continues.
            if ((!gameView.repeatMode) || (!(gameView.loadedCount == gameView.currentIndex)) || gameView.currentPlayer != 1) {
                gameView.nextButton.setVisibility(View.VISIBLE);
                gameView.questionPanel.setVisibility(View.GONE);
                gameView.answerPanel.setVisibility(View.VISIBLE);
                gameView.answerPanel.setLayoutAnimation(gameView.layoutAnimation);
                gameView.nextButton.startAnimation(gameView.slideInAnimation);
                gameView.enableAnswers();
                if (gameView.loopMusicEnabled == 1)
                    gameView.playSound(gameView.nextLoopSoundId(), true);
                gameView.tracker.trackPageView("/Android/Question");
            } else {
                // The dialog depends on the strAppType resource. Exactly "Lite" shows the lite end
                // dialog; any other value shows the paid repeat dialog.
                if (gameView.getResources().getString(R.string.strAppType).equals("Lite"))
                    gameView.showLiteEndDialog();
                else
                    gameView.showPaidRepeatDialog();
            }
        } else if (gameView.currentPlayer == 2) {
            // This is the last question with the turn just passed to player 2, who still answers
            // it before the game ends.
            gameView.showQuestion(gameView.currentIndex);
            gameView.updateAnswerBackgrounds();
            gameView.roundButton.setText(new StringBuilder(String.valueOf(1 + gameView.currentIndex)).append("/10").toString());
            gameView.scoreButton.setText(new StringBuilder(String.valueOf(gameView.score2)).append("%").toString());
            // currentPlayer is 2 in this branch, so the last part of this test holds and play
            // resumes.
            if ((!gameView.repeatMode) || (!(gameView.loadedCount == gameView.currentIndex)) || gameView.currentPlayer != 1) {
                gameView.nextButton.setVisibility(View.VISIBLE);
                gameView.questionPanel.setVisibility(View.GONE);
                gameView.answerPanel.setVisibility(View.VISIBLE);
                gameView.answerPanel.setLayoutAnimation(gameView.layoutAnimation);
                gameView.nextButton.startAnimation(gameView.slideInAnimation);
                gameView.enableAnswers();
                if (gameView.loopMusicEnabled == 1)
                    gameView.playSound(gameView.nextLoopSoundId(), true);
                gameView.tracker.trackPageView("/Android/Question");
            } else {
                if (gameView.getResources().getString(R.string.strAppType).equals("Lite"))
                    gameView.showLiteEndDialog();
                else
                    gameView.showPaidRepeatDialog();
            }
        } else {
            // The last question is done: player 2 answered and the turn flipped to 1. Scores are
            // sent as strings, so a score of 70 is sent as "70", and request code 1 marks the
            // results screen.
            Intent intent = new Intent(gameView, TwoPlayerGameResult.class);
            intent.putExtra("gameid", gameView.gameId);
            intent.putExtra("user1", gameView.player1Name);
            intent.putExtra("user2", gameView.player2Name);
            intent.putExtra("score1", ""+gameView.score1);
            intent.putExtra("score2", ""+gameView.score2);
            intent.putExtra("title", ""+gameView.gameTitle);
            gameView.startActivityForResult(intent, 1);
        }
    }
}
