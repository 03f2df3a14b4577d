package melbevik.rockband.lite;

/**
 * Sets needsUpgrade (clear the history at the next answer) from a string flag on a background thread.
 */
final class SoundToggleThread extends Thread {
    private UpgradeDeclinedListener options;
    private final String value;

    SoundToggleThread(UpgradeDeclinedListener listener, String param) {
    this.options = listener;
    this.value = param;
    }
    @Override
    public final void run() {

	// Only "0", in any case, clears the flag; any other value sets it, and a null value throws.
	if (this.value.equalsIgnoreCase("0")) {
	    options.gameView.needsUpgrade = false;
	} else {
	    options.gameView.needsUpgrade = true;
	}

    }

}
