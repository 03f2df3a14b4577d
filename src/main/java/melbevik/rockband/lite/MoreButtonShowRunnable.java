package melbevik.rockband.lite;

import android.view.View;

/**
 * Shows the "More" button on the UI thread for the background loader.
 */
final class MoreButtonShowRunnable implements Runnable {
    private GlobalScoreList list;

    MoreButtonShowRunnable(GlobalScoreList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        // Views may only change on the UI thread, so this is posted there rather than called
        // directly.
        list.hiddenButton.setVisibility(View.VISIBLE);
    }
}
