/*
 * Dialog button handler that ends the current turn of a GoFastTwoPlayerGameView by calling
 * finishTurn, and does nothing else.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

// Internal listener
final class RestartListener implements DialogInterface.OnClickListener {
	
	 private GoFastTwoPlayerGameView view;
		
	 RestartListener(GoFastTwoPlayerGameView view) {
		this.view = view;
	} 
	
	public final void onClick(DialogInterface dialog, int which) {
		view.finishTurn();	
	}		
}
