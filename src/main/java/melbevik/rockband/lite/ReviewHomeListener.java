/*
 * Ends the OnePlayerGameResult activity with RESULT_OK, handing an intent back to whatever started
 * it for a result.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

//close the in-app popup
final class ReviewHomeListener implements View.OnClickListener {
	private OnePlayerGameResult dialog;

	ReviewHomeListener(OnePlayerGameResult dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();

		// Both branches put the same extra, so the result always carries Home=Yes.
		if (dialog.pendingMessage.equals("play_again")) {
			intent.putExtra("Home", "Yes");			
		} else {
			intent.putExtra("Home", "Yes");	
		}
		   
		dialog.setResult(Activity.RESULT_OK, intent);

		dialog.finish();

	}
}
