/*
 * Receives animation lifecycle callbacks for an OnePlayerGameResult and takes no action on start,
 * repeat or end.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class ResultAnimationListener implements Animation.AnimationListener{

	private OnePlayerGameResult result;
	ResultAnimationListener(OnePlayerGameResult result)
	{
		this.result=result;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
