package melbevik.rockband.lite;

import android.view.animation.Animation;

/**
 * This class is an animation listener for Two Player Go Fast.  
 *
 */
public final class GoFastTwoPlayerAnimListener implements Animation.AnimationListener
{
	/** Reference to the quiz UI and main control class*/
	private GoFastTwoPlayerGameView view;
	
	/**Constructor, set the field.*/
	GoFastTwoPlayerAnimListener(final GoFastTwoPlayerGameView view)
	{
		// Stored but unused; all three callbacks are empty.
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
