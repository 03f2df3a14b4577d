/*
 * Runs when the user confirms a challenge on the two-player result screen. It opens the Facebook
 * activity with the game title, the app title and player 2's score, and waits for a result under
 * request code 2.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

// Listens for when the user wants to challenge someone through facebook
// on a two player result screen.
final class FacebookChallengeListener implements DialogInterface.OnClickListener {
	private TwoPlayerResultClickListener holder;	
	
	FacebookChallengeListener(TwoPlayerResultClickListener inHolder) {
		holder = inHolder;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int which) {
		// The score sent is player 2's. It is first stored in the result screen's appName field,
		// and the "score" extra below reads it back from there.
		holder.result.appName = holder.result.player2Score;
		Intent socialNetworkIntent = new Intent(holder.result, Facebook.class);
		socialNetworkIntent.putExtra("title", holder.result.gameTitle);
		socialNetworkIntent.putExtra("which_challenge", "facebook");
		socialNetworkIntent.putExtra("app_title", holder.result.appTitle);
		socialNetworkIntent.putExtra("score", holder.result.appName);
		holder.result.startActivityForResult(socialNetworkIntent, 2);		
	}
}
