/*
 * Animation listener whose start, end and repeat callbacks are all empty, so attaching it adds no
 * behavior to an animation; it holds the menu passed in.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

/**
 * A no-op implementation of an AnimationListener.
 * 
 */
public final class NoOpAnimationListener2 implements Animation.AnimationListener {
    private TriviaFunSubMenu menu;

    NoOpAnimationListener2(TriviaFunSubMenu host) {
        this.menu = host;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
