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
 * The <code>SubmitAnswerThread</code> posts the current question's id, the
 * user id, the platform and the question version to the server. This is a
 * network communication, so this task is assigned to a separate thread.
 */
final class SubmitAnswerThread extends Thread {
	
	/**
	 * Listener that started this thread.
	 */
	private OnePlayerNextClickListener owner;
	
	/**
	 * The flagged question, taken when the thread is built, before the listener moves on.
	 */
	private final Question question;
	
	SubmitAnswerThread(OnePlayerNextClickListener owner) {
		super();
		this.owner = owner;
		this.question = owner.holder.gameView.questions.get(owner.holder.gameView.questionIndex);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		BetBigOnePlayerGameView game;
		
		game = owner.holder.gameView;
		try {
            List<NameValuePair> nameValuePairs;
            
            // The capacity of 1 is only a hint; the list grows to hold the four pairs.
            nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("question_id", 
            		question.questionId ));
            nameValuePairs.add(new BasicNameValuePair("user_id", 
            		game.userId));
            // The key is spelled "plateform" and is sent as written, so it must match what the
            // server reads.
            nameValuePairs.add(new BasicNameValuePair("plateform", 
            		"Android"));
            nameValuePairs.add(new BasicNameValuePair("version", 
            		question.version));
            
            // The same httpPost is shared with the game, so its entity and params are replaced on
            // every submit.
            game.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpParams params = new BasicHttpParams();
            // Both timeouts are in milliseconds: 20000 ms is 20 seconds for connecting and 20
            // seconds for each read.
            HttpConnectionParams.setConnectionTimeout(params, 20000); //20 seconds
            HttpConnectionParams.setSoTimeout(params, 20000);   // 20 seconds
            game.httpPost.setParams(params);
            
            // The response is not read or checked; failures only reach the log below.
            game.httpClient.execute(game.httpPost);
        } catch (ClientProtocolException e) {
        	Log.e("Protocol Mismatch", "Http protocol error occured.", e);
        } catch (IllegalStateException e) {
        	Log.e("No Response", "Could not get a HTTP response from the server.", e);
        } catch (IOException e) {
        	Log.e("No Connection", "Could not establish a HTTP connection " +
        			"to the server or could not get a response properly from " +
        				"the server.", e);
        }
	}
}
