/*
 * Posts the current question's details to a server on a background thread for the paid fast
 * two-player game, using the game's shared HttpPost and HttpClient. It stores the question at
 * questionIndex in the game's currentQuestion. It then sends the question id, the acting player's
 * user id, a platform value and the question version as a form body. The response is ignored, and
 * failures are only logged, so the game goes on whatever the network does.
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

final class PaidQuestionRequestThread extends Thread {
    private TwoPlayerFlagListener holder;

    PaidQuestionRequestThread(TwoPlayerFlagListener twoPlayerFlagListener) {
        this.holder = twoPlayerFlagListener;
    }

    @Override
    public final void run() {
        // The game is reached through the holder listener. Every field below is read or written on
        // this thread, not the UI thread.
        GoFastTwoPlayerGameViewPaid gameView = this.holder.game;
        try {
            List<NameValuePair> nameValuePairs;
            // playerTurn 1 sends user1; any other value, not only 2, sends user2.
            if (gameView.playerTurn == 1) {
                gameView.currentQuestion = gameView.questions.get(gameView.questionIndex);
                nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("question_id", gameView.currentQuestion.questionId));
                nameValuePairs.add(new BasicNameValuePair("user_id", gameView.user1));
                nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
                nameValuePairs.add(new BasicNameValuePair("version", gameView.currentQuestion.version));
                gameView.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The connect and read timeouts are both 20000 ms, or 20 seconds. They are set on
                // the shared post object, so they stay on it after this call.
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 20000);
                gameView.httpPost.setParams(params);
                // The returned response is discarded; only a thrown exception changes what
                // happens.
                gameView.httpClient.execute(gameView.httpPost);
            } else {
                gameView.currentQuestion = gameView.questions.get(gameView.questionIndex);
                nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("question_id", gameView.currentQuestion.questionId));
                nameValuePairs.add(new BasicNameValuePair("user_id", gameView.user2));
                // Player 2's request sets no new timeouts.
                nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
                nameValuePairs.add(new BasicNameValuePair("version", gameView.currentQuestion.version));
                gameView.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                gameView.httpClient.execute(gameView.httpPost);
            }
        } catch (ClientProtocolException clientProtocolException) {
            // Each kind of failure gets its own log tag. Nothing is retried, and the exception is
            // not passed on.
            Log.e("Protocol Mismatch", "Http protocol error occured.", clientProtocolException);
        } catch (IllegalStateException illegalStateException) {
            Log.e("No Response", "Could not get a HTTP response from the server.", illegalStateException);
        } catch (IOException ioException) {
            Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly           from the server.", ioException);
        }
    }
}
