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

// Thread that posts the current question's details to the server.
final class QuestionRequestThread extends Thread {
	private NextQuestionListener3 holder;
	// Taken when the thread is made, before the listener moves questionIndex on to the next question.
	private final Question question;
	
	QuestionRequestThread(NextQuestionListener3 houtter) {
		holder = houtter;
		question = (Question) houtter.owner.screen.questionList.get(houtter.owner.screen.questionIndex);
	}
	
	@Override
	public final void run() {	
		OnePlayerGameView parentView = holder.owner.screen;
		try {
			// This is the set of POST parameters that will be sent to the server.
			List<NameValuePair> requestValues = new ArrayList<NameValuePair>(1);
			requestValues.add(new BasicNameValuePair("question_id", question.questionId));
			requestValues.add(new BasicNameValuePair("user_id", parentView.userName));
			// The parameter name "plateform" is sent as written; the server reads this exact key.
			requestValues.add(new BasicNameValuePair("plateform", "Android"));
			requestValues.add(new BasicNameValuePair("version", question.version));
			// Send it off
			parentView.insertPost.setEntity(new UrlEncodedFormEntity(requestValues));				
			BasicHttpParams params = new BasicHttpParams();
			// Connection and read timeouts are both 20000 ms (20 s), so a stalled server ends the
			// thread instead of blocking it forever.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			parentView.insertPost.setParams(params);										    		
			// The shared insertPost and httpClient are reused; the response is neither read nor
			// consumed, and failures are only logged.
			parentView.httpClient.execute(parentView.insertPost);			
		}
		catch (ClientProtocolException e) { 
			Log.e("Protocol Mismatch", "Http protocol error occured.", e);
		}
		catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		}
		catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or " +
			"could not get a response properly from the server.", e);
		}		  
	}
}
