/*
 * Handles the button of the paid two-player game's prompt, using the flag given at construction. A
 * "yes" flag logs a completion event, optionally restores the option buttons and animations, and
 * restarts the timer. Any other flag opens the Bonus screen for player1 instead.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * Resumes the game or opens the bonus screen, depending on the flag.
 * 
 */
final class TwoPlayerBonusListener implements DialogInterface.OnClickListener {
    private GoMillionaireTwoPlayerGameViewPaid view;

    private final String flag;

    private final int gameId;

    TwoPlayerBonusListener(GoMillionaireTwoPlayerGameViewPaid view,
            String flag, int gameId) {
        this.view = view;
        this.flag = flag;
        this.gameId = gameId;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        // Matching ignores case, so "YES" also resumes; a null flag throws NullPointerException
        // here.
        if (flag.equalsIgnoreCase("yes")) {
            view.tracker.trackEvent(view.res.getString(R.string.strPlatformTopic),
                    "Questions_Completed", "Go Millionaire", gameId);

            // The question layout is hidden and the timer layout shown only when multistartno
            // is positive; the timer restarts in either case.
            if (view.multistartno > 0) {

                view.lltimer.setVisibility(View.VISIBLE);
                view.llquestion.setVisibility(View.GONE);

                view.optionA.setVisibility(View.VISIBLE);
                view.optionB.setVisibility(View.VISIBLE);
                view.optionC.setVisibility(View.VISIBLE);
                view.optionD.setVisibility(View.VISIBLE);
                // Layout animation and timer animation are set before enableOptions, so the
                // options reappear animated and clickable.
                view.llanswer.setLayoutAnimation(view.lac);
                view.lltimer.startAnimation(view.animation);
                view.enableOptions();
            }
            // Music plays only when soundEnabled is exactly 1; the timer on the next line starts
            // either way.
            if (view.soundEnabled == 1) {
                view.playMusic(view.nextTicker(), true);
            }
            view.timer.start();
        } else {
            // The result comes back to the view with request code 10, the same code
            // NoUpgradeListener uses for its Bonus screen.
            Intent i = new Intent(view, Bonus.class);
            i.putExtra("calling_id", 2);
            i.putExtra("user_name", view.player1);
            i.putExtra("game_id", view.gameid);
            // Passes false here, while the one-player NoUpgradeListener passes true for the same
            // extra.
            i.putExtra("refresh_db", false);
            view.startActivityForResult(i, 10);
        }
    }
}
