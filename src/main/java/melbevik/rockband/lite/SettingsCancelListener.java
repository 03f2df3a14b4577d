package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
*The inner class that is fired when the settings dialog is cancelled,
*so that the previously selected option is checked again.
*/
final class SettingsCancelListener implements DialogInterface.OnCancelListener {

	private SettingBackgroundClickListener holder;

	SettingsCancelListener(SettingBackgroundClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// When the dialog is cancelled, the option held in hasCustomImage is checked again, so the
		// radio buttons match the saved setting.
		if (holder.setting. hasCustomImage)
			holder.setting. imageRadio.setChecked(true);
		else
			holder.setting. noBackgroundRadio.setChecked(true);
	}

}
