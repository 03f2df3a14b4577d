/*
 * Builds a challenge email about player one's score, logs an Email_Challenge analytics event, and
 * opens the system chooser to send it. The four game titles select the template. Bet Big and Go
 * Millionaire show the currency symbol and a comma-formatted score, while Trivia Fun and Go Fast
 * show the score as it is. The constructor's string is URL-encoded into the link's utm_content
 * value.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

import java.net.URLEncoder;

final class EmailScoreChallengeListener implements DialogInterface.OnClickListener {
	private TwoPlayerResultClickListener holder;
	private final String encodedText;

	EmailScoreChallengeListener(TwoPlayerResultClickListener gg1, String s) {
		holder = gg1;
		encodedText = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Remains null if gameTitle matches none of the four names, so the intent then carries a
		// null text extra.
		String emailText = null;

		// The comparison ignores case; a null gameTitle would throw here before any mail is built.
		if (holder.result.gameTitle.equalsIgnoreCase("Trivia Fun")) {
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and scored "
					+ holder.result.player1Score
					+ " in the Trivia Fun game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		} else if (holder.result.gameTitle.equalsIgnoreCase("Bet Big")) {
			// The score goes through formatWithCommas, prefixed by currencySymbol, for this and
			// the Go Millionaire template.
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and won "
					+ holder.result.currencySymbol
					+ TwoPlayerGameResult
							.formatWithCommas(holder.result.player1Score)
					+ " in the Bet Big game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		} else if (holder.result.gameTitle.equalsIgnoreCase("Go Fast")) {
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and scored "
					+ holder.result.player1Score
					+ " in the Go Fast game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		} else if (holder.result.gameTitle.equalsIgnoreCase("Go Millionaire")) {
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and won "
					+ holder.result.currencySymbol
					+ TwoPlayerGameResult
							.formatWithCommas(holder.result.player1Score)
					+ " in the Go Millionaire game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		}
		// Logged before the chooser is shown, so the event counts even when nothing is finally
		// sent.
		holder.result.tracker.trackEvent(
				holder.result.resources.getString(R.string.strPlatformTopic),
				"Email_Challenge",
				holder.result.resources.getString(R.string.strAppType), 1);

		// The subject line is fixed; only EXTRA_TEXT varies with the game and score.
		final Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("plain/text");
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready for a trivia challenge?");
		mailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
		holder.result.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
	}
}
