/*
 * Dispatches each result-screen button by its view id. Two buttons open one challenge activity
 * with different challenge kinds, one builds an e-mail challenge, and one opens LeaderBoard. The
 * play-again and main-menu buttons hand off to a background thread. Before that thread starts,
 * they set nextState, which ResultStateRunnable switches on, and pendingMessage, which
 * ResultHomeListener and ReviewDismissListener turn into the Home extra. Unknown ids reach default
 * and do nothing.
 */
package melbevik.rockband.lite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;

/**
*The on click button listener used for the buttons of the result screen:
*the social network and e-mail challenges, the leaderboard, play again
*and the main menu.
*/
final class ShareButtonListener implements View.OnClickListener {

	final OnePlayerGameResult result;

	ShareButtonListener(OnePlayerGameResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			// Button02 and Button03 differ only in which_challenge and in request code, 2 versus
			// 3, so their returning results carry different request codes.
			case R.id.Button02:
				result.stopMusic();

				final Intent intent = new Intent(result, Facebook.class);
				intent.putExtra("title", result. gameTitle);
				intent.putExtra("which_challenge", "facebook");
				intent.putExtra("app_title", result. appTitle);
				intent.putExtra("score", result. score);
				result.startActivityForResult(intent, 2);
				break;
			case R.id.Button03:
				result.stopMusic();

				final Intent intent2 = new Intent(result, Facebook.class);
				intent2.putExtra("title", result. gameTitle);
				intent2.putExtra("which_challenge", "myspace");
				intent2.putExtra("app_title", result. appTitle);
				intent2.putExtra("score", result. score);
				result.startActivityForResult(intent2, 3);
				break;
			// The e-mail goes through a chooser. Unlike the other buttons that start activities,
			// this one and Button05 leave the music playing.
			case R.id.Button04:
				final Intent sendEmail = new Intent(Intent.ACTION_SEND);
				sendEmail.setType("plain/text");
				sendEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ready for a trivia challenge?");
				String message = null;
				String url = result.resources.getString(R.string.application_topic);
				// The body is chosen by game title, ignoring case. Bet Big and Go Millionaire show
				// the currency symbol and a comma-formatted score, the other two show the plain
				// score, and any other title leaves message null.
				if (result. gameTitle.equalsIgnoreCase("Trivia Fun")) {

					message = "I played " + result. appTitle + " on the Android" + " and scored "+ result.score + " in the Trivia Fun game. I dare you to do better!\n" +
							"You can play on the iPhone, iPod, Blackberry, or Android:\nhttp://www.quizapp.example/?utm_source=Eml_Post&utm_content=" + URLEncoder.encode(url);

				}
				else if (result. gameTitle.equalsIgnoreCase("Bet Big")) {
					message = "I played " + result. appTitle + " on the Android and won " + result. currencySymbol + TwoPlayerGameResult.formatWithCommas(result. score)
					+" in the Bet Big game. I dare you to do better!\n"
					+ "You can play on the iPhone, iPod, Blackberry, or Android:\nhttp://www.quizapp.example/?utm_source=Eml_Post&utm_content=" + URLEncoder.encode(url);
				}
				else if (result. gameTitle.equalsIgnoreCase("Go Fast")) {
					message = "I played " + result. appTitle + " on the Android" + " and scored "+ result.score + " in the Go Fast game. I dare you to do better!\n" +
					"You can play on the iPhone, iPod, Blackberry, or Android:\nhttp://www.quizapp.example/?utm_source=Eml_Post&utm_content=" + URLEncoder.encode(url);
				}
				else if (result. gameTitle.equalsIgnoreCase("Go Millionaire")) {
					message = "I played " + result. appTitle + " on the Android and won " + result. currencySymbol + TwoPlayerGameResult.formatWithCommas(result. score)
					+" in the Go Millionaire game. I dare you to do better!\n"
					+ "You can play on the iPhone, iPod, Blackberry, or Android:\nhttp://www.quizapp.example/?utm_source=Eml_Post&utm_content=" + URLEncoder.encode(url);
				}
				result.tracker.trackEvent(
						result.resources.getString(R.string.strPlatformTopic),
						"Email_Challenge",
						result.resources.getString(R.string.strAppType), 1);
				sendEmail.putExtra(android.content.Intent.EXTRA_TEXT, message);
				result.startActivity(Intent.createChooser(sendEmail, "Send mail..."));
				break;
			case R.id.Button05:
				final Intent intent3 = new Intent(result, LeaderBoard.class);
				intent3.putExtra("score", result. score);
				intent3.putExtra("title", result. gameTitle);
				intent3.putExtra("user", result. playerName);
				intent3.putExtra("gameid", result. gameId);
				intent3.putExtra("playermode", 1);
				result.startActivityForResult(intent3, 8);
				break;
			case R.id.Button06:
				result.stopMusic();
				// nextState 1 makes ResultStateRunnable close the screen with the play again Home
				// extra.
				result. nextState = 1;
				result. pendingMessage = "play_again";

				// The progress dialog is stored on the result before the thread starts, because
				// ResultStateRunnable dismisses it through that field.
				result.progressDialog = ProgressDialog.show(result, "Please wait...", "Retrieving data ...", true);
				new Thread(new ShareResultRunnableTwo(this)).start();

				break;
			case R.id.Button07:
				result.stopMusic();
				// nextState 2 closes the screen with Home set to Yes. The steps match Button06,
				// but the thread runs ShareResultRunnable instead of ShareResultRunnableTwo.
				result. nextState = 2;
				result. pendingMessage = "main_menu";
				result.progressDialog = ProgressDialog.show(result, "Please wait...", "Retrieving data ...", true);
				new Thread(new ShareResultRunnable(this)).start();

				break;
			default:
				break;
		}
	}
}
