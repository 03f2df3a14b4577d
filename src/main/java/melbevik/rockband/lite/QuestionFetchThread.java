/*
 * Posts a flag report for one question to the server from a background thread. The constructor
 * records the question index at creation time. run then reads that question from the view's pool
 * and sends a form body through the view's httpPost and httpClient. The body holds the question
 * id, the view's user name, the platform and the question version. Protocol and I/O errors are
 * logged and the thread ends, and the response is never read.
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

final class QuestionFetchThread extends Thread {
    private FlagQuestionAdvanceListener owner;
    private final int questionIndex;// the question on screen when the flag was confirmed

    QuestionFetchThread(FlagQuestionAdvanceListener flagQuestionAdvanceListener) {
        this.owner = flagQuestionAdvanceListener;
        // The index is taken here on the creating thread, so the report names the question that
        // was on screen even if the view moves on before run starts.
        this.questionIndex = flagQuestionAdvanceListener.host.view.questionIndex;
    }

    @Override
    public final void run() {
        GoFastOnePlayerGameView gameView = this.owner.host.view;
        try {
            Question question = gameView.questionPool.get(questionIndex);
            List<NameValuePair> param = new ArrayList<>(1);
            param.add(new BasicNameValuePair("question_id", question.questionId));
            param.add(new BasicNameValuePair("user_id", gameView.userName));
            param.add(new BasicNameValuePair("plateform", "Android"));
            param.add(new BasicNameValuePair("version", question.version));
            // These calls modify the view's own httpPost object rather than a new request.
            gameView.httpPost.setEntity(new UrlEncodedFormEntity(param));
            HttpParams params = new BasicHttpParams();
            // Both timeouts are 20000 ms (20 seconds): one for connecting and one for waiting on
            // data.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            gameView.httpPost.setParams(params);
            gameView.httpClient.execute(gameView.httpPost);
        } catch (ClientProtocolException cpe) {
            Log.e("Protocol Mismatch", "Http protocol error occured.", cpe);
        } catch (IllegalStateException ise) {
            Log.e("No Response", "Could not get a HTTP response from the server.", ise);
        } catch (IOException ioe) {
            Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly           from the server.", ioe);
        }
    }
}
