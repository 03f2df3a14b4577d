/*
 * Handles a dialog button with an empty onClick, so pressing that button only lets the dialog
 * close.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    private PaidButtonClickListener holder;

    NoOpClickListener(PaidButtonClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
