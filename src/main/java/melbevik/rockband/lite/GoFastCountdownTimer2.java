/*
 * Runs one 31-second question countdown for the two-player Go Fast game, ticking once a second.
 * Each tick writes the whole seconds left into the current player's points-per-correct field and
 * the header text. If the time runs out, onFinish shows wrong-answer feedback and can highlight
 * the correct button. It then plays the incorrect sound when enabled and records a Time Out answer
 * for the player whose turn it is.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;
import android.view.View;

public final class GoFastCountdownTimer2 extends CountDownTimer {

	private GoFastTwoPlayerGameViewPaid game;

	public GoFastCountdownTimer2(GoFastTwoPlayerGameViewPaid gameView) {
		super(31000, 1000);
		game = gameView;
	}

	@Override
	public final void onFinish() {
        game.stopSound();
        game.questionPanel.setVisibility(View.VISIBLE);
        game.timerPanel.setVisibility(View.GONE);
        game.disableAnswers();
        game.currentQuestion = game.questions.get(game.questionIndex);
        String correctAnswer = game.currentQuestion.correctAnswer;
        // nextInt(13) returns 0 to 12, so only the first 13 entries of incorrectResponses are ever
        // shown.
        int random = game.random.nextInt(13);
        game.questionImage.setImageResource(R.drawable.wrong);
        game.feedbackText.setText(game.incorrectResponses[random]);
        // With settings.third set to 1, the correct answer is compared, ignoring case, with each
        // button's tag in A to D order, and only the first match gets rightans.
        if (game.settings.third == 1) {
            if (correctAnswer.equalsIgnoreCase(game.answerButtonA.getTag().toString())) {
                game.answerButtonA.setBackgroundResource(R.drawable.rightans);
            }
            else if (correctAnswer.equalsIgnoreCase(game.answerButtonB.getTag().toString())) {
                game.answerButtonB.setBackgroundResource(R.drawable.rightans);
            }
            else if (correctAnswer.equalsIgnoreCase(game.answerButtonC.getTag().toString())) {
                game.answerButtonC.setBackgroundResource(R.drawable.rightans);
            }
            else if (correctAnswer.equalsIgnoreCase(game.answerButtonD.getTag().toString())) {
                game.answerButtonD.setBackgroundResource(R.drawable.rightans);
            }
        }
        if (game.betSoundEnabled == 1) {
            game.playSound(game.getBetIncorrectSoundResource(), false);
        }
        // For player 1 or 2, the timeout goes into the non-repeat table, and the temp row is
        // replaced by deleting it and then inserting it again. Any other playerTurn value leaves
        // the database untouched.
        game.dbHelper.openDatabase();
        if (game.playerTurn == 1) {
            game.dbHelper.insertNonRepeatQuestion(game.user1, game.currentQuestion.questionId, "Time Out", game.currentQuestion.correctAnswer, game.gameId);
            game.dbHelper.deleteTempNonRepeatQuestion(game.user1, game.currentQuestion.questionId);
            game.dbHelper.insertTempNonRepeatQuestion(game.user1, game.currentQuestion.questionId, "Time Out", game.currentQuestion.correctAnswer, game.gameId);
        }
        else if (game.playerTurn == 2) {
            game.dbHelper.insertNonRepeatQuestion(game.user2, game.currentQuestion.questionId, "Time Out", game.currentQuestion.correctAnswer, game.gameId);
            game.dbHelper.deleteTempNonRepeatQuestion(game.user2, game.currentQuestion.questionId);
            game.dbHelper.insertTempNonRepeatQuestion(game.user2, game.currentQuestion.questionId, "Time Out", game.currentQuestion.correctAnswer, game.gameId);
        }
        game.dbHelper.close();
        game.gameFlag = 0;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (game.playerTurn == 1) {
            // Whole seconds come from integer division, for example 12400 ms left gives 12.
            game.points1PerCorrect=(int) (millisUntilFinished / 1000);
        }
        else if (game.playerTurn == 2) {
            game.points2PerCorrect=(int) (millisUntilFinished / 1000);
        }
        game.headerText.setText(millisUntilFinished / 1000 + "");
    }
}
