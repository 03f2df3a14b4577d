/*
 * Handles a click by playing a button sound when the Setting's first value is 1, then asking that
 * Setting to update its text colours.
 */
package melbevik.rockband.lite;

import android.view.View;

final class SettingClickListener implements View.OnClickListener
{
	private Setting settings;

	SettingClickListener(final Setting mainView)
	{
		this.settings = mainView;
	}

	@Override
	public final void onClick(final View v)
 {
		if (this.settings.settings.first == 1)
		{
			this.settings.playSound(R.raw.button_samepage1);
		}
		this.settings.updateTextColors();
	}

}
