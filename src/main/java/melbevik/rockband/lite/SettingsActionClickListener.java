package melbevik.rockband.lite;

import android.view.View;

/**
 * Plays the click sound, if enabled, and updates the background of the
 * settings screen.
 */
final class SettingsActionClickListener implements View.OnClickListener {
	
    /**
     * The settings screen.
     */
	private Setting settings;
	
	SettingsActionClickListener(Setting settings) {
		this.settings = settings;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
	    	// The sound check runs before the background change, so the click is heard first.
	    	if(settings.settings.first == 1) {
	    		settings.playSound(R.raw.button_samepage1);
	    	}
			settings.updateBackground();
	}
}
