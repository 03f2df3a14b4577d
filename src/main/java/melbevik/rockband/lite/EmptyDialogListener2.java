/*
 * Dialog button handler with an empty onClick body, so pressing that button leaves every game
 * field and timer as it was.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class EmptyDialogListener2 implements DialogInterface.OnClickListener {
    private GoFastTwoPlayerButtonListener activityHolder;
    EmptyDialogListener2(GoFastTwoPlayerButtonListener buttonListener) {
        this.activityHolder = buttonListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
