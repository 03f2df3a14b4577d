/*
 * Dialog button that sets handleBackKey on the one-player BetBig game view when pressed; nothing
 * else changes.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    private BetBigOnePlayerGameView view;

    OkClickListener(BetBigOnePlayerGameView view)
    {
        this.view=view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.view.handleBackKey=true;
    }
}
