package melbevik.rockband.lite;

import android.view.animation.Animation;

/**
 * This class is an animation listener for Go Fast One Player.  
 *
 */
public final class GoFastOnePlayerAnimListener implements Animation.AnimationListener
{
	/** Reference to the quiz UI and main control class*/
	private GoFastOnePlayerGameViewPaid view;
	
	/**Constructor, set the field.*/
	GoFastOnePlayerAnimListener(final GoFastOnePlayerGameViewPaid view)
	{
		// The view is stored but none of the three callbacks uses it; each callback is empty, so
		// animations run with no side effects.
		this.view = view;
	}

	@Override
	public void onAnimationEnd(final Animation animation)
	{
		
	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(final Animation animation)
	{
		
	}
}
