package melbevik.rockband.lite;

/**
 * Thread that sets the view's soundMode; only "0" turns sound off, and any other value turns it
 * on.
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
			this.game.view.soundMode = false;
		} else {
			this.game.view.soundMode = true;
		}
	}
}
