/*
 * Animation listener whose start, repeat and end callbacks all do nothing; it holds the paid
 * two-player game view given at construction.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class GoMillionaireAnimationListener implements Animation.AnimationListener {
	private GoMillionaireTwoPlayerGameViewPaid	paid;

	GoMillionaireAnimationListener(GoMillionaireTwoPlayerGameViewPaid paid) {
		this.paid = paid;
	}

	public final void onAnimationEnd(Animation arg0) {
	}

	public final void onAnimationRepeat(Animation arg0) {
	}

	public final void onAnimationStart(Animation arg0) {
	}
}
