package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Dialog handler that does nothing beyond closing the dialog.
 */
final class NoOpHostListener implements DialogInterface.OnClickListener {
					private GameButtonClickListener6 host;
					NoOpHostListener(GameButtonClickListener6 host) {
						this.host = host;
					}
					@Override
					public final void onClick(DialogInterface dialog, int which) {}
				}
