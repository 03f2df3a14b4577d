/*
 * Dialog button handler for a PlayerNameErrorTask dialog with an empty body; pressing it simply
 * dismisses the dialog.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpDialogListenerB2 implements DialogInterface.OnClickListener {

    private PlayerNameErrorTask host;

    NoOpDialogListenerB2(PlayerNameErrorTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
