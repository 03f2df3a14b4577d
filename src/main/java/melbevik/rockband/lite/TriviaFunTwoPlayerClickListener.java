package melbevik.rockband.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

/**
 * Button listener for the Two-Player screen.
 */
final class TriviaFunTwoPlayerClickListener implements android.view.View.OnClickListener {

	final TriviaFunTwoPlayer player;

	TriviaFunTwoPlayerClickListener(TriviaFunTwoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Button01 : // 'BACK' button
				// stop playing background music
				this.player.stopMusic();
				
				// play sound effect (when enabled)
				if (this.player.settings.first == 1) this.player.playSound(R.raw.button_newpage1);

				// close Two-Player screen
				Intent data = new Intent();
				data.putExtra("Home", "No");
				this.player.setResult(Activity.RESULT_OK, data);

				// stop playing background sound
				this.player.stopMusic();
				
				// close current screen
				this.player.finish();
				break;
				
			// The flag is set after the music stops and before loading starts on a background
			// thread.
			case R.id.Button02 : // 'START' button
				// stop background sound
				this.player.stopMusic();
				
				// mark the start button as pressed
				this.player.started = true;
				
				// show progress dialog saying 'Retrieving data ...'
				this.player.dialog = ProgressDialog.show(this.player, "Please wait...", "Retrieving data ...", true);
				new Thread(new CounterDismissTask(this)).start();
				break;
		}
	}
}
