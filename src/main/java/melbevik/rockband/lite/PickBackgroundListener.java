package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles clicks when the Pick Backgrounds option is clicked. It plays the sound effects if enabled
 * and opens the ApplicationBackgrounds activity to select a background from one of the pre-defined backgrounds.
 */
final class PickBackgroundListener implements DialogInterface.OnClickListener
{
	/**Reference to the Setting UI and control operations*/
	private SettingBackgroundClickListener host;

	/**
	 * Constructor
	 */
	PickBackgroundListener(final SettingBackgroundClickListener host)
	{
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface dialog,final int which)
	{
		// The event is tracked before the sound plays or the screen opens, on every click.
		host.setting.analytics.trackEvent(host.setting.resources.getString(R.string.strPlatformTopic), "Background_Used", host.setting.deviceId, 1);

		// A sound plays only when the enabled field is exactly 1.
		if (host.setting.settings.first == 1)
		{
			host.setting.playSound(R.raw.button_samepage1);
		}

		Intent in = new Intent(host.setting, ApplicationBackgrounds.class);
		// Request code 10 tells the caller's result handler that the answer is a chosen
		// background.
		host.setting.startActivityForResult(in, 10);
	}
}
