/*
 * Animation listener tied to a BetBigOnePlayerGameViewPaid whose start, repeat and end callbacks
 * all do nothing, so attaching it leaves the animation unchanged.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class BetBigAnimationListener2 implements Animation.AnimationListener {

	private BetBigOnePlayerGameViewPaid gameView;

	BetBigAnimationListener2(BetBigOnePlayerGameViewPaid gameView) {
		this.gameView = gameView;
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
