package melbevik.rockband.lite;

import android.content.DialogInterface;

// Dialog button listener that does nothing when clicked.
final class IgnoreClickListener implements DialogInterface.OnClickListener {
	/**
	 * The holder is stored but unused; clicking just closes the dialog.
	 */
	private TriviaFunLoginErrorRunnable holder;

  IgnoreClickListener(TriviaFunLoginErrorRunnable inHolder) {
    holder = inHolder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
