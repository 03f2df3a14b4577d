/*
 * Animation listener for a GoFastOnePlayerGameView. Its start, repeat and end callbacks are all
 * empty, so attaching it leaves an animation's behaviour unchanged.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class GoFastOnePlayerGameViewAnimationListener implements Animation.AnimationListener {

	private GoFastOnePlayerGameView view;
	
	GoFastOnePlayerGameViewAnimationListener(GoFastOnePlayerGameView view) {
		this.view = view;
	}
	
	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {		
	}

	public void onAnimationStart(Animation animation) {
	}
}
