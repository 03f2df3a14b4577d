/*
 * Background thread that posts one question's id, the player's user name, a platform string and
 * the question version to the server as form fields. The constructor runs on the calling thread
 * and copies questionIndex there, so run uses that question even if the game has moved on before
 * the thread starts. run fills the game's shared postRequest, sets 20-second timeouts and executes
 * it with the game's httpClient. The response is discarded; protocol, state and I/O exceptions are
 * only logged.
 */
package melbevik.rockband.lite;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class GoFastOneRequestThread extends Thread {

	private FlagAndAdvanceListener owner ;
	private final int questionIndex;// the question on screen when the flag was confirmed

	GoFastOneRequestThread(FlagAndAdvanceListener owner) {
		this.owner = owner;
		this.questionIndex = owner.host.player.questionIndex;
	}
	@Override
	public final void run() {
		GoFastOnePlayerGameViewPaid game = owner.host.player;
		try
		{                            
			Question question = game.askedQuestions.get(questionIndex);
			// The capacity of 1 is only a starting size; the list grows to hold the four fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("question_id", question.questionId));
			nameValuePairs.add(new BasicNameValuePair("user_id", game.userName));
			nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
			nameValuePairs.add(new BasicNameValuePair("version", question.version));
			// postRequest belongs to the game, not to this thread, so each run replaces its body
			// and parameters.
			game.postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpParams httpParameters = new BasicHttpParams();
			// 20000 ms applies both to opening the connection and to waiting for data once
			// connected.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			game.postRequest.setParams(httpParameters);
			// The response is not read or checked; reaching this line without an exception is the
			// only sign of success.
			game.httpClient.execute(game.postRequest);
		}
		catch (ClientProtocolException e)
		{
			Log.e("Protocol Mismatch", "Http protocol error occured.", e);
		}
		catch (IllegalStateException e)
		{
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		}
		catch (IOException e)
		{
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly           from the server.", e);
		}
	}
}
