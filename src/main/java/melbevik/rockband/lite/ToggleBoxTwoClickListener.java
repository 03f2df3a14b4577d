package melbevik.rockband.lite;

import android.view.View;

/**
 * The <code>ToggleBoxTwoClickListener</code> plays the click sound, if
 * enabled, when the vibration check-box is clicked.
 */
final class ToggleBoxTwoClickListener implements View.OnClickListener {
	
    /**
     * The instance of Settings so that we can operate on that.
     */
	private Setting settings;
	
    ToggleBoxTwoClickListener(Setting settings) {
		this.settings = settings;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
    	// The click sound plays only when soundEnabled is exactly 1.
    	if(settings.settings.first == 1) {
    		settings.playSound(R.raw.button_samepage1);
    	}
	    	
    	// The result is unused, so the vibration setting is not saved by this call.
    	settings.vibrationToggle.isChecked();
	}
}
