/*
 * Shows the login error dialog that matches player.loginState, titled with the user name, then
 * closes the progress dialog.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;

/**
 * Handles login error.
 */
final class TriviaFunLoginErrorRunnable implements Runnable {

	final TriviaFunOnePlayer player;

	TriviaFunLoginErrorRunnable(TriviaFunOnePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// State 1 offers the generated name with Yes and No. States 2 to 4 show a single Ok button
		// explaining the rejection, with state 4 covering names over 16 characters. Any other
		// state shows no dialog.
		if (this.player.loginState == 1) {
			new AlertDialog.Builder(this.player)
			    .setTitle(this.player.userName)
			    .setMessage("You must enter a unique user name.\nUse the user name generated above?")
			    .setPositiveButton("Yes", new ReloadDialogListener(this))
				.setNegativeButton("No", new NoOpDialogListener(this))
			    .create().show();
		}
		else if (this.player.loginState == 2) {
			new AlertDialog.Builder(this.player)
			    .setTitle(this.player.userName)
			    .setMessage("The entered name already exists on global database. Please enter another name.")
			    .setPositiveButton("Ok", new DialogDismissListener(this))
			    .create().show();
		}
		else if (this.player.loginState == 3) {
			new AlertDialog.Builder(this.player)
			    .setTitle(this.player.userName)
			    .setMessage("Login name is invalid or may be inappropriate.  Please try another name.")
			    .setPositiveButton("Ok", new IgnoreClickListener(this))
			    .create().show();
		}
		else if (this.player.loginState == 4) {
			new AlertDialog.Builder(this.player)
			    .setTitle(this.player.userName)
			    .setMessage("Please enter a login of 16 characters or less.")
			    .setPositiveButton("Ok", new IgnoreClickListener(this))
			    .create().show();
		}					
		// Runs after every branch, including states with no dialog, so the progress dialog is
		// dismissed whichever branch ran.
		this.player.progressDialog.dismiss();
	}
}
