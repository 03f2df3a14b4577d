/*
 * Animation listener whose start, repeat and end callbacks all do nothing; it keeps the two-player
 * result screen given at construction.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class TwoPlayerAnimationListener implements Animation.AnimationListener {
	private TwoPlayerGameResult	result;

	TwoPlayerAnimationListener(TwoPlayerGameResult result) {
		this.result = result;
	}

	public final void onAnimationEnd(Animation arg0) {
	}

	public final void onAnimationRepeat(Animation arg0) {
	}

	public final void onAnimationStart(Animation arg0) {
	}

}
