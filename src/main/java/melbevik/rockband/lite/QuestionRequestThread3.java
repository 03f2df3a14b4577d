/*
 * Background thread that sends the current question's id, the player's user name, a platform
 * string and the question version to the server as form fields. It reads turn and questionIndex
 * from the game when run executes, not when the thread is created, and assigns
 * game.currentQuestion from this background thread. The request reuses the game's httpPost and
 * httpClient; the response is discarded and exceptions are only logged.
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

final class QuestionRequestThread3 extends Thread {

	private FlagQuestionListener owner ;

	QuestionRequestThread3(FlagQuestionListener owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		BetBigTwoPlayerGameView game = owner.gameView;
		try
		{                            
			// turn 1 sends user1; any other value of turn sends user2.
			if(game.turn==1) {					
				// Both branches take the question at the current questionIndex; they differ only
				// in the user name and in whether timeouts are set.
				game.currentQuestion = game.questions.get(game.questionIndex);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("question_id", game.currentQuestion.questionId));
				nameValuePairs.add(new BasicNameValuePair("user_id", game.user1));
				nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", game.currentQuestion.version));
				game.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Timeouts of 20000 ms for connecting and for reading are set only in this branch.
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				game.httpPost.setParams(httpParameters);
				game.httpClient.execute(game.httpPost);
			} else {
				// Player-2 path: same question lookup as the turn-1 branch.
				game.currentQuestion = game.questions.get(game.questionIndex);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("question_id", game.currentQuestion.questionId));
				nameValuePairs.add(new BasicNameValuePair("user_id", game.user2));
				nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", game.currentQuestion.version));
				// httpPost is shared on the game, so this replaces any body a previous request
				// left on it.
				game.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// No timeouts are set here; httpPost keeps whatever parameters it last held.
				game.httpClient.execute(game.httpPost);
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
