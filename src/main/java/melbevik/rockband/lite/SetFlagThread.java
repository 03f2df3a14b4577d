package melbevik.rockband.lite;

/**
 * Sets screen.flagEnabled from a string like SetBoolThread, then marks the value as checked.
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
							holder.screen.flagEnabled = false;
						} else {
							holder.screen.flagEnabled = true;
						}
						// flagChecked is set last, so by the time it is true flagEnabled already
						// holds its value.
						holder.screen.flagChecked = true;
					}
				}
