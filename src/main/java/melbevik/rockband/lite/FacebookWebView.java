/*
 * Displays the page from the "url" extra in a JavaScript-enabled WebView after clearing its cache,
 * history, form data and SSL choices, and lets the back key walk the page history before it leaves
 * the activity.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class FacebookWebView extends Activity {

	private String url;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebookwebview);

		// get the URL
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// get url
			url = extras.getString("url");
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearSslPreferences();
		// launch url
		webView.loadUrl(url);
	}

	// Detect when the back button is pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// Back goes to the previous page while the WebView has one; otherwise the key goes to the
		// activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}
}
