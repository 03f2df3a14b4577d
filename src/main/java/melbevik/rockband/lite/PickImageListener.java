package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Handles clicks when the Pick Image option is clicked. It plays the sound effects if enabled
 * and opens the images gallery to select a picture from the user's phone.
 */
final class PickImageListener implements DialogInterface.OnClickListener
{
	/**Reference to the Setting UI and control operations*/
	private SettingBackgroundClickListener host;

	/**
	 * Constructor
	 */
	PickImageListener(final SettingBackgroundClickListener host)
	{
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Tracked under the same "Background_Used" event as the preset background choice.
		host.setting.analytics.trackEvent(host.setting.resources.getString(R.string.strPlatformTopic), "Background_Used", host.setting.deviceId, 1);
		if (host.setting.settings.first == 1)
		{
			host.setting.playSound(R.raw.button_samepage1);
		}

		Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 3 marks the result as a gallery pick for the caller.
		host.setting.startActivityForResult(in, 3);

	}
}
