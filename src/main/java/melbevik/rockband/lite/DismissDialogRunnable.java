package melbevik.rockband.lite;

/**
 * Resets the bonus state before dismissing its dialog.
 */
final class DismissDialogRunnable implements Runnable {

	private BonusButtonClickListener owner ;

	DismissDialogRunnable(BonusButtonClickListener owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		// Reset runs first, so the bonus is already cleared when the dialog goes away.
		owner.bonus.resetBonus();
		owner.bonus.dialog.dismiss();
	}
}
