/*
 * On a playback error, releases the view's current player, recreates it from the stored resource
 * with the same looping flag, and starts it again.
 */
package melbevik.rockband.lite;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
	private GoFastOnePlayerGameView view;
	private int resId;
	private boolean looping;

	MediaErrorListener(GoFastOnePlayerGameView view, int resId, boolean looping) {
		this.view = view;
		this.resId = resId;
		this.looping = looping;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int arg2) {
		// Nothing is recreated when the view has no player; if create returns null, the field is
		// left null and nothing plays.
		if (view.mediaPlayer != null) {
			view.mediaPlayer.release();
			view.mediaPlayer = null;

			view.mediaPlayer = MediaPlayer.create(view, resId);

			if (view.mediaPlayer != null) {
				view.mediaPlayer.setLooping(looping);
				view.mediaPlayer.start();
			}
		}
		// Returning false reports the error as unhandled, so MediaPlayer also calls the completion
		// listener.
		return false;
	}
}
