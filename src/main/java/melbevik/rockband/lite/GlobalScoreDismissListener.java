/*
 * Dialog button handler whose click body is empty; choosing the button runs no code of its own.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class GlobalScoreDismissListener implements DialogInterface.OnClickListener {
    private GlobalScoreList list;

    GlobalScoreDismissListener(GlobalScoreList list) {
        this.list = list;
    }
    
    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        
    }
}
