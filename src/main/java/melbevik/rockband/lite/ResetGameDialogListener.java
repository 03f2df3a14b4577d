package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.view.View;

/**
 * Starts the leaderboard again from the first page and shows the loading view while it loads.
 */
final class ResetGameDialogListener implements DialogInterface.OnClickListener {

	private LeaderboardLoadedRunnable	owner;

	ResetGameDialogListener(LeaderboardLoadedRunnable runnable) {
		this.owner = runnable;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// start 0 and listMode 1 are reset together, so the first page is what gets
		// requested.
		owner.list.start = 0;
		owner.list.listMode = 1;
		owner.list.loadScores();
		owner.list.hiddenButton.setVisibility(View.VISIBLE);
	}
}
