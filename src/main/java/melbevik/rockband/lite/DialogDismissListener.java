package melbevik.rockband.lite;

import android.content.DialogInterface;

//Listen For Confirmation Dialog And Dismiss when clicked
final class DialogDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Stored but never used; clicking leaves the dialog to be dismissed by the framework.
	 */
	private TriviaFunLoginErrorRunnable target;

	DialogDismissListener(TriviaFunLoginErrorRunnable target) {
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
