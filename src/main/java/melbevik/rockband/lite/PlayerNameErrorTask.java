/*
 * Turns the two-player screen's errorCode into a single alert, then dismisses player.dialog. Codes
 * 1 to 3 offer a generated unique name for both players, player 1 or player 2. Code 4 says the two
 * players must differ. Codes 5 to 7 report names already in the global database. Codes 8 to 10
 * enforce the 16-character limit. Codes 11 to 13 reject invalid names. Each code follows the same
 * order: both players, then player 1, then player 2.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;

final class PlayerNameErrorTask implements Runnable {
	
	/**
	 * The dialog listeners receive this task and reach the screen through this field.
	 */
	final TriviaFunTwoPlayer player;

	PlayerNameErrorTask(TriviaFunTwoPlayer parentPlayer) {
		this.player = parentPlayer;
	}

	@Override
	public final void run() {
		// There are two separate if-chains, one for 1 to 4 and one for 5 to 13. A code matches at
		// most one branch, so at most one alert appears. Codes outside 1 to 13 show nothing.
		if (player.errorCode == 1) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			// For code 1 the title puts the two names on separate lines.
			dlg.setTitle(new StringBuilder(String.valueOf(player.user1Name)).append("\n")
					.append(player.user2Name).toString());
			dlg.setMessage("You must enter a unique user name.\nUse the user name generated above?");
			// Every button gets its own listener instance, even where the texts match.
			dlg.setPositiveButton("Yes", new ReloadAndCloseDialogListener2(this));
			dlg.setNegativeButton("No", new CloseDialogListener(this));
			dlg.create().show();
		} else if (player.errorCode == 2) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(player.user1Name);
			dlg.setMessage("You must enter a unique user name.\nUse the user name generated above?");
			dlg.setPositiveButton("Yes", new ReloadAndCloseDialogListener(this));
			dlg.setNegativeButton("No", new CloseDialogListener3(this));
			dlg.create().show();
		} else if (player.errorCode == 3) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(player.user2Name);
			dlg.setMessage("You must enter a unique user name.\nUse the user name generated above?");
			dlg.setPositiveButton("Yes", new ReloadAndCloseDialogListener3(this));
			dlg.setNegativeButton("No", new CloseDialogListener2(this));
			dlg.create().show();
		} else if (player.errorCode == 4) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle("");
			dlg.setMessage("Player 2 must be different than Player 1.");
			dlg.setPositiveButton("Ok", new NoOpDialogListener2(this));
			dlg.create().show();
		}

		if (player.errorCode == 5) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle("Player 1 & Player 2");
			dlg.setMessage("Both entered names already exist on global database. Please enter different names.");
			dlg.setPositiveButton("Ok", new NoOpDialogListener22(this));
			dlg.create().show();
		} else if (player.errorCode == 6) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle("Player 1");
			dlg.setMessage("The entered name for player 1 already exists on global database. Please enter different name.");
			dlg.setPositiveButton("Ok", new NoOpDialogListener3(this));
			dlg.create().show();
		} else if (player.errorCode == 7) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle("Player 2");
			dlg.setMessage("The entered name for player 2 already exists on global database. Please enter different name.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerE2(this));
			dlg.create().show();
		} else if (player.errorCode == 8) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			// Here both names are joined with " & " on one line.
			dlg.setTitle(new StringBuilder(String.valueOf(player.user1Name)).append(" & ")
					.append(player.user2Name).toString());
			dlg.setMessage("Please enter a login of 16 characters or less.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerA2(this));
			dlg.create().show();
		} else if (player.errorCode == 9) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(player.user1Name);
			dlg.setMessage("Please enter a login of 16 characters or less.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerB2(this));
			dlg.create().show();
		} else if (player.errorCode == 10) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(player.user2Name);
			dlg.setMessage("Please enter a login of 16 characters or less.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerC2(this));
			dlg.create().show();
		} else if (player.errorCode == 11) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(new StringBuilder(String.valueOf(player.user1Name)).append(" & ")
					.append(player.user2Name).toString());
			dlg.setMessage("Login name is invalid or may be inappropriate.  Please try another name.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerD2(this));
			dlg.create().show();
		} else if (player.errorCode == 12) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(player.user1Name);
			dlg.setMessage("Login name is invalid or may be inappropriate.  Please try another name.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerF(this));
			dlg.create().show();
		} else if (player.errorCode == 13) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(player);
			dlg.setTitle(player.user2Name);
			dlg.setMessage("Login name is invalid or may be inappropriate.  Please try another name.");
			dlg.setPositiveButton("Ok", new NoOpDialogListenerG(this));
			dlg.create().show();
		}

		// This runs for every errorCode, including codes that show no alert, so player.dialog must
		// be non-null.
		player.dialog.dismiss();
	}
}
