/*
 * Posts a report about the current question to the server on its own thread, so the network call
 * runs off the thread that starts it. It reaches the one-player game view through the listener's
 * host and sets that view's currentQuestion from questions at questionIndex. It then sends
 * question_id, user_id, platform and version as a form body through the view's shared insertPost
 * and httpClient. The response is not read, and protocol, state and I/O failures are only logged.
 */
package melbevik.rockband.lite;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class QuestionPostThread extends Thread {
    private FlagAndResultListener holder;

    QuestionPostThread(FlagAndResultListener listener) {
	this.holder = listener;
    }

    @Override
    public final void run() {

		final GoMillionaireOnePlayerGameView Opponent = this.holder.host.view;
	    
		try {
            // Reassigns currentQuestion on the shared view from this thread. An index out of range
            // throws an exception that none of the catch blocks below handles.
            Opponent.currentQuestion = (Question) Opponent.questions.get(Opponent.questionIndex);
            // The capacity of 1 only sets the initial size; the list grows to hold all four pairs.
            ArrayList<NameValuePair> questionPairs = new ArrayList<NameValuePair>(1);
            // questionId
            questionPairs.add(new BasicNameValuePair("question_id", Opponent.currentQuestion.questionId));
            // user id
            questionPairs.add(new BasicNameValuePair("user_id", Opponent.userName));
            
            //Platform
            questionPairs.add(new BasicNameValuePair("plateform","Android"));
            // Get the revision
            questionPairs.add(new BasicNameValuePair("version", Opponent.currentQuestion.version));

            // Attach the form body
            UrlEncodedFormEntity entityEnd;
            entityEnd = new UrlEncodedFormEntity(questionPairs);
            // The same request object on the view is reused, so its entity and params are replaced
            // on each post.
            Opponent.insertPost.setEntity(entityEnd);

            // Time out the connection
            HttpParams httpParameters = new BasicHttpParams();
            // Both the connect timeout and the socket read timeout are 20000 ms, that is 20
            // seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            Opponent.insertPost.setParams(httpParameters);
            // The returned response is discarded; only thrown exceptions are acted on.
            Opponent.httpClient.execute(Opponent.insertPost);
            
		} catch (ClientProtocolException e) {
		    Log.e("Protocol Mismatch",
			    "Http protocol error occured.",
			    e);
		} catch (IllegalStateException e) {
		    Log.e("No Response",
			    "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
		    Log.e("No Connection",
			    "Could not establish a HTTP connection to the server or could not get a response properly           from the server.",
			    e);

		}
    }

}
