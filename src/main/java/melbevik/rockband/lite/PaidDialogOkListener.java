/*
 * Dialog button that sets quitPending to true on the paid BetBig game; HomeClickListener clears
 * the same flag.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class PaidDialogOkListener implements DialogInterface.OnClickListener {
    private BetBigOnePlayerGameViewPaid paid;

    PaidDialogOkListener(BetBigOnePlayerGameViewPaid paid)
    {
        this.paid=paid;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        paid.quitPending=true;
    }
}
