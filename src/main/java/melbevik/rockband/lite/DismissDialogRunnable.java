package melbevik.rockband.lite;

/**
 * Submits the registration before dismissing the progress dialog.
 */
final class DismissDialogRunnable implements Runnable {

	private BonusButtonClickListener owner ;

	DismissDialogRunnable(BonusButtonClickListener owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		// The submit runs first, so the dialog goes away once the server has replied.
		owner.bonus.fetchServerUrl();
		owner.bonus.progressDialog.dismiss();
	}
}
