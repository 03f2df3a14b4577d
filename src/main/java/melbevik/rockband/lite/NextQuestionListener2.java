package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * This is the listener that moves to the next question or to the result screen.
 * 
 */
final class NextQuestionListener2 implements DialogInterface.OnClickListener
{
	/** The reference to the listener that holds the game screen. */
	private  OnePlayerClickListener host;

	/**
	 * Constructor
	 * 
	 * @param host The reference to the listener that holds the game screen
	 */
	NextQuestionListener2(OnePlayerClickListener host)
	{
		this.host = host;
	}

	/**
	 * Shows the next question and updates the UI for it. If it is the end of the game, open the {@link OnePlayerGameResult}.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		// Check if its the end of the game
		if (host.screen.questionIndex != host.screen.questionList.size() - 1)
		{

			// The index moves first, so the promo check below compares against the question about
			// to be shown.
			host.screen.questionIndex++; // Move to the next question

			// At the promo question an upgrade or end dialog replaces the question, and the
			// question itself is not shown.
			if (host.screen.needsRefill && host.screen.questionCount == host.screen.questionIndex)
			{

				// The app type string decides which dialog appears; only the exact value "Lite"
				// gets the upgrade offer.
				if (host.screen.getResources().getString(R.string.strAppType).equals("Lite"))
				{
					host.screen.showLiteLimitDialog();
				}
				else
				{
					host.screen.showRepeatDialog();
				}
			}
			else
			{

				host.screen.showQuestion(host.screen.questionIndex);

				// Update the button backgrounds to the normal background.
				host.screen.updateButtonBackgrounds();

				// The + chain adds questionIndex + 1 before joining the text, so index 2 shows
				// "3/10".
				host.screen.questionNumberButton.setText(host.screen.questionIndex + 1 + "/10"); // Display the question counter

				host.screen.enableAnswerButtons(); // Enable the options

				host.screen.answerLayout.setLayoutAnimation(host.screen.layoutAnimation);

				host.screen.questionButton.startAnimation(host.screen.inAnimation);

				if (host.screen.loopMusic == 1) {
					host.screen.playRawSound(host.screen.nextLoopSoundId(), true); // Play next set of sound
				}

				host.screen.tracker.trackPageView("/Android/Question");

				// Make the timer layout visible

				host.screen.questionButton.setVisibility(View.VISIBLE);

				host.screen.questionLayout.setVisibility(View.GONE);

			}

		}
		else
		{
			Intent intent = new Intent(host.screen
					, OnePlayerGameResult.class);

			intent.putExtra("score", host.screen.score + "");
			// title is joined with "" to pass it as a String.
			intent.putExtra("title", host.screen.title + "");
			intent.putExtra("user", host.screen.userName);
			intent.putExtra("gameid", host.screen.gameId);

			host.screen.startActivityForResult(intent,
					1);

		}
	}
}
