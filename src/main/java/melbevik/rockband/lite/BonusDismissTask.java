/*
 * Background task that runs the Bonus server URL fetch and then dismisses the progress dialog once
 * the fetch returns.
 */
package melbevik.rockband.lite;

final class BonusDismissTask implements Runnable {

	private final Bonus bonus;

	BonusDismissTask(Bonus bonus) {
		this.bonus = bonus;
	}

	public final void run() {
		this.bonus.fetchServerUrl();
		this.bonus.progressDialog.dismiss();
	}
}
