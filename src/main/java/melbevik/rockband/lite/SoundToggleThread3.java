package melbevik.rockband.lite;

/**
 * Sets the game's history flag from a string: "0" turns it off, and any other value turns it on.
 */
final class SoundToggleThread3 extends Thread {

    private UpgradePromptListener soundOptions;

    private final String value;

    SoundToggleThread3(UpgradePromptListener soundOptions, String value) {
        super();
        this.soundOptions = soundOptions;
        this.value = value;
    }

    @Override
    public final void run() {
        // A null value would throw here.
        if (value.equalsIgnoreCase("0")) {
            soundOptions.gameView.historyPending = false;
        }
        else {
            soundOptions.gameView.historyPending = true;
        }
    }
}
