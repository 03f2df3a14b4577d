package melbevik.rockband.lite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MoreClickListener implements View.OnClickListener {
	
	private More moreScreen;
	
	MoreClickListener(More screen) {
		this.moreScreen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.Button01:
				// Sound is played only when soundEnabled is exactly 1.
				if (moreScreen.settings.first == 1) {
					moreScreen.playSound(R.raw.button_samepage1);
				}				
				// The database is closed before leaving for the browser.
				moreScreen.database.close();
				// Builds the server domain plus tracking parameters, using the application topic
				// as both medium and content.
				Uri uri = Uri.parse(new StringBuilder(String.valueOf(
						moreScreen.resources.getString(R.string.server_domain))).append("?utm_source=TriviaApp")
						.append("&utm_medium=").append(moreScreen.resources.getString(R.string.application_topic))
						.append("&utm_campaign=android").append("&utm_content=").append(
								moreScreen.resources.getString(R.string.application_topic)).toString());
				moreScreen.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
			case R.id.Button04:
				if (moreScreen.mediaPlayer != null) {
					// Looping is switched off first and a playing player is stopped; the player is
					// then released and nulled either way.
					if (moreScreen.mediaPlayer.isLooping()) {
						moreScreen.mediaPlayer.setLooping(false);
					}
					if (moreScreen.mediaPlayer.isPlaying()) {
						moreScreen.mediaPlayer.stop();
					}
					moreScreen.mediaPlayer.release();
					moreScreen.mediaPlayer = null;
				}
				moreScreen.finish();
				break;
			default:
				break;
		}
	}

}
