/*
 * Posts a one-player result to the game server on a background thread. The form goes to
 * save_score.php under the server_path string resource. It carries the app topic, game mode,
 * player, score, device id and the local time as yyyy-MM-dd HH:mm:ss. The response is not read,
 * and any failure is only printed, so the caller learns nothing of the outcome.
 */
package melbevik.rockband.lite;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class ScoreSubmitThread extends Thread {
	
	private OnePlayerGameResult result;
	private String appTopic;
	
	ScoreSubmitThread(OnePlayerGameResult result, String appTopic) {
		this.result = result;
		this.appTopic = appTopic;
	}
	
	public final void run() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(result.resources.getString(R.string.server_path) + "/save_score.php");
			// The capacity of 1 is only an initial size; the list grows to hold all six pairs.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("apptopic", appTopic));
			nameValuePairs.add(new BasicNameValuePair("gamemode", result.gameMode));
			nameValuePairs.add(new BasicNameValuePair("playerid", result.playerName));
			nameValuePairs.add(new BasicNameValuePair("scores", result.score));
			nameValuePairs.add(new BasicNameValuePair("phoneid", result.deviceId));
			// SimpleDateFormat is built without a time zone, so the timestamp uses the device's
			// default zone.
			nameValuePairs.add(new BasicNameValuePair("datetime_iphone", dateFormat.format(date)));
			// The pairs are sent as a URL-encoded form body; encoding trouble here surfaces as
			// UnsupportedEncodingException.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));			
			HttpParams httpParams = new BasicHttpParams();
			// The connect and read timeouts are each 20000 ms, so either wait gives up after 20
			// seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			httpPost.setParams(httpParams);
			httpClient.execute(httpPost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
