/*
 * Posts to the server's geturl.php and passes any non-blank response body to the menu's
 * checkForUpdates. It runs only while the menu's storedFlag is "0". The request blocks for up to
 * the timeouts, so it belongs on a background thread; every network failure is logged and leaves
 * the menu unchanged.
 */
package melbevik.rockband.lite;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ProductUrlFetchTask implements Runnable {

	private final MainMenu menu;

	ProductUrlFetchTask(MainMenu mainMenu) {
		menu = mainMenu;
	}

	public final void run() {
		// For any storedFlag other than "0", nothing is requested.
		if (this.menu.storedFlag.equalsIgnoreCase("0")) {
			HttpClient httpclient = new DefaultHttpClient();
			// The URL is the server_path string resource with "/geturl.php" appended.
			HttpPost httppost = new HttpPost(
					(new StringBuilder(String.valueOf(this.menu.getResources()
							.getString(R.string.server_path)))).append(
							"/geturl.php").toString());
			StringBuffer bufferedStrChunk = new StringBuffer();
			try {
				// Both the connection timeout and the read timeout are 20000 ms.
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				httppost.setParams(httpParameters);
				HttpResponse response = httpclient.execute(httppost);
				InputStream bis = response.getEntity().getContent();
				// A negative length means the server did not state one. That case is only logged,
				// and the loop below still reads to end of stream.
				int bufferSize = (int) response.getEntity().getContentLength();
				if (bufferSize < 0) {
					Log.e("Long Data",
							"The HTTP response is too long.");
				}
				int current = 0;
				byte data[] = new byte[2056];
				// The body is read in chunks of up to 2056 bytes, and each chunk is decoded and
				// appended until read returns -1.
				while (-1 != (current = bis.read(data))) {
					bufferedStrChunk.append(new String((byte[]) data, 0,
							(int) current));
				}
				bis.close();
				String messageObtained = bufferedStrChunk.toString();
				// An empty or whitespace-only body is dropped, so checkForUpdates only receives
				// real content.
				if (messageObtained != null && messageObtained.trim().length() != 0
						&& messageObtained != "") {
					Log.v(((String) ""), (new StringBuilder(
							"desc getUrlForProductRegistration: ")).append(
							messageObtained).toString());
					this.menu.checkForUpdates(messageObtained);
				}
			} catch (ClientProtocolException e) {
				// Protocol, state and I/O failures are each logged under their own tag, and
				// checkForUpdates is not called.
				Log.e("Protocol Mismatch",
						"Http protocol error occured.", e);
			} catch (IllegalStateException e) {
				Log.e("No Response",
						"Could not get a HTTP response from the server.", e);
			} catch (IOException e) {
				Log.e(
						"No Connection",
						"Could not establish a HTTP connection to the server or could not get a response properly from the server.",
						e);
			}
		}
	}
}
