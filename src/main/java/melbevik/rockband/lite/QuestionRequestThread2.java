/*
 * Background thread that reports the current question to a server for the paid bet-big two-player
 * game. It loads the question at questionIndex into the game's currentQuestion. It then posts the
 * question id, the current player's id, a platform value and the question version as a URL-encoded
 * form through the game's shared HttpPost and HttpClient. The response is not read, and errors are
 * logged and dropped.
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

final class QuestionRequestThread2 extends Thread {
    private FlagQuestionListener2 holder;

    QuestionRequestThread2(FlagQuestionListener2 flagQuestionListener) {
        this.holder = flagQuestionListener;
    }

    @Override
    public final void run() {
        // The game comes from the holder listener, and this thread reads and writes its fields off
        // the UI thread.
        BetBigTwoPlayerGameViewPaid gameView = holder.game;
        List<NameValuePair> nameValuePairs;
        try {
            // Player 1 sends user1Id; every other currentPlayer value sends user2Id.
            if (gameView.currentPlayer == 1) {
                gameView.currentQuestion = gameView.questions.get(gameView.questionIndex);
                nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("question_id", gameView.currentQuestion.questionId));
                nameValuePairs.add(new BasicNameValuePair("user_id", gameView.user1Id));
                nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));

                nameValuePairs.add(new BasicNameValuePair("version", gameView.currentQuestion.version));
                gameView.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The connect and socket timeouts are both 20000 ms. They are stored on the shared
                // post, so they stay there for later requests made through it.
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 20000);
                gameView.httpPost.setParams(params);
                gameView.httpClient.execute(gameView.httpPost);
            } else {
                gameView.currentQuestion = gameView.questions.get(gameView.questionIndex);
                nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("question_id", gameView.currentQuestion.questionId));

                nameValuePairs.add(new BasicNameValuePair("user_id", gameView.user2Id));
                nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));

                nameValuePairs.add(new BasicNameValuePair("version", gameView.currentQuestion.version));

                gameView.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // execute blocks this thread until a response or a failure arrives, and the result
                // is ignored.
                gameView.httpClient.execute(gameView.httpPost);
            }
        } catch (ClientProtocolException clientProtocolException) {
            Log.e("Protocol Mismatch", "Http protocol error occured.", clientProtocolException);
        } catch (IllegalStateException illegalStateException) {
            Log.e("No Response", "Could not get a HTTP response from the server.", illegalStateException);
        } catch (IOException ioException) {
            Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly           from the server.", ioException);
        }
    }
}
