/*
 * Closes the result dialog and finishes the two-player result screen with RESULT_OK, putting the
 * caller's next step in the Home extra.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ResultReturnClickListener implements View.OnClickListener {
	private TwoPlayerGameResult result;
	   
	ResultReturnClickListener(TwoPlayerGameResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		Intent returnIntent;
		result.dialog.cancel();		
	    returnIntent = new Intent();
	    // Any value but "play_again" sends "Yes".
	    if(result.extraText.equals("play_again"))
	    	returnIntent.putExtra("Home","play again");
	    else
	    	returnIntent.putExtra("Home","Yes");
	    result.setResult(Activity.RESULT_OK,returnIntent);
	    result.finish();

	}

}
