/*
 * Captures everything EulaHelper.acceptEula needs when the dialog is built, so the click handler
 * can forward it unchanged, together with a fixed delay.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Dialog button that accepts the EULA, passing its state and a fixed delay through.
 */
final class DelayedPrefsClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final SharedPreferences preferences;
    private final String text;
    private final Handler handler;
    private final Message message;
    private final long delayMillis;

    DelayedPrefsClickListener(final Activity theActivity,
                       final SharedPreferences thePreferences,
                       final String theText,
                       final Handler theHandler,
                       final Message theMessage) {
        activity = theActivity;
        preferences = thePreferences;
        text = theText;
        handler = theHandler;
        message = theMessage;
        // The delay is set here, not passed in, so every instance hands acceptEula the same 3000
        // milliseconds.
        delayMillis = 3000;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The button index i is ignored, so any click routed to this listener accepts.
        EulaHelper.acceptEula(activity, preferences, text, handler, message, delayMillis);
    }
}
