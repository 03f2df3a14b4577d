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

/**
 * Posts the viewed question for the single paid player off the UI thread.
 */
final class PaidSubmitThread extends Thread{

	private NextQuestionClickListener owner;
	/** The flagged question, taken when the thread is built, before the listener moves on. */
	private final Question question;

	PaidSubmitThread(final NextQuestionClickListener owner)
	{
		super();
		this.owner=owner;
		this.question=owner.owner.game.questions.get(owner.owner.game.questionIndex);
	}

	@Override
	public void run()
	{
		// Reaches the game view through two owner links; both must be set before start().
		BetBigOnePlayerGameViewPaid view=owner.owner.game;
		// Sending data in a background thread because it may take time
		try
		{
			// The list starts with capacity 1 but grows to the four pairs added below.
			List<NameValuePair> nameValuePairs = new ArrayList <NameValuePair> (1);

			nameValuePairs.add(new BasicNameValuePair("question_id",question.questionId));
			nameValuePairs.add(new BasicNameValuePair("user_id",view.userId));
			nameValuePairs.add(new BasicNameValuePair("plateform","Android"));
			nameValuePairs.add(new BasicNameValuePair("version",question.version));

			// postRequest is shared with the view, so overlapping threads would overwrite its
			// entity.
			view.postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are 20 s each, so the worst case is about 40 s.
			int timeoutConnection = 20000;	//20 seconds for communication with the server	
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			view.postRequest.setParams(httpParameters);
			// The response is discarded; errors are only logged and the question is not resent.
			view.httpClient.execute(view.postRequest);
		}
		catch (ClientProtocolException e) {					
			Log.e ("Protocol Mismatch","Http protocol error occured.",e);
		} catch (IllegalStateException e) {					
			Log.e ("No Response","Could not get a HTTP response from the server.",e);
		} catch (IOException e) {					
			Log.e ("No Connection","Could not establish a HTTP connection to the server or could not get a response properly           from the server.",e);
		}
	}

}
