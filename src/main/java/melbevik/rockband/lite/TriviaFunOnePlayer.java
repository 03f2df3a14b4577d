/*
 * Runs the player sign-in screen shown before a one-player game starts: it takes the game title
 * from the launching intent, fills the form from the local TriviaDatabase, and on submit checks
 * the typed or picked name. A valid name goes to verifyUser. verifyUser uses the local user record
 * and the connected flag, which is set from the network check in onStart, to choose a path:
 * register the name through checkUserOnServer, send a notice to the server, or go straight to
 * launchGame. Validation and server outcomes are reported by setting loginState and posting
 * uiUpdater to the UI thread. launchGame starts the matching game screen with request code 1, and
 * onActivityResult either replays the game or finishes with a Home flag for the caller.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TriviaFunOnePlayer extends Activity
{
    private com.google.android.apps.analytics.GoogleAnalyticsTracker tracker; 
    private Resources resources;
    /**
     * Most uses wrap database calls in an openDatabase/close pair rather than keeping the database
     * open.
     */
    private TriviaDatabase db;
    GameSettings settings;
    /**
     * Outcome code that uiUpdater acts on when posted: 1 after a name was generated for an empty
     * entry, 2 when the server says the name exists, 3 for a name matching an offensive word, 4
     * for a name over 16 characters.
     */
    int loginState;    
    private TextView titleText, descriptionText, hintText;
    private Button startButton, secondButton;
    private LinearLayout backgroundLayout, helpLayout;    
    EditText nameField;
    /**
     * Local user names loaded once in onCreate; they back the spinner and are searched for the
     * stored default user.
     */
    String[] existingUsers;
    private RadioGroup userTypeGroup;
    RadioButton newUserButton;
    RadioButton existingUserButton;
    Spinner userSpinner;
    private MediaPlayer mediaPlayer;
    //used to keep track of whether we've played start sound
    public boolean soundPlayed = false;
    private String gameTitle;
    /**
     * Name that is checked, stored locally and passed to the game screen; submitLogin sets it.
     */
    String userName;
    /**
     * Set by verifyUser from the local database and read later by checkUserOnServer to choose
     * between updating the record and inserting a new one.
     */
    private boolean userExists;
    /**
     * Whether the local record is marked verified; a verified user skips server registration in
     * verifyUser.
     */
    private boolean userSaved;
    
    /**
     * One client, created in onCreate and shared by every post in this class.
     */
    private HttpClient httpClient;
    private HttpPost saveUserInfoPost;
    private HttpPost defaultUserPost;
    
    //The buffer for storing the response data
    private StringBuffer responseBuffer;
    
    //An input stream for reading in the response
    private InputStream responseStream;
    
    //boolean used to check if the device is conntected to the internet.
    public boolean connected=false;
    
    //selects where the user name comes from; 2 means it is picked from the spinner of existing users.
    int loginMode=0;
    
    //this progressDialog is used to show the loading circle while submitting the login and registration details.
    ProgressDialog progressDialog=null;
    
  //flag which keeps track of whether onWindowFocusChanged is being
    //called from the first focus or being called from triviafun top this activity
    private boolean isFirstFocus = true;
    /**
     * Read from the device_id.xml preferences in onCreate, null if nothing was stored under
     * device_id; it is sent as the phone or device id in each post.
     */
    private String deviceId;
    
    /**
     * Posted with runOnUiThread each time loginState is set, so it works from the latest state.
     */
    private Runnable uiUpdater = new TriviaFunLoginErrorRunnable(this);
      
      /**
       * Stores the name as the device's default user locally, picks the game screen from gameTitle
       * and from whether strAppType is Lite, then starts it for a result. The sound is stopped
       * first so the intro does not keep playing over the game.
       */
      private void launchGame()
      {
    	  stopSound();
    	  db.openDatabase();
    	  db.updateDefaultUser1(userName);
    	  db.close();
    	  Intent gameIntent = null;
    	  // Trivia Fun has a single game class; each of the other three titles chooses between a
    	  // Lite and a Paid class.
    	  if(gameTitle.equalsIgnoreCase("Trivia Fun"))
          {
    		  gameIntent = new Intent(this, OnePlayerGameView.class);
          }
          else if(gameTitle.equalsIgnoreCase("Bet Big"))
          {
        	  if(getResources().getString(R.string.strAppType).equals("Lite"))
        	  {
        		  gameIntent = new Intent(this, BetBigOnePlayerGameView.class);
        	  }
        	  else
        	  {
        		  gameIntent = new Intent(this, BetBigOnePlayerGameViewPaid.class);
        	  }
          }
          else if(gameTitle.equalsIgnoreCase("Go Fast"))
          {
        	  if(getResources().getString(R.string.strAppType).equals("Lite"))
        	  {
        		  gameIntent = new Intent(this, GoFastOnePlayerGameView.class);
        	  }
        	  else
        	  {
        		  gameIntent = new Intent(this, GoFastOnePlayerGameViewPaid.class);
        	  }
          }
          else if(gameTitle.equalsIgnoreCase("Go Millionaire"))
          {
        	  if(getResources().getString(R.string.strAppType).equals("Lite"))
        	  {
        		  gameIntent = new Intent(this, GoMillionaireOnePlayerGameView.class);
        	  }
        	  else
        	  {
        		  gameIntent = new Intent(this, GoMillionaireOnePlayerGameViewPaid.class);
        	  }
          }
          gameIntent.putExtra("user", userName);
          // The game id is the current local time as 14 digits down to the second, so two launches
          // within the same second get the same id.
          gameIntent.putExtra("gameid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
          gameIntent.putExtra("title", gameTitle);
          // The radio buttons, not the database, decide the status the game receives; reload
          // checks newUserButton, so a generated name goes in as new.
          if(newUserButton.isChecked())
          {
        	  gameIntent.putExtra("user_status","new");
          }
          else
          {
        	  gameIntent.putExtra("user_status","existing");
          }
          // Request code 1 is what onActivityResult matches to handle the game's Home or
          // play-again answer.
          startActivityForResult(gameIntent, 1);
      }
    
    /**
     * Dispatches by view id: the first button submits the login and the second acts as back.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.Button01: 
            	submitLogin();
               	break;
            case R.id.Button02:
            	onBackPressed();
                break;
            }
        }
    };
    
    
    //method to check whether a particular user name already exisits on the server. if not, it is saved on the server for unique key checking.
    private void checkUserOnServer()
    {
    	// A fresh buffer for each call; it is dropped again once the body has been read.
    	responseBuffer = new StringBuffer();      	    	
    	try
		{
			// Build up our post parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			// Three form fields: the chosen name, the stored device id and a fixed platform label.
			params.add(new BasicNameValuePair("user_id", userName));			
			params.add(new BasicNameValuePair("phone_id", deviceId));
			params.add(new BasicNameValuePair("plateform_version", "Android"));
			// The 20-second limit is set on the shared client and also, through httpParameters, on
			// this request for both connecting and waiting for data.
			httpClient.getParams().setParameter("http.connection.timeout", new Integer(20 * 1000));
			saveUserInfoPost.setEntity(new UrlEncodedFormEntity(params));
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			saveUserInfoPost.setParams(httpParameters);
			// Execute the request
			HttpResponse response = (HttpResponse) httpClient.execute(saveUserInfoPost);
			// Get hold of the response entity
			responseStream = response.getEntity().getContent();
			// A negative length means the server gave none; it is only logged, and the loop below
			// reads to the end of the stream in any case.
			if ((int) response.getEntity().getContentLength() < 0)
			{
				Log.e("Long Data", "The HTTP response is too long.");
			}
				
			// Reads the body in 256-byte chunks, turns each chunk into text with the platform
			// default charset and appends it.
			byte[] buffer = new byte[256];
			while (true)
			{
				int bytesRead = responseStream.read(buffer);
				if (-1 == bytesRead)
				{
					break;
				}
				responseBuffer.append(new String(buffer, 0, bytesRead));
			}
			responseStream.close();
			String responseData = responseBuffer.toString();
			responseBuffer = null;
			if(responseData.equalsIgnoreCase("exist"))			
			{
				// State 2 makes uiUpdater show the "already exists" dialog, and the game is not
				// launched, so the player must pick another name; the rejected name is not posted
				// as the device's default user.
				loginState = 2;
            	runOnUiThread(uiUpdater);
            	return;
			}
			else if(responseData.equalsIgnoreCase("save"))
			{
				// A save reply means the server registered the name. An existing local record is
				// marked verified; otherwise a new verified record is created with zero game and
				// question counts and do-not-show-again set to 1.
				if(userExists==true)
            	{
            		db.openDatabase();
            		db.updateVerified(userName, "yes");
            		db.close();
            	}
            	else
            	{
            		db.openDatabase();
            		db.insertUser(userName, "yes");
            		db.updateCompleteGameCount(userName, 0);
                	db.updateDoNotShowAgain(userName, 1);
                	db.updateCompleteQuestionCount(userName, 0);
            		db.close();
            	}
				launchGame();
			}
			else
			{
				// Any other reply launches the game without touching the local record, so an
				// unverified user stays unverified and goes through checkUserOnServer again on a
				// later connected login.
				launchGame();
			}
		}
    	catch(ClientProtocolException e)
    	{
    		// When the post fails, play still goes ahead; a name not yet stored is saved locally
    		// as unverified ("no"), so a later connected login tries registration again.
    		if(userExists==false)
        	{
        		db.openDatabase();
        		db.insertUser(userName, "no");
        		db.updateCompleteGameCount(userName, 0);
				db.updateDoNotShowAgain(userName, 1);
				db.updateCompleteQuestionCount(userName, 0);
        		db.close();
        	}    		
    		launchGame();
    	}
    	catch(IllegalStateException e)
    	{
    		// Same fallback as for a protocol error, here for a response stream in an illegal
    		// state.
    		if(userExists==false)
        	{
        		db.openDatabase();
        		db.insertUser(userName, "no");
        		db.updateCompleteGameCount(userName, 0);
				db.updateDoNotShowAgain(userName, 1);
				db.updateCompleteQuestionCount(userName, 0);
        		db.close();
        	}    		
    		launchGame();
    	}
    	catch(IOException e)
    	{
    		// Same fallback, covering connect and read timeouts and other I/O failures.
    		if(userExists==false)
        	{
        		db.openDatabase();
        		db.insertUser(userName, "no");
        		db.updateCompleteGameCount(userName, 0);
				db.updateDoNotShowAgain(userName, 1);
				db.updateCompleteQuestionCount(userName, 0);
        		db.close();
        	}    		
    		launchGame();
    	}
    	// This runs after every path but the "exist" reply.
    	saveDefaultUser();
    }
    
    
    /**
     * Tells the server which name is this device's default user for this app. user1 is the chosen
     * name, user2 is sent empty, and appid is the paid or lite product id depending on strAppType.
     * Failures are only printed and the reply is not read, so the caller carries on either way.
     */
    private void saveDefaultUser()
    {
    	String appIdentifier = null;
    	if(getResources().getString(R.string.strAppType).equals("Paid"))
	  		{
	  			appIdentifier = getResources().getString(R.string.product_id_paid);
	  		}
	  		else
	  		{
	  			appIdentifier = getResources().getString(R.string.product_id_lite);
	  		}
		// Build up our post parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("user1", userName));			
		params.add(new BasicNameValuePair("user2", ""));
		params.add(new BasicNameValuePair("deviceid", deviceId));
		params.add(new BasicNameValuePair("appid", appIdentifier));
		try
		{
			// If encoding the form fails, the stack trace is printed and the post is still
			// executed.
			defaultUserPost.setEntity(new UrlEncodedFormEntity(params));
		}
		catch(UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			httpClient.execute(defaultUserPost);	
		}
		catch(ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
    }
    
    
    
    /**
     * Stops the sound if its playing.
     */
    public final void stopSound()
    {
    	// Any exception from the player, such as one for a player in the wrong state, is swallowed
    	// so that lifecycle callers keep going.
    	try
    	{
	        if (mediaPlayer != null)
	        {
	        	if (mediaPlayer.isLooping())
	        		mediaPlayer.setLooping(false);
	        	// The player is stopped if it is playing, then always released and cleared.
	        	if (mediaPlayer.isPlaying())
	        	{
	        		mediaPlayer.stop();
	        	}
	        	mediaPlayer.release();
	        	mediaPlayer = null;
	        }
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    /**
     * Play a sound from the resources folder.
     * @param resourceId the raw resource of the sound
     */
    public final void playSound(int resourceId)
    {
        // An earlier player is stopped and released first, so only one sound plays and its
        // resources are freed.
        if (mediaPlayer != null)
        {
        	mediaPlayer.stop();
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
        // MediaPlayer.create returns a player that is already prepared, or null when the resource
        // cannot be played, in which case nothing plays.
        mediaPlayer = MediaPlayer.create(TriviaFunOnePlayer.this, resourceId);
        if (mediaPlayer != null)
        {
        	mediaPlayer.setLooping(false);
        	mediaPlayer.start();
        }
    }
    
    /**
     * Chooses the login path from the local record and connectivity. A verified local user only
     * notifies the server (when connected) and then plays. An unverified or unknown user is
     * registered through checkUserOnServer when connected. When offline, an unknown user is stored
     * as unverified and the game starts.
     */
    public final void verifyUser()
    {
    	db.openDatabase();    	
    	userExists = db.userExists(userName);
    	userSaved = db.isVerified(userName);
    	db.close();
    	if(userExists == true)
    	{
    		if(userSaved==true)
    		{
    			//launch the game that was originally selected
    			if(connected==true)
    			{
					// For a verified user the server gets the device id and the name; the reply
					// body is read but not acted on, and any failure is ignored.
					final HttpPost code = new HttpPost(resources.getString(R.string.server_path) + "/check_deviceid.php?cmd=exist_user");
					// Create the response processing variables

				    responseBuffer = new StringBuffer();      	    	
				    try
					{
						// Build up our post parameters
						List<NameValuePair> params = new ArrayList<NameValuePair>(1);
						params.add(new BasicNameValuePair("uid", deviceId));
						params.add(new BasicNameValuePair("user_name", userName));
						httpClient.getParams().setParameter("http.connection.timeout", new Integer(20 * 1000));
						code.setEntity(new UrlEncodedFormEntity(params));
						BasicHttpParams httpParameters = new BasicHttpParams();
						// Set the timeout in milliseconds until a connection is established.
						int timeoutConnection = 20000;
						HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
						// Set the default socket timeout (SO_TIMEOUT)in milliseconds which is the timeout for waiting for data.
						int timeoutSocket = 20000;
						HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
						code.setParams(httpParameters);
						// Execute the request
						HttpResponse response = (HttpResponse) httpClient.execute(code);
						// Get hold of the response entity
						responseStream = response.getEntity().getContent();
						if ((int) response.getEntity().getContentLength() < 0)
						{
							Log.e("Long Data", "The HTTP response is too long.");
						}
							
						byte[] buffer = new byte[256];
						while (true)
						{
							int bytesRead = responseStream.read(buffer);
							if (-1 == bytesRead)
							{
								break;
							}
							responseBuffer.append(new String(buffer, 0, bytesRead));
						}
						responseStream.close();
						String responseData = responseBuffer.toString();
					}
			    	catch(ClientProtocolException e)
			    	{
			    	}
			    	catch(IllegalStateException e)
			    	{
			    	}
			    	catch(IOException e)
			    	{
			    	}
			    	// Unlike in checkUserOnServer, here the default-user post runs before
			    	// launchGame rather than after it.
			    	saveDefaultUser();
    			}
    			launchGame();
    		}
    		else
    		{
    			if(connected==true)
    			{
    				checkUserOnServer();
    			}
    			else
    			{
    				// When offline, an unverified user plays without registration, and the record
    				// stays as it is until a connected login.
    				launchGame();
    			}
    		}
    	}
    	else
    	{
    		if(connected==true)
    		{
    			checkUserOnServer();
    		}
    		else
    		{
    			// A new user while offline is stored locally with verified "no", zero counts and
    			// do-not-show-again 1, the same as the failure fallback in checkUserOnServer.
    			db.openDatabase();
        		db.insertUser(userName, "no");
        		db.updateCompleteGameCount(userName, 0);
				db.updateDoNotShowAgain(userName, 1);
				db.updateCompleteQuestionCount(userName, 0);
        		db.close();
        		launchGame();
    		}
    	}
    }
    
    /**
     * Checks the name and either reports a problem through loginState and uiUpdater or continues
     * with verifyUser; the checks run in the order empty, length, offensive words.
     */
    public final void submitLogin()
    {
    	// loginMode 2 takes the spinner selection unchanged; any other mode takes the text field
    	// with surrounding spaces trimmed, so an entry of only spaces counts as empty.
    	if(loginMode != 2)
    	{
    		userName = nameField.getText().toString().trim();
    	}
    	if(loginMode == 2)
    	{
    		userName = userSpinner.getSelectedItem().toString();
    	}
    	
    	if(userName.length() == 0)
    	{
    		boolean userNameFound = false;
    		while(userNameFound == false)
    		{
	    		Random rand = new Random();
	    	  	// Draws 100000 + nextInt(900000), a six-digit number from 100000 to 999999; for
	    	  	// example, a draw of 23456 gives TriviaUser123456. The loop repeats until the name
	    	  	// is not already in the local database.
	    	  	int randNum = (int)(rand.nextInt(900000) + 100000);
	    		userName = "TriviaUser" + Integer.toString(randNum);
	    		db.openDatabase();
	    		boolean userExists = db.userExists(userName);
	    		db.close();
	    		if(userExists == false)
	    		{
	    			userNameFound = true;
	    		}
	    		else
	    		{
	    			userNameFound = false;
	    		}
    		}
    		// State 1 offers the generated name in a dialog; the game starts once it is accepted.
    		loginState = 1;
        	runOnUiThread(uiUpdater);
    	}
    	else
    	{
    		// Names of up to 16 characters go on to the word check; a 17-character name sets
    		// loginState 4 instead.
    		if(userName.length() <= 16)
    		{
    			boolean containsOffensiveWord = false;	        	
	        	// Each entry of offensiveWords is put into a case-insensitive regular expression
	        	// that matches it anywhere in the name, so any regex syntax in an entry is applied
	        	// as such; the loop keeps going after the first match.
	        	String[] illegalStrings = resources.getStringArray(R.array.offensiveWords);
	    		for(int innerCo = 0; innerCo < illegalStrings.length; innerCo++)
	    		{
	    			//Test if input contains (case insensitively) one of the illegal words
	    			if(userName.matches("(?i).*" + illegalStrings[innerCo] + ".*"))
	    			{
	    				containsOffensiveWord = true;
	    			}
	    		}
	    		if(containsOffensiveWord == true)
	    		{
	    			loginState = 3;
	            	runOnUiThread(uiUpdater);
	    		}
	    		else
	    		{
	    			verifyUser();
	    		}
    		}
    		else
    		{
    			loginState = 4;
            	runOnUiThread(uiUpdater);
    		}
    	}        	
    }
    
    /**
     * Takes the generated name offered after an empty entry as a new user's name and goes on.
     */
    final void reload()
    {
    	// The generated name is shown in the field before verifyUser runs; verifyUser reads
    	// userName, not the field.
    	nameField.setText(userName);
    	newUserButton.setChecked(true);
    	verifyUser();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared so that regaining focus after a game does not play the intro sound again in
        // onWindowFocusChanged.
        isFirstFocus = false;
        if(requestCode == 1)
      	{
      		// Only a RESULT_OK reply carrying a Home extra is acted on; other result codes leave
      		// this screen open.
      		if(resultCode == RESULT_OK)
      		{
      			//check and see if we should play again, or take the user to main menu
      			String userAction = data.getStringExtra("Home");
      			// Compared case-insensitively: Yes passes Home=Yes back and closes, play again
      			// starts a fresh game, and any other value closes with Home=No.
      			if(userAction.equalsIgnoreCase("Yes"))
      			{
      				//this window and intro window is shutdown
      				//and main menu is brought up.
      				stopSound();
      				Intent returnIntent = new Intent();
        	        returnIntent.putExtra("Home","Yes");
        	        setResult(RESULT_OK,returnIntent);
        	        finish();
      			}
      			else if(userAction.equalsIgnoreCase("play again"))
      			{
      				//play game again.  Simply start the game.
      				stopSound();
      				
      				Intent gameIntent = null;
      				// Same title-to-class choice as launchGame, but the default user is not stored
      				// again and the sound is already stopped.
      				if(gameTitle.equalsIgnoreCase("Trivia Fun"))
                    {
      					gameIntent = new Intent(this, OnePlayerGameView.class);
                    }
                    else if(gameTitle.equalsIgnoreCase("Bet Big"))
                    {
                  	  if(getResources().getString(R.string.strAppType).equals("Lite"))
                  	  {
                  		  gameIntent = new Intent(this, BetBigOnePlayerGameView.class);
                  	  }
                  	  else
                  	  {
                  		  gameIntent = new Intent(this, BetBigOnePlayerGameViewPaid.class);
                  	  }
                    }
                    else if(gameTitle.equalsIgnoreCase("Go Fast"))
                    {
                    	if(getResources().getString(R.string.strAppType).equals("Lite"))
                    	{
                    		gameIntent = new Intent(this, GoFastOnePlayerGameView.class);
                    	}
                    	else
                  	  	{
                    		gameIntent = new Intent(this, GoFastOnePlayerGameViewPaid.class);
                  	  	}
                    }
                    else if(gameTitle.equalsIgnoreCase("Go Millionaire"))
                    {
                    	if(getResources().getString(R.string.strAppType).equals("Lite"))
                    	{
                    		gameIntent = new Intent(this, GoMillionaireOnePlayerGameView.class);
                    	}
                    	else
                  	  	{
                    		gameIntent = new Intent(this, GoMillionaireOnePlayerGameViewPaid.class);
                  	  	}
                    }
                    gameIntent.putExtra("user", userName);
                    gameIntent.putExtra("gameid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    gameIntent.putExtra("title", gameTitle);
                    // A replay always sends status existing, whatever the radio buttons show.
                    gameIntent.putExtra("user_status","existing");
                    startActivityForResult(gameIntent, 1);
      			}
      			else
      			{
      				stopSound();
      				Intent returnIntent = new Intent();
        	        returnIntent.putExtra("Home","No");
        	        setResult(RESULT_OK,returnIntent);
        	        finish();
      			}        			        			
      		}
      	}
    }
    
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        resources = getResources();
      //Start the tracker with a 10 second dispatch period
        tracker.start("UA-XXXXXXXX-X", 10, this);
        tracker.trackPageView("/Android/Player_Login");
        
        //Initialise the HttpClient to use default settings
    	//for user name registeration. this will be used to check if the name is already registered on the system.
        httpClient = new DefaultHttpClient();
        
        //The URI to post to
      //save user info
      	final String saveUserInfo = String.valueOf(resources.getString(R.string.server_path)) + "/saveuserinfo.php";
      	
      	// Both post targets are built once from the server_path string and reused on every submit.
      	saveUserInfoPost = new HttpPost(saveUserInfo);
      	
      //save default user
      	final String saveDefaultUser = String.valueOf(resources.getString(R.string.server_path)) + "/savedefaultuser.php";
      	
      	defaultUserPost = new HttpPost(saveDefaultUser);
        
        
        Bundle extras = getIntent().getExtras();
        if(extras != null)
	     {
	    	 // The title decides the description text, the start sound and which game class is
	    	 // started.
	    	 gameTitle = extras.getString("title");
	     }
        
        setContentView(R.layout.triviafunoneplayer);
        // Volume keys adjust the music stream, which the MediaPlayer sounds use by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    	//Need to get device id from preferences
    	SharedPreferences preferences = getSharedPreferences("device_id.xml", MODE_PRIVATE);
    	deviceId = preferences.getString("device_id", null);
        // Both the transition and window animation scales are set to 1 in system settings; onStop
        // and onDestroy set the window scale back to 0.
        Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.TRANSITION_ANIMATION_SCALE, "1");
        Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "1");
        db = new TriviaDatabase(this);
        settings = new GameSettings();
        db.openDatabase();
        // Display settings from the database: fifth picks black or white text, sixth picks the
        // opaque or the plain drawables, and first (read in onWindowFocusChanged) turns the start
        // sound on.
        settings = db.getSettings();
        existingUsers = db.getUserNames();
        String[] defaultUsers = db.getDefaultUsers();
        db.close();
        backgroundLayout = (LinearLayout) this.findViewById(R.id.LinearLayout01);
        helpLayout = (LinearLayout) this.findViewById(R.id.LinearLayout02);
        titleText = (TextView) this.findViewById(R.id.TextView01);
        descriptionText = (TextView) this.findViewById(R.id.TextView02);
        hintText = (TextView) this.findViewById(R.id.TextView03);
        startButton = (Button) this.findViewById(R.id.Button01);        
        secondButton = (Button) this.findViewById(R.id.Button02);
        nameField = (EditText) this.findViewById(R.id.EditText01);
        userSpinner = (Spinner) this.findViewById(R.id.Spinner01);
        userTypeGroup = (RadioGroup) this.findViewById(R.id.RadioGroup01);
        newUserButton = (RadioButton) this.findViewById(R.id.RadioButton01);
        existingUserButton = (RadioButton) this.findViewById(R.id.RadioButton02);
        titleText.setText(gameTitle);
        if(gameTitle.equalsIgnoreCase("Trivia Fun"))
        {
        	descriptionText.setText(R.string.one_player_description);
        }
        else if(gameTitle.equalsIgnoreCase("Bet Big"))
        {
        	String appName = "";
        	if(resources.getString(R.string.strAppType).equals("Paid"))
        	{
        		appName = resources.getString(R.string.application_title_paid);
        	}
        	else
        	{
        		appName = resources.getString(R.string.application_title_lite);
        	}
            descriptionText.setText("How confident are you in your " + appName + " knowledge? Bet big or play it safe. It's up to you.");
        }
        else if(gameTitle.equalsIgnoreCase("Go Fast"))
        {
            descriptionText.setText("In this game you gain extra points for how fast you can correctly answer 10 questions. If you take longer than 30 seconds to answer a single question, it's game over!");
        }
        else if(gameTitle.equalsIgnoreCase("Go Millionaire"))
        {
            // setTextSize with a plain float uses scaled pixels, making room for the longer Go
            // Millionaire description.
            descriptionText.setTextSize(15);
        	descriptionText.setText("Ready to become a game show millionaire? You'll be asked 12 questions. Each correct answer increases your winnings. However, one wrong answer and it's game over. Questions get harder as you go and include a 30 second time limit. You get two \"life lines\" where you can have your choices narrowed down to two possible answers.");        	
        }
        if(settings.fifth == 1)
        {
        	startButton.setTextColor(Color.BLACK);
            secondButton.setTextColor(Color.BLACK);
            titleText.setTextColor(Color.BLACK);
            descriptionText.setTextColor(Color.BLACK);
            hintText.setTextColor(Color.BLACK);
            newUserButton.setTextColor(Color.BLACK);
            existingUserButton.setTextColor(Color.BLACK);
        }
        else
        {
        	 startButton.setTextColor(Color.WHITE);
             secondButton.setTextColor(Color.WHITE);
             titleText.setTextColor(Color.WHITE);
             descriptionText.setTextColor(Color.WHITE);
             hintText.setTextColor(Color.WHITE);
             newUserButton.setTextColor(Color.WHITE);
             existingUserButton.setTextColor(Color.WHITE);
        }
        if(settings.sixth == 1)
        {
        	titleText.setBackgroundResource(R.drawable.heading_opaque);
        	helpLayout.setBackgroundResource(R.drawable.help_base_opaque);
        	secondButton.setBackgroundResource(R.drawable.my_button_opaque);
        }
        else
        {
        	helpLayout.setBackgroundResource(R.drawable.help_base);
        	secondButton.setBackgroundResource(R.drawable.my_button);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, existingUsers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userSpinner.setAdapter(adapter);
        userSpinner.setVisibility(View.GONE);
        // Each button gets its own TriviaFunOnePlayerClickListener bound to this activity.
        startButton.setOnClickListener(new TriviaFunOnePlayerClickListener(this));        
        secondButton.setOnClickListener(new TriviaFunOnePlayerClickListener(this));
        db.openDatabase();
    	// The screen background is a bitmap stored in the database.
    	Bitmap bitmapOrg = db.getBackgroundImage();
        BitmapDrawable background = new BitmapDrawable(bitmapOrg);
        backgroundLayout.setBackgroundDrawable(background);
    	db.close();
        // The listener is attached before a radio button is checked below, so it also receives the
        // initial selection.
        userTypeGroup.setOnCheckedChangeListener(new UserSelectionListener(this));    
        // With no stored default user, or only a blank one, the form starts in new-user mode.
        // Otherwise existing-user mode is checked and the spinner moves to the first name that
        // matches it case-insensitively, staying on index 0 if none does.
        if(defaultUsers[0] == null || defaultUsers[0].trim().length() == 0)
        {
        	newUserButton.setChecked(true);
        }
        else
        {
        	existingUserButton.setChecked(true);
        	int checkValue = 0;
        	for(int counter = 0; counter < existingUsers.length; counter++)
        	{
        		if(existingUsers[counter].equalsIgnoreCase(defaultUsers[0]))
        		{
        			checkValue = counter;
        			break;
        		}
        	}
        	userSpinner.setSelection(checkValue);
        }
    }
    
    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopSound();
		tracker.stop();
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
    
    @Override 
    public boolean onKeyDown (int keyCode, KeyEvent event) 
	{
      	// Back finishes this screen without setting a result; volume keys record in the database
      	// that the user changed the volume. Every key is still passed to super, so volume changes
      	// still take effect.
      	if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	    }
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			//call db method to update the value which shows the volume control button is pressed by the user, which will be used to play sound
			//through mediaplayer.
			db.openDatabase();
			db.setVolumeChanged();
			db.close();
		}
	     return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // The callback receives this activity and reports the outcome of the connectivity check;
        // connected stays false until something sets it. A SecurityException from the check forces
        // offline mode.
        TriviaFunOnePlayerNetworkCallback serverCheckTask = new TriviaFunOnePlayerNetworkCallback(this, this);
        try
        {
        	NetworkChecker.checkConnectivity(serverCheckTask);
        }
        catch(SecurityException e)
        {
        	connected=false;
        }        
        // Logs a start event labelled with the app type, with the database's total game count as
        // its value.
        tracker.trackEvent(resources.getString(R.string.strPlatformTopic), "1Player_Start", resources.getString(R.string.strAppType), db.getTotalGames());
    }
    
    @Override
	protected void onStop()
	{
		super.onStop();
		// This also runs when the game screen covers this one, so the intro sound stops there if
		// it is still going.
		stopSound();
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The start sound plays only on a focus gain before any game has returned, and only when
        // settings.first is 1; otherwise any player is stopped.
        if(!soundPlayed && isFirstFocus)
        {
            if (settings.first==1)
            {
                //play screen sound
                if(gameTitle.equalsIgnoreCase("Trivia Fun"))
                {
                	playSound(R.raw.trivia_start1);	
                }
                else if(gameTitle.equalsIgnoreCase("Bet Big"))
                {
                	playSound(R.raw.betbig_start1);
                }
                else if(gameTitle.equalsIgnoreCase("Go Fast"))
                {
                	playSound(R.raw.fast_start1);
                }
                else if(gameTitle.equalsIgnoreCase("Go Millionaire"))
                {
                	playSound(R.raw.millionaire_start1);
                }
            }
            else
            {
                stopSound();
            }
        }
    }
	
}
