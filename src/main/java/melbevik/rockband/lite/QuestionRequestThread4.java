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

/**This class posts the current question's details to the server on a separate thread*/
final class QuestionRequestThread4 extends Thread
{
	/**Reference to the UI and control info.*/
	private FlagAndContinueListener owner;
	
	/**
	 * Constructor
	 * @param owner Reference to the UI and control info.
	 */
	QuestionRequestThread4(final FlagAndContinueListener owner)
	{
		super();
		this.owner=owner;
	}
	
	public void run()
    	{
    		// The game object is shared with the UI thread; this thread writes qi and
    		// the shared request.
    		GoMillionaireTwoPlayerGameViewPaid game = this.owner.holder.game;
    		try
    		{
	    	   // Fetch the current question
	    	   game.qi = (Question) game.alMain1.get(game.nQslno);
	    	   
	    	   // The capacity of 1 is only a starting size; up to four pairs are added.
	    	   List <NameValuePair> nvps = new ArrayList <NameValuePair>(1);
	
	    	   nvps.add(new BasicNameValuePair("question_id",game.qi.questionId));
	    	   // Add the userId of the user who was asked the question.
	    	   if(game.players==1)
	    	   {
	    		   // If players is neither 1 nor 2, no user_id is sent.
	    		   nvps.add(new BasicNameValuePair("user_id",game.player1));
	    	   }
	    	   else if(game.players==2)
	    	   {
	    		   nvps.add(new BasicNameValuePair("user_id",game.player2));
	    	   }
	    	   // The key "plateform" is sent as written; the server reads this exact name.
	    	   nvps.add(new BasicNameValuePair("plateform","Android"));
	    	   nvps.add(new BasicNameValuePair("version",game.qi.version));
	    	  
	    	   game.request.setEntity(new UrlEncodedFormEntity(nvps));
	    	   BasicHttpParams params = new BasicHttpParams();
	    	   // Connect and read time limits are 20 seconds each.
	    	   HttpConnectionParams.setConnectionTimeout(params,20000);
	    	   HttpConnectionParams.setSoTimeout(params, 20000);
	        
	    	   game.request.setParams(params);
	    	   // Execute the HTTP POST request
	    	   game.client.execute(game.request);
    	 	}
	   		catch (ClientProtocolException e)
	   		{
	   			Log.e("Protocol Mismatch","Http protocol error occured.",e);
	   		}
	   		catch (IllegalStateException e) 
	   		{
	   			Log.e("No Response","Could not get a HTTP response from the server.",e);
	   		}
	   		catch (IOException e)
	   		{
	   			Log.e("No Connection","Could not establish a HTTP connection to the server or could not get a response properly" +
	   					          "           from the server.",e);
	   		}
    	}
}
