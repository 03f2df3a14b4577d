/*
 * Holds the paid one-player game view for animation callbacks, but all three callbacks have empty
 * bodies, so attaching it changes nothing when an animation starts, repeats or ends.
 */
package melbevik.rockband.lite;

import android.view.animation.Animation;

public final class GameAnimationListener implements Animation.AnimationListener {
    private GoMillionaireOnePlayerGameViewPaid gameView;

    GameAnimationListener(GoMillionaireOnePlayerGameViewPaid gameView) {
        // Delegates to the private constructor, which only stores the view.
        this(gameView, (byte) 0);
    }

    private GameAnimationListener(GoMillionaireOnePlayerGameViewPaid gameView, byte b) {
        this.gameView = gameView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }
}
