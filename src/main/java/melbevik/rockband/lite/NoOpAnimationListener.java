package melbevik.rockband.lite;

import android.view.animation.Animation;

/**
 * Animation listener that ignores every event; the view it stores is never read.
 */
public final class NoOpAnimationListener implements Animation.AnimationListener {

	@SuppressWarnings("unused")
	private BetBigOnePlayerGameView view;
	
	NoOpAnimationListener(BetBigOnePlayerGameView view) {
		this.view = view;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

}
