/*
 * Builds a challenge email about player two's score, logs an Email_Challenge analytics event, and
 * opens the system chooser so the user can pick an app to send it. The game title selects one of
 * four message templates. The money games put the currency symbol first and format the score with
 * commas, while the other two print the raw score. The string given to the constructor is
 * URL-encoded and appended as the link's utm_content value.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

import java.net.URLEncoder;

final class EmailChallengeListener implements DialogInterface.OnClickListener {
	private TwoPlayerResultClickListener holder;
	private final String encodedText;

	EmailChallengeListener(TwoPlayerResultClickListener gg1, String s) {
		holder = gg1;
		encodedText = s;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stays null when the title matches none of the four names, and then the intent is sent
		// with a null text extra.
		String emailText = null;

		// Titles are compared case-insensitively; gameTitle must be non-null, or equalsIgnoreCase
		// is called on null and throws.
		if (holder.result.gameTitle.equalsIgnoreCase("Trivia Fun")) {
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and scored "
					+ holder.result.player2Score
					+ " in the Trivia Fun game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		} else if (holder.result.gameTitle.equalsIgnoreCase("Bet Big")) {
			// Money games pass the score through formatWithCommas after the currency symbol
			// instead of printing it raw.
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and won "
					+ holder.result.currencySymbol
					+ TwoPlayerGameResult
							.formatWithCommas(holder.result.player2Score)
					+ " in the Bet Big game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		} else if (holder.result.gameTitle.equalsIgnoreCase("Go Fast")) {
			emailText = "I played "
					+ holder.result.appTitle
					+ " on the Android and scored "
					+ holder.result.player2Score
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
							.formatWithCommas(holder.result.player2Score)
					+ " in the Go Millionaire game. I dare you to do better!"
					+ "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
					+ "\nhttp://www.trivia-site.example/?utm_source=Eml_Post&utm_content="
					+ URLEncoder.encode(encodedText);
		}
		// The event is logged before the chooser opens, so it is counted even if the user backs
		// out of the chooser.
		holder.result.tracker.trackEvent(
				holder.result.resources.getString(R.string.strPlatformTopic),
				"Email_Challenge",
				holder.result.resources.getString(R.string.strAppType), 1);

		// ACTION_SEND wrapped in a chooser lets the user pick any app that handles the send; the
		// subject is the same for all four games.
		final Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("plain/text");
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ready for a trivia challenge?");
		mailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
		holder.result.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
	}
}
