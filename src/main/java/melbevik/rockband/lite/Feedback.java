/*
 * Shows a feedback screen styled from the stored game settings, and exposes requestReviewUrl,
 * which asks the server for a review address and opens it in a viewer. onCreate reads the settings
 * and then the background image from TriviaDatabase, each read between its own openDatabase and
 * close. It then colors the heading, message and four buttons, and routes all four clicks to one
 * shared listener. The settings field loaded there is read later by onStart and playSound to
 * decide whether sounds play, so onCreate must have run first. The analytics tracker started in
 * onCreate is stopped in onDestroy.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

// Feedback activity
public class Feedback extends Activity
	{
    /**
     * Built during construction, before onCreate runs, with this activity passed in; all four
     * buttons share this one instance.
     */
    private View.OnClickListener clickListener = new FeedbackClickListener(this);
	
    // Declare class variables	
	Resources resources;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private TextView messageView;
    private LinearLayout backgroundLayout;
    private LinearLayout helpBaseLayout;
    private TextView headingView;
	TriviaDatabase dbHelper;
	/**
	 * Replaced in onCreate by the row read from the database; its fields first, fifth and sixth
	 * decide sound, text color and background choice.
	 */
	GameSettings settings;

	// Google analytics tracker
	com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	
	// Audio
	MediaPlayer player;
	
	// Request return URL from server
	public final void requestReviewUrl()
		{
		// Runs the whole exchange on the calling thread: it posts productid, apptype and
		// param_type=review as a form body, reads the reply as the review address, and then either
		// opens it or shows an error dialog.
		HttpClient client = new DefaultHttpClient();
	
		HttpPost post = new HttpPost(getResources().getString(R.string.server_path) + "/androidreturnurl.php");
		Log.v("", "url => " + getResources().getString(R.string.server_path) + "/androidreturnurl.php");
		
		// Collects the whole reply in memory before any of it is used.
		StringBuffer buffer = new StringBuffer();
	
		try
			{
			// Create the data list for POST
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			
			String strProductId;
			String strAppType = getResources().getString(R.string.strAppType);
			
			// equals is case sensitive, so only the exact string Paid selects the paid product id;
			// any other app type falls to the lite id.
			if (strAppType.equals("Paid"))
				{
				strProductId = getResources().getString(R.string.product_id_paid);
				}
			else
				{
				strProductId = getResources().getString(R.string.product_id_lite);
				}
			
			// Product id
			nameValuePairs.add(new BasicNameValuePair("productid", strProductId));
			
			// App type
			nameValuePairs.add(new BasicNameValuePair("apptype", strAppType));
			
			// Parameter request type
			nameValuePairs.add(new BasicNameValuePair("param_type", "review"));
		
			// Max time to obtain connection
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));
			
			// The timeout set just above covers only opening the connection (20000 ms, or 20 s);
			// no limit is set here on reading the reply.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			HttpResponse response = client.execute(post);
			
			InputStream inputStream = response.getEntity().getContent();
			// getContentLength returns -1 when the server declares no length, as with chunked
			// replies; that case is only logged here and reading continues.
			int length = (int) response.getEntity().getContentLength();
			if (length < 0)
				{
				Log.e("Long Data", "The HTTP response is too long.");
				}
			
			// Reads in 256-byte chunks until read returns -1, decoding each chunk on its own with
			// the platform default charset.
			byte[] data = new byte[256];
			
			while(true)
				{
				int count = inputStream.read(data);
				if(-1 == count)
					{
					break;
					}
				buffer.append(new String(data, 0, count));
				}

			String strReturnUrl = buffer.toString();
			Log.v("", "description => " + strReturnUrl);
			inputStream.close();
			
			// The branch depends on the declared length, not on what was read: a declared length
			// of 0, or none at all (-1), shows the error dialog even when bytes arrived.
			if (length > 0)
				{
				// Create URI object
				Uri reviewUri = Uri.parse(strReturnUrl);
				
				// ACTION_VIEW hands the parsed address to whatever app the system resolves for it.
				Intent homeIntent = new Intent(Intent.ACTION_VIEW, reviewUri);
				
				startActivity(homeIntent);
				}
			else
				{
				// Create AlertDialog and display
				new AlertDialog.Builder(this)
				.setPositiveButton("OK", new FeedbackNoOpDialogListener(this))
				.setMessage("Unable to connect the server! Please try again later.")
				.create()
				.show();

				Log.v("Upgrade Response", "Is Empty");
				}
			}
		catch(ClientProtocolException e)
			{
			// Each failure here is only logged, so unlike an empty reply no dialog is shown.
			// ClientProtocolException must be caught before IOException because it is a subclass
			// of it.
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
			} 
		catch(IllegalStateException e)
			{
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
			}
		catch(IOException e)
			{
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
			}
		}
	
	// Play audio
	public final void playSound(int audioFile)
		{
		// Sound plays only when settings.first is 1, so settings must already have been loaded by
		// onCreate.
		if (settings.first == 1)
			{
			// Any earlier player, playing or finished, is stopped and released before the reference
			// is replaced.
			if (player != null)
				{
				player.stop();
				player.release();
				player = null;
				}

			player = MediaPlayer.create(Feedback.this, audioFile);
			// MediaPlayer.create returns null when the resource cannot be opened; that case is
			// skipped silently.
			if(player != null)
				{
				player.setLooping(false);
				player.start();
				}
			}
		}
	
	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		// Load resources
		resources = this.getResources();
		
		// Get tracker instance
		tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();

		// Start tracker and dispatch every 10 seconds
		tracker.start("UA-00000000-0", 10, this);
				
		// Set view for tracking
		tracker.trackPageView("/Android/Feedback");

		// Create database object
		dbHelper = new TriviaDatabase(this);
		
		// Create settings object
		settings = new GameSettings();
		
		// Open database
		dbHelper.openDatabase();
		
		// Obtain game settings
		settings = dbHelper.getSettings();
		
		// Close database
		dbHelper.close();

		// Set volume control to media
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Set content to main layout
		setContentView(R.layout.feedback);

		// Obtain textviews/buttons
		headingView = (TextView) findViewById(R.id.TextView01);
		// The views are looked up only after setContentView, since findViewById searches the
		// inflated feedback layout.
		messageView = (TextView) findViewById(R.id.TextView02);
		helpBaseLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
		button1 = (Button) findViewById(R.id.Button01);
		button2 = (Button) findViewById(R.id.Button02);
		button3 = (Button) findViewById(R.id.Button03);
		button4 = (Button) findViewById(R.id.Button04);
		backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);

		// fifth equal to 1 gives black text on all six text views; any other value, not only 0,
		// gives white.
		if(settings.fifth == 1)
			{
			headingView.setTextColor(Color.BLACK);
			messageView.setTextColor(Color.BLACK);
	    	button1.setTextColor(Color.BLACK);
	    	button2.setTextColor(Color.BLACK);
	    	button3.setTextColor(Color.BLACK);
	    	button4.setTextColor(Color.BLACK);
			}
		else
			{
			headingView.setTextColor(Color.WHITE);
			messageView.setTextColor(Color.WHITE);
	    	button1.setTextColor(Color.WHITE);
	    	button2.setTextColor(Color.WHITE);
	    	button3.setTextColor(Color.WHITE);
	    	button4.setTextColor(Color.WHITE);
			}

		// sixth equal to 1 gives opaque heading and panel backgrounds; otherwise only the panel
		// gets the bordered drawable and the heading keeps its layout background.
		if(settings.sixth == 1)
			{
    		Log.v("", "Opaque BackGround");
    		headingView.setBackgroundResource(R.drawable.heading_opaque);
    		helpBaseLayout.setBackgroundResource(R.drawable.help_base_opaque);
			}
		else	
			{
    		Log.v("", "Boundary BackGround");
	    	helpBaseLayout.setBackgroundResource(R.drawable.help_base);	
			}
		
		// Set text message for feedback
		messageView.setText(R.string.feedback_text);
		
		// Set listeners on buttons
    	button1.setOnClickListener(clickListener);
    	button2.setOnClickListener(clickListener);
    	button3.setOnClickListener(clickListener);
    	button4.setOnClickListener(clickListener);

    	// Start loading graphics
		
		// Open database
		dbHelper.openDatabase();
		
		// Get background image from database
		getResources();
		// The database is opened a second time because it was closed after the settings read; the
		// stored bitmap becomes the background of the outer layout.
		Bitmap bitmap = dbHelper.getBackgroundImage();
		
		// Create drawable
		final Drawable backgroundDrawable = new BitmapDrawable(bitmap);

		// Set background drawable
		backgroundLayout
		.setBackgroundDrawable(backgroundDrawable);
		
		// Close database
		dbHelper.close();
    	}
	
	// Called when the activity is destroyed.
	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		
		// Stop the tracker when it is no longer needed
		tracker.stop();
		}

	/**
	 * onStart runs on first display and again each time the activity comes back after being
	 * stopped, so the page sound replays on every return when sound is on.
	 */
	@Override
	protected void onStart()
		{
		super.onStart();
		
	    // Play sound
		if(settings.first == 1)
			{
	    	playSound(R.raw.button_newpage1);	
			}
		}
	}
