package melbevik.rockband.lite;

/**
 * Thread that sets the view's helpShown; only "0" clears it, and any other value sets it.
 */
final class SoundSettingThread extends Thread {

	private UpgradeNoListener2 game;
	private final String soundSetting;

	SoundSettingThread(UpgradeNoListener2 upgradeNoListener2,
			String soundSetting) {
		this.game = upgradeNoListener2;
		this.soundSetting = soundSetting;
	}

	public final void run() {
		if (this.soundSetting.equalsIgnoreCase("0")) {
			this.game.view.helpShown = false;
		} else {
			this.game.view.helpShown = true;
		}
	}
}
