/*
 * Handles a click by finishing the goMillionaireStatus screen, so control returns to the activity
 * that started it.
 */
package melbevik.rockband.lite;

import android.view.View;

final class CloseStatusListener implements View.OnClickListener {
    private goMillionaireStatus statusScreen;

    CloseStatusListener(goMillionaireStatus statusScreen) {
        this.statusScreen = statusScreen;
    }

    @Override
    public final void onClick(View view) {
        this.statusScreen.finish();
    }
}
