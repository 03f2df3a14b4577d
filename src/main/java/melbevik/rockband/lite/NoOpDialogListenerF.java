/*
 * No-op dialog button handler tied to a PlayerNameErrorTask; pressing the button only closes the
 * dialog.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

final class NoOpDialogListenerF implements DialogInterface.OnClickListener {

    private PlayerNameErrorTask host;

    NoOpDialogListenerF(PlayerNameErrorTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
