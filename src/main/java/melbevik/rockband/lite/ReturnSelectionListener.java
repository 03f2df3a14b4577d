package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Listener for the return from selected image button. It returns the selectedImage back to the calling activity
 * and finishes the ApplicationBackgrounds screen. 
 */
final class ReturnSelectionListener implements View.OnClickListener
{
	/**Reference to the ApplicationBackgrounds screen and operational class*/
	private ApplicationBackgrounds activity;

	/**
	 * Constructor
	 */
	ReturnSelectionListener(final ApplicationBackgrounds activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View arg0)
	{
		//Pass the selected image back to the caller through the Intent
		Intent intent = new Intent();
		// selectedImage is passed as it is at click time, even if no image was picked.
		intent.putExtra("selected_image", activity.selectedImage);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
	}
}
