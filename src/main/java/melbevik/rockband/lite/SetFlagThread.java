package melbevik.rockband.lite;

/**
 * Sets screen.saveRequired from a string like SetBoolThread, then marks the value as checked.
 */
final class SetFlagThread extends Thread {
					private UpgradeYesListener4 holder;
					private final String value;

					SetFlagThread(UpgradeYesListener4 holder, String value) {
						this.holder = holder;
						this.value = value;
					}

					@Override
					public final void run() {
						
						if(value.equalsIgnoreCase("0")) {
							holder.screen.saveRequired = false;
						} else {
							holder.screen.saveRequired = true;
						}
						// upgradeRequired is set last, so by the time it is true saveRequired already
						// holds its value.
						holder.screen.upgradeRequired = true;
					}
				}
