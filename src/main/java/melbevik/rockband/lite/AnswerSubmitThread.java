/*
 * Sends the current question's id and version, the user id and a fixed platform value as a form
 * POST on its own thread, and discards the response. It reads its data from the paid one-player
 * game reached through the listener's owner: the question list and index, the user, and the game's
 * shared HttpClient and HttpPost. Running it also stores the selected Question in currentQuestion.
 * Any failure is only logged, and the thread then ends.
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

/**
 * Posts the current question's id and version with the user id to the
 * server.
 */
final class AnswerSubmitThread extends Thread {
    /**
     * Only used to reach the game through owner.game when the thread runs.
     */
    private MillionaireAnswerListener context;

    AnswerSubmitThread(MillionaireAnswerListener context) {
        this.context = context;
    }

    @Override
    public final void run() {
        GoMillionaireOnePlayerGameViewPaid activity = context.owner.game;
        try {
            // A questionIndex outside the list throws IndexOutOfBoundsException, which none of the
            // catch blocks below handles.
            activity.currentQuestion = (Question) activity.questions.get(activity.questionIndex);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // We hardcode the plateform as Android
            nameValuePairs.add(new BasicNameValuePair("question_id",
                    activity.currentQuestion.questionId));
            nameValuePairs.add(new BasicNameValuePair("user_id", activity.user));
            nameValuePairs.add(new BasicNameValuePair("plateform", "Android"));
            nameValuePairs.add(new BasicNameValuePair("version",
                    activity.currentQuestion.version));
            // UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException, so that
            // case lands in the last catch.
            activity.httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // NOTE : Set timeout to connect to 20 seconds and receive data to
            // 20 seconds
            HttpParams parameters = new BasicHttpParams();
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(parameters,
                    timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(parameters, timeoutSocket);
            // setParams replaces the parameters on the shared post object, so these 20-second
            // limits remain on it until something sets them again.
            activity.httpPost.setParams(parameters);

            // We do not need to get the response.
            activity.httpClient.execute(activity.httpPost);
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this catch has to come before the
            // IOException one.
            Log.e("Protocol Mismatch", "Http protocol error occured.", e);
        } catch (IllegalStateException e) {
            Log.e("No Response", "Could not get a HTTP response from the server.", e);
        } catch (IOException e) {
            Log.e("No Connection", "Could not establish a HTTP connection to the server "
                    + "or could not get a response properly           from the server.", e);
        }
    }
}
