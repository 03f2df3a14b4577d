/*
 * Submits the player's login and then dismisses the progress dialog, in that order, on whichever
 * thread runs this Runnable.
 */
package melbevik.rockband.lite;

final class DismissProgressRunnable implements Runnable {
    private TriviaFunOnePlayerClickListener activityHolder;
    DismissProgressRunnable(TriviaFunOnePlayerClickListener clickListener) {
        this.activityHolder = clickListener;
    }

    @Override
    public final void run() {
        activityHolder.player.submitLogin();
        activityHolder.player.progressDialog.dismiss();
    }
}
