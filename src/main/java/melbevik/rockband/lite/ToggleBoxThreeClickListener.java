package melbevik.rockband.lite;

import android.view.View;

/**
 * The <code>ToggleBoxThreeClickListener</code> plays the click sound, if
 * enabled, when the music check-box is clicked.
 */
final class ToggleBoxThreeClickListener implements View.OnClickListener {
	
	/**
	 * The settings screen.
	 */
	private Setting settings;
	
	ToggleBoxThreeClickListener(Setting settings) {
		this.settings = settings;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View).
	 */
	public final void onClick(View v) {
    	// The click sound plays only when soundEnabled is 1.
    	if(settings.settings.first == 1) {
    		settings.playSound(R.raw.button_samepage1);
    	}

    	// The result is discarded; the music state is not applied here.
    	settings.musicToggle.isChecked();
	}
}
