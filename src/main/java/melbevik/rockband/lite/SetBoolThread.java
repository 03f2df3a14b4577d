package melbevik.rockband.lite;

/**
 * Sets screen.saveRequired from a string: "0" disables it, any other value enables it.
 */
final class SetBoolThread extends Thread {
					private UpgradeNoListener3 holder;
					private final String value;

					SetBoolThread(UpgradeNoListener3 holder, String value) {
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
					}
				}
