/*
 * Sends the question now on screen in a two-player game to the server, on its own thread. It looks
 * up the question at currentIndex and stores it as the view's currentQuestion. It then posts the
 * question's id and version with the current player's name as form fields, through the view's
 * shared httpPost and httpClient. The response is not read, and any network failure is logged
 * rather than rethrown, so the game carries on either way.
 */
package melbevik.rockband.lite;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the current question and player to the server.
 */
final class QuestionFetchThread2 extends Thread {

	private FlagQuestionListener3 holder;

	QuestionFetchThread2(FlagQuestionListener3 holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void run() {
		TwoPlayerGameView gameView = this.holder.gameView;
		
		try {
			// The two branches differ only in user_id: currentPlayer 1 sends player1Name, and any
			// other value sends player2Name.
			if (gameView.currentPlayer == 1) {
				gameView.currentQuestion = (Question) gameView.selectedQuestions.get(gameView.currentIndex);

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("question_id", gameView.currentQuestion.questionId));
				nameValuePairs.add(new BasicNameValuePair("user_id", gameView.player1Name));
				nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", gameView.currentQuestion.version));

				// The shared httpPost keeps only the latest entity, so each run replaces the
				// previous form body.
				gameView.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				gameView.httpClient.execute(gameView.httpPost);
			}
			else {
				gameView.currentQuestion = (Question) gameView.selectedQuestions.get(gameView.currentIndex); 
				
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("question_id", gameView.currentQuestion.questionId));
				nameValuePairs.add(new BasicNameValuePair("user_id", gameView.player2Name));
				nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("version", gameView.currentQuestion.version));

				gameView.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				gameView.httpClient.execute(gameView.httpPost);
			}
		}
		catch (ClientProtocolException clientProtocolException) {
			// This catch must stay before the IOException one, since ClientProtocolException
			// extends IOException.
			Log.e("Protocol Mismatch", "Http protocol error occured.", clientProtocolException);
		}
		catch (IllegalStateException illegalStateException) {
			Log.e("No Response", "Could not get a HTTP response from the server.", illegalStateException);
		}
		catch (IOException ioException) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly           from the server.", ioException);
		}
	}
}
