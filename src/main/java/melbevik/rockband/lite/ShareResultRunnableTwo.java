/*
 * Does the same as the other share runnable: running it calls refreshResult on the share
 * listener's result.
 */
package melbevik.rockband.lite;

final class ShareResultRunnableTwo implements Runnable {

	private ShareButtonListener owner ;

	ShareResultRunnableTwo(ShareButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.result.refreshResult();
	}
}
