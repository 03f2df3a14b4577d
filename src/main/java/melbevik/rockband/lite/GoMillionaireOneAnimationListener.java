/*
 * Animation listener whose start, repeat and end callbacks all return immediately, so attaching it
 * changes nothing about an animation; the game view it stores is never read.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class GoMillionaireOneAnimationListener implements Animation.AnimationListener {

	private GoMillionaireOnePlayerGameView owner ;

	GoMillionaireOneAnimationListener(GoMillionaireOnePlayerGameView owner) {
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
