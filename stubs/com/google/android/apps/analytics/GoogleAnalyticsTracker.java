package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the Google Analytics v1 tracker, an outside service that is not rebuilt here:
 * it only writes each page view and event to the log, with the members the app calls.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
	private static final String TAG = "GoogleAnalyticsTracker";

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs; the real tracker sends queued hits every dispatchPeriod seconds.
	 */
	public void start(String accountId, int dispatchPeriod, Context context) {
		Log.d(TAG, "start " + accountId + " every " + dispatchPeriod + " s");
	}

	public void start(String accountId, Context context) {
		Log.d(TAG, "start " + accountId);
	}

	public void trackPageView(String page) {
		Log.d(TAG, "page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.d(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void stop() {
		Log.d(TAG, "stop");
	}
}
