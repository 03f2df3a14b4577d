/*
 * Dialog button handler for the feedback screen that does nothing, so pressing it only dismisses
 * the dialog.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class FeedbackNoOpDialogListener implements DialogInterface.OnClickListener {
    private Feedback feedback;

    FeedbackNoOpDialogListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {}
}
