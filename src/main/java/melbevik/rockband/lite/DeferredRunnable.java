package melbevik.rockband.lite;

/**
 * Posts a refresh of host.paid using its current value.
 */
final class DeferredRunnable implements Runnable {
	private PaidPurchaseClickListener host;

	DeferredRunnable(PaidPurchaseClickListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		host.paid.update(host.paid.getCurrent(), true);
	}
}
