/*
 * Implements an animation listener whose three callbacks do nothing; it keeps the two-player game
 * view it is given but never reads it.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class EmptyAnimationListener implements
	Animation.AnimationListener {
    private GoMillionaireTwoPlayerGameView view;

    EmptyAnimationListener(
	    GoMillionaireTwoPlayerGameView view) {
	this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {
	
    }
}
