/*
 * Animation listener held by a MainMenu. Each of its start, repeat and end callbacks is empty, so
 * it has no effect on the animation.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class MainMenuAnimationListener implements Animation.AnimationListener {

	private MainMenu menu;
	
	MainMenuAnimationListener(MainMenu menu) {
		this.menu = menu;
	}
	
	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {		
	}

	public void onAnimationStart(Animation animation) {
	}
}
