/*
 * Animation listener whose three callbacks return at once, so registering it has no effect on an
 * animation; the game view reference it stores is never read.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class TwoPlayerAnimationListener2 implements Animation.AnimationListener {

	private TwoPlayerGameView owner ;

	TwoPlayerAnimationListener2(TwoPlayerGameView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		return ;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		return ;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		return ;
	}
}
