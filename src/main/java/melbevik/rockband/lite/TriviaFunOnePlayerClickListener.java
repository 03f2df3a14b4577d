package melbevik.rockband.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

/**
 * Listener for home screen.
 */
final class TriviaFunOnePlayerClickListener implements android.view.View.OnClickListener {

	final TriviaFunOnePlayer player;

	TriviaFunOnePlayerClickListener(TriviaFunOnePlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// stopSound is called both before and after setting the result. The Home extra of No
			// tells the caller not to return home.
			case R.id.Button01 : // 'BACK' button
				// stop playing background music
				this.player.stopSound();
				
				// play sound effect (when enabled)
				if (this.player.settings.first == 1) this.player.playSound(R.raw.button_newpage1);

				// close One-Player screen
				Intent data = new Intent();
				data.putExtra("Home", "No");
				this.player.setResult(Activity.RESULT_OK, data);

				// stop playing background sound
				this.player.stopSound();
				
				// close current screen
				this.player.finish();
				break;
				
			case R.id.Button02 : // 'START' button
				// mark the start button as pressed
				this.player.soundPlayed = true;
				
				// stop background sound
				this.player.stopSound();
				
				// show progress dialog saying 'Retrieving data ...'
				this.player.progressDialog = ProgressDialog.show(this.player, "Please wait...", "Retrieving data ...", true);
				// DismissProgressRunnable runs on a new thread.
				new Thread(new DismissProgressRunnable(this)).start();
				break;
		}
	}
}
