/*
 * Runnable that, when run, calls refreshResult on the result object held by the share listener.
 */
package melbevik.rockband.lite;

final class ShareResultRunnable implements Runnable {

	private ShareButtonListener owner ;

	ShareResultRunnable(ShareButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.result.refreshResult();
	}
}
