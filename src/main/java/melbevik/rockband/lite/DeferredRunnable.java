package melbevik.rockband.lite;

/**
 * Restarts the looping question-timer sound of host.paid when run.
 */
final class DeferredRunnable implements Runnable {
	private PaidPurchaseClickListener host;

	DeferredRunnable(PaidPurchaseClickListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		host.paid.playSound(host.paid.getQuestionTimerId(), true);
	}
}
