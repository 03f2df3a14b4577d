/*
 * Sends one question's details to a server on a background thread for the two-player GoMillionaire
 * game, using the owner's game view for its question list, player ids, shared HttpPost and
 * HttpClient. It posts question_id, user_id, plateform and version as a URL-encoded form with 20 s
 * connect and read timeouts; the reply is not used and failures are only logged.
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

final class GoMillionaireSubmitThread extends Thread {

	private FlagQuestionListener4 owner;
	
	GoMillionaireSubmitThread(final FlagQuestionListener4 owner)
	{
		super();
		this.owner=owner;
	}
	
	@Override
	public void run() {
		GoMillionaireTwoPlayerGameView view=owner.game.gameView;
		// Sending data in a background thread because it may take time 
		try
		{
			// The question is taken from questionIndex when run executes, not when the thread is
			// built, and is also stored in view.currentQuestion, where other code on the view can
			// see it.
			view.currentQuestion=(Question)view.questions.get(view.questionIndex);
			List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> (1);

			nameValuePairs.add(new BasicNameValuePair("question_id",view.currentQuestion.questionId));
			// currentPlayer picks which user id is sent; with any value other than 1 or 2 the form
			// goes out without a user_id field.
			if(view.currentPlayer==1)
			{
				nameValuePairs.add(new BasicNameValuePair("user_id",view.user1));				
			}
			else if(view.currentPlayer==2)
			{
				nameValuePairs.add(new BasicNameValuePair("user_id",view.user2));	
			}
			nameValuePairs.add(new BasicNameValuePair("plateform","Android"));
			nameValuePairs.add(new BasicNameValuePair("version",view.currentQuestion.version)); 

			view.insertPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));				
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 20000;	//20 seconds for communication with the server	
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);		    
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			view.insertPost.setParams(httpParameters);
			view.httpClient.execute(view.insertPost);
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
