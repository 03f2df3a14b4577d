package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dismiss-only handler for the login error dialog.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {

					private TriviaFunLoginErrorRunnable host;
					
					NoOpDialogListener(TriviaFunLoginErrorRunnable host) {
						this.host = host;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}

				}
