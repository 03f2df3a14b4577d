package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog handler that only sets handled to true on the game view.
 */
final class EnableFlagDialogListener implements DialogInterface.OnClickListener {
    private TwoPlayerGameView gameView;

    EnableFlagDialogListener(TwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        gameView.handled = true;
    }
}
