package melbevik.rockband.lite;

/**
 * Sets player1Slot5Open from a string flag on a background thread.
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

	// Only "0", in any case, closes the slot; any other value opens it, and a null value throws.
	if (this.value.equalsIgnoreCase("0")) {
	    options.gameView.player1Slot5Open = false;
	} else {
	    options.gameView.player1Slot5Open = true;
	}

    }

}
