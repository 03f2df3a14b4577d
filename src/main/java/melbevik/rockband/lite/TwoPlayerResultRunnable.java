/*
 * Acts on the two-player result screen's nextState when run. States 1 and 2 finish the screen with
 * RESULT_OK and a Home extra of play again or Yes. State 3 opens the Bonus screen for request code
 * 9. State 6 builds the review dialog from a layout and wires its three buttons to their
 * listeners. Any other state does nothing.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class TwoPlayerResultRunnable implements Runnable {

	private TwoPlayerGameResult	result;

	TwoPlayerResultRunnable(TwoPlayerGameResult result) {
		this.result = result;
	}

	public final void run() {
		if (result.nextState == 1) {
			Intent playAgainResult = new Intent();
			playAgainResult.putExtra("Home", "play again");
			result.setResult(Activity.RESULT_OK, playAgainResult);
			result.finish();
		} else if (result.nextState == 2) {
			Intent homePageResult = new Intent();
			homePageResult.putExtra("Home", "Yes");
			result.setResult(Activity.RESULT_OK, homePageResult);
			result.finish();
		} else if (result.nextState == 3) {
			Intent homePageResult = new Intent(result, Bonus.class);
			homePageResult.putExtra("calling_id", 2);
			result.startActivityForResult(homePageResult, 9);
		} else if (result.nextState == 6) {
			Context mContext = result.getApplicationContext();
			// The review layout is inflated through the application context with no parent view
			// and then handed to the dialog through setView.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.reviewdialog, null);

			Button reviewButton = (Button) layout.findViewById(R.id.Button01);
			Button alreadyReviewButton = (Button) layout.findViewById(R.id.Button02);
			Button reviewLaterButton = (Button) layout.findViewById(R.id.Button03);

			TextView titleText = (TextView) layout.findViewById(R.id.Title);
			titleText.setText("Are you enjoying MelbeVik? If so,would you mind posting a review?");

			reviewButton.setOnClickListener(new ReviewClickListener(result));
			alreadyReviewButton.setOnClickListener(new ResultReturnClickListener(result));
			reviewLaterButton.setOnClickListener(new TwoPlayerResultClickListener2(result));

			AlertDialog.Builder builder = new AlertDialog.Builder(result);
			builder.setView(layout);
			// Stored on the result screen so that TwoPlayerResultClickListener2 can cancel this
			// same dialog later.
			result.dialog = builder.create();
			result.dialog.show();
		}
	}
}
