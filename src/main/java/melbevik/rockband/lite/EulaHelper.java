/*
 * Shows the license agreement until it is accepted, and holds back app startup until then.
 * showEulaIfNeeded checks the private "eula" preferences. If the agreement is not yet accepted, it
 * shows a dialog with the asset text and hands its accept button the same handler, message and app
 * type. acceptEula records acceptance, copies three question settings from string resources into
 * the default preferences, and posts the message. On the already-accepted path the message is
 * posted after 3000 ms. Both paths start a LiteDataCopier for the "Paid" type until
 * LITE_DATA_COPIED is true.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * End User License Agreement helper.
 */
final class EulaHelper {
	
	/**
	 * This static field is shared by both public methods. It is assigned only in showEulaIfNeeded,
	 * so acceptEula needs that call to have run first.
	 */
	static SharedPreferences defaultPrefs;

    /**
     * Reads the "EULA" asset and returns the builder itself as the dialog text. Each line gets
     * '\n' appended, so the text ends with a newline. An IOException makes it return an empty
     * message.
     */
    private static CharSequence readEulaText(Activity activity) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(activity
                    .getAssets().open("EULA")));
            
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            return buffer;
        } catch (IOException e) {
            return "";
        } finally {
            // The finally block closes the reader on both return paths. in is still null if the
            // asset failed to open, which closeQuietly allows.
            closeQuietly(in);
        }
    }

    /** Stores the acceptance and the question settings, then posts the message after the given delay. */
    static void acceptEula(Activity activity, SharedPreferences prefs, String applicationType, Handler handler,
            Message msg, long delay) {
        // Acceptance is kept in the separate "eula" preference file, not in defaultPrefs. This is
        // the flag showEulaIfNeeded checks on the next launch.
        prefs.edit().putBoolean("eula.accepted", true).commit();
        defaultPrefs.edit().putString("LITE_BONUS_QUESTIONS",
                activity.getResources().getString(R.string.lite_bonus_question)).commit();
        defaultPrefs.edit().putString("PAID_BONUS_QUESTIONS",
                activity.getResources().getString(R.string.paid_bonus_questions)).commit();
        defaultPrefs.edit().putString("NO_OF_LITE_QUESTIONS",
                activity.getResources().getString(R.string.number_of_lite_questions)).commit();
        // equals is called on applicationType, so it must be non-null. Only the exact string
        // "Paid" triggers the copy.
        if (!defaultPrefs.getBoolean("LITE_DATA_COPIED", false) && applicationType.equals("Paid")) {
            new LiteDataCopier(activity);
        }
        // The caller chooses the delay here, while the already-accepted path always uses 3000 ms.
        handler.sendMessageDelayed(msg, delay);
    }

    /** Closes the specified stream. */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Returns true when the agreement was already accepted and the message has been posted.
     * Returns false when the dialog is shown and the message has not been sent yet.
     */
    static boolean showEulaIfNeeded(final Activity activity, Handler handler, Message msg, String applicationType) {         
        
    	boolean isEula = true;
    	// defaultPrefs is refreshed on every call, before either branch needs it.
    	SharedPreferences prefs = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);
    	defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        
        if (!prefs.getBoolean("eula.accepted", false)) {
            
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.eula_title);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new DelayedPrefsClickListener(activity, prefs, applicationType, handler, msg));
            builder.setNegativeButton(R.string.eula_refuse, new FinishClickListener(activity));
            builder.setOnCancelListener(new FinishOnCancelListener(activity));
            // The message is the asset text from readEulaText, or empty if reading failed.
            builder.setMessage(readEulaText(activity));
            builder.create().show();
            
            isEula = false;
        } else {
        	if ( !defaultPrefs.getBoolean("LITE_DATA_COPIED", false) &&  applicationType.equals("Paid")) {
        		new LiteDataCopier(activity);
        	}        	
        	// A fixed delay of 3000 ms before the caller's message is delivered.
        	handler.sendMessageDelayed(msg, 3000);
        }
        
        return isEula;
    }    
}
