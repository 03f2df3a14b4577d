/*
 * Times each question in the bet-big two-player game and applies the penalty for running out of
 * time. It ticks each second over 31 seconds and shows the remaining whole seconds. On finish it
 * stops sound, cancels the game's timer, marks the answer wrong and may reveal the right option.
 * It then subtracts the acting player's bet from that player's score and records a "Time Out"
 * entry in the database.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

public final class TimeoutCountDownTimer extends CountDownTimer {

    private BetBigTwoPlayerGameView gameView;

    public TimeoutCountDownTimer(BetBigTwoPlayerGameView gameView) {
        super(31000L, 1000L);
        this.gameView = gameView;
    }

    @Override
    public final void onFinish() {
        gameView.stopTimerSound();
        gameView.releaseEffectPlayer();
        gameView.timer.cancel();
        gameView.questionPanel.setVisibility(View.VISIBLE);
        gameView.timerPanel.setVisibility(View.GONE);
        gameView.disableAnswerButtons();
        gameView.currentQuestion = gameView.questions.get(gameView.questionIndex);
        String str = gameView.currentQuestion.correctAnswer;
        // The random index runs from 0 to 12, so incorrectResponses needs 13 or more entries.
        int i = gameView.random.nextInt(13);
        gameView.resultImage.setImageResource(R.drawable.wrong);
        gameView.resultText.setText(gameView.incorrectResponses[i]);
        // The right option is revealed only when settings.third is 1, with the correct answer
        // matched against option tags ignoring case.
        if (gameView.settings.third == 1) {
            if (str.equalsIgnoreCase(gameView.optionA.getTag().toString()))
                gameView.optionA.setBackgroundResource(R.drawable.rightans);
            else if (str.equalsIgnoreCase(gameView.optionB.getTag().toString()))
                gameView.optionB.setBackgroundResource(R.drawable.rightans);
            else if (str.equalsIgnoreCase(gameView.optionC.getTag().toString()))
                gameView.optionC.setBackgroundResource(R.drawable.rightans);
            else if (str.equalsIgnoreCase(gameView.optionD.getTag().toString()))
                gameView.optionD.setBackgroundResource(R.drawable.rightans);
        }
        if (gameView.answerSoundOn == 1)
            gameView.playSound(gameView.nextIncorrectSound(), false);
        gameView.database.openDatabase();
        if (gameView.turn == 1) {

            // A time-out costs the full bet: with a score of 500 and a bet of 200, player 1 drops
            // to 300. Nothing here stops the score going below zero.
            gameView.score1 -= gameView.bet1Amount;
            gameView.database.insertNonRepeatQuestion(gameView.user1, gameView.currentQuestion.questionId, "Time Out", gameView.currentQuestion.correctAnswer, gameView.gameId);
            // The delete runs before the temp insert, so the new row replaces any earlier one for
            // this user and question.
            gameView.database.deleteTempNonRepeatQuestion(gameView.user1, gameView.currentQuestion.questionId);
            gameView.database.insertTempNonRepeatQuestion(gameView.user1, gameView.currentQuestion.questionId, "Time Out", gameView.currentQuestion.correctAnswer, gameView.gameId);
        } else if (gameView.turn == 2) {

            gameView.score2 -= gameView.bet2Amount;
            gameView.database.insertNonRepeatQuestion(gameView.user2, gameView.currentQuestion.questionId, "Time Out", gameView.currentQuestion.correctAnswer, gameView.gameId);
            gameView.database.deleteTempNonRepeatQuestion(gameView.user2, gameView.currentQuestion.questionId);
            gameView.database.insertTempNonRepeatQuestion(gameView.user2, gameView.currentQuestion.questionId, "Time Out", gameView.currentQuestion.correctAnswer, gameView.gameId);
        }
        gameView.database.close();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The seconds always go to player1Label, whichever player's turn it is; 9500 ms shows "9".
        gameView.player1Label.setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
