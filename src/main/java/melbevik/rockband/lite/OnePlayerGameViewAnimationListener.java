/*
 * Animation listener for a OnePlayerGameView. All three callbacks are empty, so it observes
 * animations without acting on them.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class OnePlayerGameViewAnimationListener implements Animation.AnimationListener {

	private OnePlayerGameView view;
	
	OnePlayerGameViewAnimationListener(OnePlayerGameView view) {
		this.view = view;
	}
	
	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {		
	}

	public void onAnimationStart(Animation animation) {
	}
}
