/*
 * Copies player two's score into appName and launches the Facebook activity with the title, app
 * title, that score and a myspace challenge marker, awaiting a reply under request code 2.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class MySpaceChallengeClickListener implements
		DialogInterface.OnClickListener {
	private TwoPlayerResultClickListener holder;

	MySpaceChallengeClickListener(TwoPlayerResultClickListener gg1) {
		holder = gg1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The field is set before the intent is built because the score extra is read back from
		// appName.
		holder.result.appName = holder.result.player2Score;
		final Intent facebookIntent = new Intent(holder.result, Facebook.class);
		facebookIntent.putExtra("title", holder.result.gameTitle);
		facebookIntent.putExtra("which_challenge", "myspace");
		facebookIntent.putExtra("app_title", holder.result.appTitle);
		facebookIntent.putExtra("score", holder.result.appName);
		holder.result.startActivityForResult(facebookIntent, 2);
	}
}
