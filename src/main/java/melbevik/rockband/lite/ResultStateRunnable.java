/*
 * Acts on the nextState value that ShareButtonListener stores on the result activity. Values 1 and
 * 2 close the result screen with a Home extra of play again or Yes, 3 opens the Bonus activity,
 * and 6 replaces the progress dialog with the review dialog. Any other value does nothing.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
*The runnable used for checking which state the result screen needs to go to:
*play again, the main menu, the bonus activity, or a custom review dialog.
*/
final class ResultStateRunnable implements Runnable {

	private OnePlayerGameResult result;
	
	ResultStateRunnable(OnePlayerGameResult result) {
		this.result=result;
	}

	@Override
	public final void run() {
		// -1 is Activity.RESULT_OK, and the caller receives the Home extra along with it.
		if (result. nextState == 1) {
			final Intent intent = new Intent();
			intent.putExtra("Home", "play again");
			result.setResult(-1, intent);
			result.progressDialog.dismiss();
			result. finish();
		}
		else
		if (result. nextState == 2) {
			final Intent intent = new Intent();
			intent.putExtra("Home", "Yes");
			result.setResult(-1, intent);
			result.progressDialog.dismiss();
			result. finish();
		}
		else if (result. nextState == 3) {
			final Intent intent = new Intent(result, Bonus.class);
			intent.putExtra("calling_id", 2);
			result.startActivityForResult(intent, 9);
		}
		else if (result. nextState == 6) {


			// The progress dialog is dismissed before the review dialog is built, so the two are
			// never on screen together.
			result.progressDialog.dismiss();
			LayoutInflater inflater1 = (LayoutInflater) result.getApplicationContext().
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view2 = inflater1.inflate(R.layout.reviewdialog, null);
			Button submit = (Button) view2.findViewById(R.id.Button01);
			Button goToHome = (Button) view2.findViewById(R.id.Button02);
			Button dismiss = (Button) view2.findViewById(R.id.Button03);
			TextView title = (TextView) view2.findViewById(R.id.Title);
			title.setText("Are you enjoying QuizParty? If so,would you mind posting a review?");
			submit.setOnClickListener(new ReviewSubmitListener(result));
			goToHome.setOnClickListener(new ResultHomeListener(result));
			dismiss.setOnClickListener(new ReviewDismissListener(result));
			final AlertDialog.Builder builder = new AlertDialog.Builder(result);
			builder.setView(view2);

			// The dialog is kept in exitDialog because ResultHomeListener, ReviewSubmitListener
			// and ReviewDismissListener each cancel it through that field.
			result.exitDialog = builder.create();
			result.exitDialog.show();
		}
	}

}
