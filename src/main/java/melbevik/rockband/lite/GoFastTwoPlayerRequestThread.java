/*
 * Background thread that posts the current question's id, the active player's user name, a
 * platform string and the question version to the server. Nothing is copied in the constructor:
 * playerTurn and questionIndex are read from the game when run executes, and run also assigns
 * game.currentQuestion from this background thread. The request reuses the game's insertPost and
 * httpClient. The response is discarded, and protocol, state and I/O exceptions are only logged.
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

final class GoFastTwoPlayerRequestThread extends Thread {

	private TwoPlayerContinueListener2 owner ;

	GoFastTwoPlayerRequestThread(TwoPlayerContinueListener2 owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		GoFastTwoPlayerGameView game = owner.view;
		try
		{                            
			// Only playerTurn 1 sends user1Name; any other value, such as 2 or 0, takes the else
			// branch and sends user2Name.
			if(game.playerTurn==1) {					
				// Both branches load the same question; they differ only in the user name and in
				// whether timeouts are set.
				game.currentQuestion = game.selectedQuestions.get(game.questionIndex);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("question_id", game.currentQuestion.questionId));
				nameValuePairs.add(new BasicNameValuePair("user_id", game.user1Name));
				nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", game.currentQuestion.version));
				game.insertPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Only this branch sets the 20000 ms connect and read timeouts on insertPost.
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				game.insertPost.setParams(httpParameters);
				game.httpClient.execute(game.insertPost);
			} else {
				// Same lookup as the player-1 branch, indexed by questionIndex at the moment run
				// executes.
				game.currentQuestion = game.selectedQuestions.get(game.questionIndex);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("question_id", game.currentQuestion.questionId));
				nameValuePairs.add(new BasicNameValuePair("user_id", game.user2Name));
				nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", game.currentQuestion.version));
				game.insertPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// No timeouts are set here, so insertPost keeps whatever parameters it last had,
				// if any.
				game.httpClient.execute(game.insertPost);
			}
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
