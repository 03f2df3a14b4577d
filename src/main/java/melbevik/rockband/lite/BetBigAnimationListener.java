/*
 * Implements the three animation callbacks as empty methods, so an animation given this listener
 * runs with no extra action; the constructor only stores the view it receives.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class BetBigAnimationListener implements Animation.AnimationListener
{
	private BetBigTwoPlayerGameViewPaid view;

	BetBigAnimationListener(final BetBigTwoPlayerGameViewPaid mainView)
	{
		this.view = mainView;
	}

	@Override
	public final void onAnimationEnd(final Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(final Animation animation)
	{

	}
}
