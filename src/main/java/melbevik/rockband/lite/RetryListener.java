/*
 * Dialog button handler that moves a GoFastTwoPlayerGameView on by calling advanceQuestion, with
 * no other work.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

// Internal listener

final class RetryListener implements DialogInterface.OnClickListener {
	
	private GoFastTwoPlayerGameView view;
		
	RetryListener(GoFastTwoPlayerGameView view) {
		this.view = view;
	}	
	
	public final void onClick(DialogInterface dialog, int which) {
		view.advanceQuestion();
	}
}
