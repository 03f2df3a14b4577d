/*
 * Copies player one's score into the result screen's appName field, then launches the Facebook
 * activity with the game title, app title, that score and a facebook challenge marker, expecting a
 * reply under request code 2.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class FacebookChallengeClickListener implements
		DialogInterface.OnClickListener {
	private TwoPlayerResultClickListener holder;

	FacebookChallengeClickListener(TwoPlayerResultClickListener gg1) {
		holder = gg1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// appName is written first and then read back as the score extra, so the stored field and
		// the sent score match.
		holder.result.appName = holder.result.player1Score;
		final Intent facebookIntent = new Intent(holder.result, Facebook.class);
		facebookIntent.putExtra("title", holder.result.gameTitle);
		facebookIntent.putExtra("which_challenge", "facebook");
		facebookIntent.putExtra("app_title", holder.result.appTitle);
		facebookIntent.putExtra("score", holder.result.appName);
		holder.result.startActivityForResult(facebookIntent, 2);
	}
}
