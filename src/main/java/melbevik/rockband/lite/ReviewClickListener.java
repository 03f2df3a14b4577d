/*
 * Fetches a review link from the server when clicked and opens it in a browser. It closes the
 * result dialog, posts the product id chosen by the app type, reads the whole response body as the
 * URL, and starts a view intent with request code 1 after incrementing gameCount. If the reported
 * body length is not positive, an alert says the server could not be reached; network errors are
 * only logged. The request runs inside onClick, so it runs on the UI thread.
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

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class ReviewClickListener implements View.OnClickListener {
    private TwoPlayerGameResult result;
    ReviewClickListener(TwoPlayerGameResult result) {
	this.result = result;
    }

    @SuppressWarnings("static-access")
	public final void onClick(View v) {
	// Get the result from the server
    	String downloadUrl = "";
    	result.dialog.cancel();
    	 // Create a new HttpClient and Post Header
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(this.result.getResources().getString(R.string.server_path)+"/androidreturnurl.php");
    
	String ret = "";
	try {
	    ArrayList<NameValuePair> questionPairs = new ArrayList<NameValuePair>(
		    1);
	    // Send the product id that matches the app type
	    String apptype=this.result.getResources().getString(R.string.strAppType);
	    String productid="";
	    // Any apptype other than exactly "Paid" selects the lite product id.
	    if(apptype.equals("Paid"))
	    	productid=this.result.getResources().getString(R.string.product_id_paid);
	    else
	    	productid=this.result.getResources().getString(R.string.product_id_lite);
	    
	    questionPairs.add(new BasicNameValuePair("productid", productid));
	    questionPairs.add(new BasicNameValuePair("apptype", apptype));
	    questionPairs.add(new BasicNameValuePair("param_type", "review"));

	    // Http connection parameters
	    httpClient.getParams().setParameter(
		    "http.connection.timeout", new Integer(20000));

	    // Do the actual post
	    UrlEncodedFormEntity entityPost = new UrlEncodedFormEntity(
		    questionPairs);

	    post.setEntity(entityPost);
	    HttpResponse response = httpClient.execute(post);
	
	    // Read the response from the server
	    InputStream in = response.getEntity().getContent();
	    StringBuffer sb = new StringBuffer();
	    int size = (int) response.getEntity().getContentLength();

	    // A negative length means the server did not state one. Reading still goes ahead, but this
	    // same length later decides success.
	    if (size < 0) {
		Log.e("Long Data",
			"The HTTP response is too long.");
	    }

	    final byte[] buffer = new byte[256];

	    int read;
	    // Reads in 256-byte chunks and decodes each chunk on its own with the default charset; a
	    // 600-byte body takes reads of 256, 256 and 88 bytes.
	    while (-1 != (read = in.read(buffer))) {
		sb.append(new String(buffer, 0, read));
	    }
	    ret = sb.toString();
	    // Close the InputStream
	    in.close();
	    	downloadUrl=ret;
	    // downloadUrl is never null at this point, so success depends only on size. An unstated
	    // length (-1) or a zero length shows the error alert even when a body was read.
	    if(downloadUrl != null && size>0){
				result.gameCount++;
				Uri uriUrl = Uri.parse(downloadUrl);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				result.startActivityForResult(launchBrowser, 1);
	    } else{
	    	// TwoPlayerNoOpDialogListener handles OK, so the user stays on the result screen.
	    	new AlertDialog.Builder(this.result)
			.setPositiveButton(
				"OK",
				new TwoPlayerNoOpDialogListener(
					this.result))
			.setMessage(
				"Unable to connect the server! Please try again later.")
			.create().show();
		  Log.v("Upgrade Response", "Is Empty");
	    	}
	} catch (ClientProtocolException e) {
	    Log.e("Protocol Mismatch",
		    "Http protocol error occured."+e.getLocalizedMessage()+e.toString(), e);
	} catch (IllegalStateException e) {
	    Log.e("No Response",
		    "Could not get a HTTP response from the server.", e);
	} catch (IOException e) {
	    Log.e("No Connection",
		    "Could not establish a HTTP connection to the server or could not get a response properly from the server.",
		    e);

	}

    }

}
