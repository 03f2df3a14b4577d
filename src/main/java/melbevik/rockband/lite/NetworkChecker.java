package melbevik.rockband.lite;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Utility for checking network connectivity and acts accordingly.
 */
public final class NetworkChecker {

	/**
	 * Checks network connectivity and upon reception of positive feedback, initializes views
	 */
	public static void checkConnectivity(BaseGameScreen callback) {
		// Calls initViews when there is an active, connected network, otherwise releaseResources.
		// The else test is always true when it is reached.
		ConnectivityManager connManager = (ConnectivityManager) callback.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null, so it is checked before isConnected.
		BooleanHolder booleanHolder = new BooleanHolder(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnected());
		
		if (booleanHolder.value) callback.initViews(); else if (!booleanHolder.value) callback.releaseResources();
	}
}
