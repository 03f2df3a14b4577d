/*
 * Fetches a review link from the server when the submit button of the review dialog is pressed and
 * opens it with ACTION_VIEW. The request is an HTTP POST of the product id, the app type and a
 * param_type of review. The reply body is read in 256-byte pieces into one string, which is used
 * as the link. A network failure is only logged, so no dialog appears then; the error dialog shows
 * only for a reply whose declared length is not positive.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
*The submit button click listener for the review dialog. The review link is
*requested from the server and then opened; if no link is returned, an error
*dialog is shown.
*/
final class ReviewSubmitListener implements View.OnClickListener {

	private OnePlayerGameResult result;

	ReviewSubmitListener(OnePlayerGameResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		// The review dialog is cancelled first, so it closes whatever the request below does.
		result.exitDialog.cancel();
		String inputStr = null;
		StringBuffer string = new StringBuffer();

		HttpClient client = new DefaultHttpClient();
		String path = result.getResources().getString(R.string.server_path)
				+ "/androidreturnurl.php";
		HttpPost currentMessage = new HttpPost(path);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			String appType = result.getResources().getString(R.string.strAppType);
			String appId = "";
			// The product id resource follows the app type: Paid selects the paid id, and any
			// other value selects the lite id.
			if (appType.equals("Paid"))
				appId = result.getResources().getString(R.string.product_id_paid);
			else
				appId = result.getResources().getString(R.string.product_id_lite);
			nameValuePairs.add(new BasicNameValuePair("productid", appId));
			nameValuePairs.add(new BasicNameValuePair("apptype", appType));
			nameValuePairs.add(new BasicNameValuePair("param_type", "review"));

			// Only the connect step is bounded, at 20000 milliseconds; no timeout is set here for
			// reading the reply.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
			currentMessage.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(currentMessage);
			HttpEntity entity = response.getEntity();
			InputStream content = entity.getContent();
			long length = entity.getContentLength();
			// getContentLength gives a negative value when the server sends no length. That case
			// is only logged, and the body is still read.
			if ((int) length < 0)
				Log.e("Long Data", "The HTTP response is too long.");

			byte[] inputBuffer = new byte[256];
			int inputBytes = 0;

			while (-1 != (inputBytes = content.read(inputBuffer))) {
				inputStr = new String(inputBuffer, 0, inputBytes);
				string.append(inputStr);
			}

			String output = string.toString();
			content.close();
			// Success depends on the declared length, not on how many bytes were read, so a reply
			// of unknown length leads to the error dialog. playerGameCount goes up only on
			// success.
			if ((int) length > 0) {
				result. playerGameCount += 1;
				final Uri uri = Uri.parse(output);
				final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
				result.startActivityForResult(intent, 1);
			}
			else {
				new AlertDialog.Builder(result).setPositiveButton("OK",
						new EmptyOkListener(result))
						.setMessage("Unable to connect the server! Please try again later.").create().show();
				Log.v("Upgrade Response", "Is Empty");
			}
		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured."
					+ e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server"
					+ " or could not get a response properly from the server.", e);
		}
	}
}
