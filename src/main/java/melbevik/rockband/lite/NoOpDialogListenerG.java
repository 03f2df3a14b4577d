package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing, so tapping only closes the dialog.
 */
final class NoOpDialogListenerG implements DialogInterface.OnClickListener {

    private DialogHost host;

    NoOpDialogListenerG(DialogHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
