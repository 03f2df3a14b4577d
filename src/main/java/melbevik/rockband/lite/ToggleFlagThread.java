package melbevik.rockband.lite;

/**
 * Sets needsUpgrade from a server value ("0" means off, anything else on), then upgradeShown.
 */
final class ToggleFlagThread extends Thread {
					
					private UpgradeAcceptedListener controller;
					private final String value;
					
					ToggleFlagThread(UpgradeAcceptedListener controller, String value) {
						this.controller = controller;
						this.value = value;
					}
					@Override
					public final void run() {
						if(value.equalsIgnoreCase("0")) {
							controller.gameView.needsUpgrade = false;
						} else {
							controller.gameView.needsUpgrade = true;
						}
						// Marked as checked after the flag is written, so readers waiting on it
						// see the final value.
						controller.gameView.upgradeShown = true;
					}
				}
