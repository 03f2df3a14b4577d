package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * This class is the listener for the Home button on the Pop-up Dialog Window showing the result. 
 * 
 */
final class HomeResultListener implements DialogInterface.OnClickListener
{
	/** The reference to the listener that holds the game screen. */
	private GoFastButtonClickListener host;
	
	/** Constructor
	 * 
	 * @param act The reference to the listener that holds the game screen
	 */
	HomeResultListener(final GoFastButtonClickListener act)
	{
		this.host = act;
	}
	
	/**
	 * This method handles the action to be performed when the Home button is clicked.
	 * It returns to the calling screen.
	 */
	public void onClick(final DialogInterface dialog,final  int which)
	{	
		// Cancel the timer if it is not null if the user hits home in the middle of a question
		if(host.view.timer!=null)
		{
			host.view.timer.cancel();
		}
		
		// Sound is stopped before finishing so it does not play after the screen closes.
		host.view.stopSound();
	
		//Return "Home" set to "Yes" through the intent to the caller
		Intent intent = new Intent();
		// The caller reads "Home" as "Yes" with RESULT_OK.
		intent.putExtra("Home", "Yes");
		host.view.setResult(Activity.RESULT_OK,intent);
		host.view.finish();
	}	
}
