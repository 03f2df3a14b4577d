package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class NoOpClickListener2 implements android.content.DialogInterface.OnClickListener {
	
	/**
	 * The listener that created this one.
	 */
	private BetBigClickListener owner;

	/**
	 * The owner is stored but never used.
	 */
	NoOpClickListener2(BetBigClickListener owner) {
		this.owner = owner;
	}

	/**
	 * This is a NO-OP.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
