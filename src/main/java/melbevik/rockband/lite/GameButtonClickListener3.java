/*
 * Single click handler for the two-player bet game screen, dispatching on the clicked view's id.
 * Four bet buttons set the current player's bet to a fraction of that player's score and highlight
 * the chosen button. Four option buttons stop sounds and the question timer and pass the tapped
 * option's tag to checkAnswer. The rest finish the question, open a quit dialog, or toggle the
 * help layout. All state it changes lives on the shared game object.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

final class GameButtonClickListener3 implements View.OnClickListener {

	final BetBigTwoPlayerGameViewPaid game;
	GameButtonClickListener3(BetBigTwoPlayerGameViewPaid game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(View v) {
		// Ids not listed fall to default and return without any change.
		switch (v.getId()) {
		case R.id.Button12: // Quarter bet
			game.stopEffect();
			if (game.playAnswerSound == 1) {
				game.playEffect(game.getBetSoundId());	
			}
			// Only players 1 and 2 are handled; any other currentPlayer value leaves both bets
			// unchanged but still updates the highlight.
			if (game.currentPlayer == 1) {
				// Integer division truncates: a score of 10 bets 2, a score of 3 bets 0. The
				// level, 1 to 4, records which fraction was picked.
				game.player1Bet = game.score1 / 4;
				game.player1BetLevel = 1;
			} else if (game.currentPlayer == 2) {
				game.player2Bet = game.score2 / 4;
				game.player2BetLevel = 1;
			}
			// The negative literal is a packed colour int marking the selected bet; the other
			// three buttons are reset to white so only one is marked.
			game.betQuarterButton.setTextColor(-1760218);
			game.betHalfButton.setTextColor(Color.WHITE);
			game.betThreeQuarterButton.setTextColor(Color.WHITE);
			game.betFullButton.setTextColor(Color.WHITE);
			// Exactly one of the four bet images is visible after each bet tap, matching the
			// highlighted button.
			game.quarterBetImage.setVisibility(View.VISIBLE);
			game.halfBetImage.setVisibility(View.INVISIBLE);
			game.threeQuarterBetImage.setVisibility(View.INVISIBLE);
			game.fullBetImage.setVisibility(View.INVISIBLE);
			break;

		case R.id.Button13: // Half bet
			game.stopEffect();
			if (game.playAnswerSound == 1) {
				game.playEffect(game.getBetSoundId());	
			}
			if (game.currentPlayer == 1) {
				// A score of 7 bets 3.
				game.player1Bet = game.score1 / 2;
				game.player1BetLevel = 2;
			} else if (game.currentPlayer == 2) {
				game.player2Bet = game.score2 / 2;
				game.player2BetLevel = 2;
			}
			game.betQuarterButton.setTextColor(Color.WHITE);
			game.betHalfButton.setTextColor(-1760218);
			game.betThreeQuarterButton.setTextColor(Color.WHITE);
			game.betFullButton.setTextColor(Color.WHITE);
			game.quarterBetImage.setVisibility(View.INVISIBLE);
			game.halfBetImage.setVisibility(View.VISIBLE);
			game.threeQuarterBetImage.setVisibility(View.INVISIBLE);
			game.fullBetImage.setVisibility(View.INVISIBLE);
			break;

		case R.id.Button14: // Three-quarter bet
			game.stopEffect();
			if (game.playAnswerSound == 1) {
				game.playEffect(game.getBetSoundId());	
			}
			if (game.currentPlayer == 1) {
				// Multiplies before dividing, as the label does, so a score of 10 bets 30/4 = 7.
				game.player1Bet = game.score1 * 3 / 4;
				game.player1BetLevel = 3;
			} else if (game.currentPlayer == 2) {
				game.player2Bet = game.score2 * 3 / 4;
				game.player2BetLevel = 3;
			}
			
			game.betQuarterButton.setTextColor(Color.WHITE);
			game.betHalfButton.setTextColor(Color.WHITE);
			game.betThreeQuarterButton.setTextColor(-1760218);
			game.betFullButton.setTextColor(Color.WHITE);
			game.quarterBetImage.setVisibility(View.INVISIBLE);
			game.halfBetImage.setVisibility(View.INVISIBLE);
			game.threeQuarterBetImage.setVisibility(View.VISIBLE);
			game.fullBetImage.setVisibility(View.INVISIBLE);
			break;

		case R.id.Button15: // Full bet
			game.stopEffect();
			if (game.playAnswerSound == 1) {
				game.playEffect(game.getBetSoundId());	
			}
			if (game.currentPlayer == 1) {
				// The full bet stakes the whole current score.
				game.player1Bet = game.score1;
				game.player1BetLevel = 4;
			} else if (game.currentPlayer == 2) {
				game.player2Bet = game.score2;
				game.player2BetLevel = 4;
			}
			game.betQuarterButton.setTextColor(Color.WHITE);
			game.betHalfButton.setTextColor(Color.WHITE);
			game.betThreeQuarterButton.setTextColor(Color.WHITE);
			game.betFullButton.setTextColor(-1760218);
			game.quarterBetImage.setVisibility(View.INVISIBLE);
			game.halfBetImage.setVisibility(View.INVISIBLE);
			game.threeQuarterBetImage.setVisibility(View.INVISIBLE);
			game.fullBetImage.setVisibility(View.VISIBLE);
			break;

		case R.id.Button10:
			game.animatedLayout.setVisibility(View.INVISIBLE);
			// The argument is the action passed to finishQuestion: 1 ends the turn, 2 asks to flag.
			game.finishQuestion(1);
			break;

		case R.id.Button11:
			game.animatedLayout.setVisibility(View.INVISIBLE);
			game.finishQuestion(2);
			break;

		case R.id.Button02:
			game.stopSound();
			game.stopEffect();
			// Assumes questionTimer has been created before an option can be tapped; cancelling it
			// stops the countdown once an answer is in.
			game.questionTimer.cancel();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			// The option's tag, not its label text, is the value passed to checkAnswer;
			// disableOptions follows so no second answer can be given.
			game.checkAnswer(game.optionA.getTag().toString(), game.optionA);
			game.disableOptions();
			break;
		case R.id.Button03:
			game.stopSound();
			game.stopEffect();
			game.questionTimer.cancel();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			game.checkAnswer(game.optionB.getTag().toString(), game.optionB);
			game.disableOptions();
			break;
		case R.id.Button04:
			game.stopSound();
			game.stopEffect();
			game.questionTimer.cancel();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			game.checkAnswer(game.optionC.getTag().toString(), game.optionC);	
			game.disableOptions();
			break;
		case R.id.Button05:
			game.stopSound();
			game.stopEffect();
			game.questionTimer.cancel();
			game.questionLayout.setVisibility(View.VISIBLE);
			game.timerLayout.setVisibility(View.GONE);
			game.checkAnswer(game.optionD.getTag().toString(), game.optionD);
			game.disableOptions();
			break;
		case R.id.Button06:
			// Build the dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(game);
			// The dialog's buttons are handled by HomeExitDialogListener and
			// ExitCancelDialogListener, each given this listener.
			builder   
			.setMessage("Quit game and return to the main menu?")
			.setPositiveButton("Yes", new HomeExitDialogListener(this))
			.setNegativeButton("No", new ExitCancelDialogListener(this))
			.create().show();
			break;
		case R.id.Button09:
			game.tracker.trackPageView("/Android/Help");
			
			// Help and game layouts are swapped; gamehelpbutton swaps them back.
			game.gameViewLayout.setVisibility(View.GONE);
			game.helpLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.gamehelpbutton:
			game.gameViewLayout.setVisibility(View.VISIBLE);
			game.helpLayout.setVisibility(View.GONE);
			break;
		default:
			return;
		}

	}
	

}
