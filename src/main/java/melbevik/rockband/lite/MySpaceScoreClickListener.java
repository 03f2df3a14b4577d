/*
 * Copies player one's score into appName, then starts the Facebook activity with which_challenge
 * set to myspace and request code 2 for the reply.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

final class MySpaceScoreClickListener implements
		DialogInterface.OnClickListener {
	private TwoPlayerResultClickListener holder;

	MySpaceScoreClickListener(TwoPlayerResultClickListener gg1) {
		holder = gg1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// appName must hold the score before the score extra reads it back.
		holder.result.appName = holder.result.player1Score;
		final Intent facebookIntent = new Intent(holder.result, Facebook.class);
		facebookIntent.putExtra("title", holder.result.gameTitle);
		facebookIntent.putExtra("which_challenge", "myspace");
		facebookIntent.putExtra("app_title", holder.result.appTitle);
		facebookIntent.putExtra("score", holder.result.appName);
		holder.result.startActivityForResult(facebookIntent, 2);
	}
}
