package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

// Listens for when the user hits OK on the exit to main menu dialog and returns
// to the main menu.
final class ExitToHomeListener implements DialogInterface.OnClickListener {
	private GameButtonClickListener5 holder;
	
	ExitToHomeListener(GameButtonClickListener5 inHolder) {
		holder = inHolder;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int which) {
		// Sound and the timer stop before finish, so neither outlives the activity.
		holder.view.stopSound();
		if (holder.view.questionTimer != null)
			holder.view.questionTimer.cancel();
		Intent resultIntent = new Intent();
		// The caller reads Home = Yes to know it should go back to the main menu too.
		resultIntent.putExtra("Home", "Yes");
		holder.view.setResult(Activity.RESULT_OK, resultIntent);
		holder.view.finish();
	}
}
