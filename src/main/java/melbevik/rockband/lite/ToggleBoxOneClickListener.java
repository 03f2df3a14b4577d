package melbevik.rockband.lite;

import android.view.View;

/**
 * The <code>ToggleBoxOneClickListener</code> plays the click sound, if
 * enabled, when the sound check-box is clicked.
 */
final class ToggleBoxOneClickListener implements View.OnClickListener {
	
    /**
     * Instance of setting as we need to operate on this.
     */
	private Setting settings;
	
    ToggleBoxOneClickListener(Setting settings) {
		this.settings = settings;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
		
    	// soundEnabled is an int flag, and only 1 turns on the click sound.
    	if(settings.settings.first == 1) {
    		settings.playSound(R.raw.button_samepage1);
    	}
	    	
    	// The result is thrown away; the check-box state is not stored here.
    	settings.soundToggle.isChecked();
	}
}
