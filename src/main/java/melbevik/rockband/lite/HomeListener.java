/*
 * Leaves a GoFastTwoPlayerGameView game from a dialog. It cancels questionTimer, stops sound,
 * clears keyConsumed, and finishes with RESULT_OK and a "Home" extra of "Yes".
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class HomeListener implements DialogInterface.OnClickListener {
	 private GoFastTwoPlayerGameView view;
		
	 HomeListener(GoFastTwoPlayerGameView view) {
		this.view = view;
	}
	 
	 public final void onClick(DialogInterface dialog, int which) {
		 view.questionTimer.cancel();
		 view.stopSound();
		 view.keyConsumed = false;
		 Intent i = new Intent();
		 i.putExtra("Home", "Yes");
		 view.setResult(Activity.RESULT_OK, i);
		 view.finish();	
	 }
}
