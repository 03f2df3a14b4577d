package melbevik.rockband.lite;

import android.view.animation.Animation;

/**
 * Animation listener that ignores all animation events.
 */
public final class TwoPlayerAnimationListener3 implements Animation.AnimationListener {

	/**
	 * The parent is stored only to match the constructor signature.
	 */
	@SuppressWarnings("unused")
	private BetBigTwoPlayerGameView parent;

	TwoPlayerAnimationListener3(BetBigTwoPlayerGameView parent) {
		this.parent = parent;
	}

	/**
	 * All three callbacks are empty, so attaching this listener changes no behaviour.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// do nothing
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// do nothing
	}
}
