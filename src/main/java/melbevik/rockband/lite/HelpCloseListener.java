package melbevik.rockband.lite;

import android.view.View;

//close the screen
final class HelpCloseListener implements View.OnClickListener {
	private Help help;

	HelpCloseListener(Help help) {
		this.help = help;
	}

	@Override
	public final void onClick(View v) 
	{
		if(help.mediaPlayer!=null)
		{
			// Looping is turned off even when playback is not active.
			if(help.mediaPlayer.isLooping())
				help.mediaPlayer.setLooping(false);
			if(help.mediaPlayer.isPlaying())
			{
				// A playing player is stopped; the player is then released and cleared either way.
				help.mediaPlayer.stop();
			}
			help.mediaPlayer.release();
			help.mediaPlayer = null;
		}
		
		help.finish();
	}
}
