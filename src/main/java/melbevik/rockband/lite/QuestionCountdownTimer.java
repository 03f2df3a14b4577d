/*
 * Times each question in the fast two-player game and handles a time-out. The countdown runs 31
 * seconds in one-second ticks and writes the remaining whole seconds into the acting player's
 * bonus field and the status text. On finish it marks the answer wrong, may highlight the correct
 * button and plays a sound. It then records a "Time Out" entry for the acting player in the
 * database.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

public final class QuestionCountdownTimer extends CountDownTimer {

    private GoFastTwoPlayerGameView gameView;

    public QuestionCountdownTimer(GoFastTwoPlayerGameView gameView) {
        super(31000L, 1000L);
        this.gameView = gameView;
    }

    @Override
    public final void onFinish() {
        gameView.stopSound();
        gameView.questionLayout.setVisibility(View.VISIBLE);
        gameView.timerLayout.setVisibility(View.GONE);
        gameView.disableAnswers();
        gameView.currentQuestion = gameView.selectedQuestions.get(gameView.questionIndex);
        String str = gameView.currentQuestion.correctAnswer;
        // nextInt(13) returns 0 to 12, so incorrectResponses needs at least 13 entries.
        int i = gameView.random.nextInt(13);
        gameView.resultImage.setImageResource(R.drawable.wrong);
        gameView.responseText.setText(gameView.incorrectResponses[i]);
        // The right answer is shown only when settings.third is 1. The correct answer is matched,
        // ignoring case, against each button's tag in order A to D, and only the first match is
        // marked.
        if (gameView.settings.third == 1) {
            if (str.equalsIgnoreCase(gameView.answerButtonA.getTag().toString()))
                gameView.answerButtonA.setBackgroundResource(R.drawable.rightans);
            else if (str.equalsIgnoreCase(gameView.answerButtonB.getTag().toString()))
                gameView.answerButtonB.setBackgroundResource(R.drawable.rightans);
            else if (str.equalsIgnoreCase(gameView.answerButtonC.getTag().toString()))
                gameView.answerButtonC.setBackgroundResource(R.drawable.rightans);
            else if (str.equalsIgnoreCase(gameView.answerButtonD.getTag().toString()))
                gameView.answerButtonD.setBackgroundResource(R.drawable.rightans);
        }
        if (gameView.betSoundEnabled == 1)
            gameView.playSound(gameView.nextBetIncorrectResId(), false);
        gameView.database.openDatabase();
        if (gameView.playerTurn == 1) {
            // Each time-out is stored as a permanent non-repeat record. The temp entry is
            // replaced: the delete for the same user and question id runs before the insert.
            gameView.database.insertNonRepeatQuestion(gameView.user1Name, gameView.currentQuestion.questionId, "Time Out",
                    gameView.currentQuestion.correctAnswer, gameView.gameId);
            gameView.database.deleteTempNonRepeatQuestion(gameView.user1Name, gameView.currentQuestion.questionId);
            gameView.database.insertTempNonRepeatQuestion(gameView.user1Name, gameView.currentQuestion.questionId, "Time Out",
                    gameView.currentQuestion.correctAnswer, gameView.gameId);
        } else if (gameView.playerTurn == 2) {
            gameView.database.insertNonRepeatQuestion(gameView.user2Name, gameView.currentQuestion.questionId, "Time Out",
                    gameView.currentQuestion.correctAnswer, gameView.gameId);
            gameView.database.deleteTempNonRepeatQuestion(gameView.user2Name, gameView.currentQuestion.questionId);
            gameView.database.insertTempNonRepeatQuestion(gameView.user2Name, gameView.currentQuestion.questionId, "Time Out",
                    gameView.currentQuestion.correctAnswer, gameView.gameId);
        }
        // The database is opened before these calls and closed after them. A playerTurn other than
        // 1 or 2 writes nothing.
        gameView.database.close();
        gameView.unusedFlag = 0;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Example: 12400 ms left gives a bonus of 12 by integer division, so the bonus holds the
        // whole seconds left at the latest tick.
        if (gameView.playerTurn == 1)
            gameView.bonus1 = (int) (millisUntilFinished / 1000L);
        else if (gameView.playerTurn == 2)
            gameView.bonus2 = (int) (millisUntilFinished / 1000L);
        gameView.statusText1.setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
