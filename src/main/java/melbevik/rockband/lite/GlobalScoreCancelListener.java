/*
 * Dialog button handler with an empty click body, so pressing the button runs none of its own
 * code.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class GlobalScoreCancelListener implements DialogInterface.OnClickListener {
    private GlobalScoreList list;

    GlobalScoreCancelListener(GlobalScoreList list) {
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
    }
}
