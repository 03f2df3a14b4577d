/*
 * Turns the Bonus activity's resultCode from a submission into database updates and a result
 * dialog. Codes 1 to 6 each choose a message, and some also change registration state in the
 * database. Unless the code is 3, the form's names and email are then saved. Finally one of two
 * dialog shapes is shown, depending on the code and on hasSavedEmail.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;

final class BonusResultDialogTask implements Runnable {

	final Bonus bonus;

	BonusResultDialogTask(Bonus bonus) {
		this.bonus = bonus;
	}

	/**
	 * Every database write below opens and closes the database around its own calls, so no
	 * connection stays open between branches.
	 */
	public final void run() {
		String message = null;
		String buttonLabel = null;
		// Code 1 marks the user registered and tracks the bonus unlock, with the total game count
		// read while the database is still open.
		if (this.bonus.resultCode == 1) {
			this.bonus.database.openDatabase();
			this.bonus.database.markRegistered();
			this.bonus.tracker.trackEvent(this.bonus.resources.getString(R.string.strPlatformTopic),
					(String) "Registration_Bonus",
					this.bonus.resources.getString(R.string.strAppType),
					this.bonus.database.getTotalGames());
			this.bonus.database.close();
			message = "Email confirmation detected.  Your bonus questions have been unlocked.";
			buttonLabel = "OK";
		} else if (this.bonus.resultCode == 2) {
			message = "Please check your email and click the QuizNova confirmation link. Re-load this app and press the Bonus button to unlock your questions.\n\nIf you don\u2019t receive the email, check your spam folder, or click the Bonus button to check your email spelling and re-submit.";
			buttonLabel = "Ok";
		} else if (this.bonus.resultCode == 3) {
			message = this.bonus.email.getText().toString()
					+ " has already been registered.  Please use another.";
			buttonLabel = "OK";
		} else if (this.bonus.resultCode == 4) {
			message = "Please check your email and click the QuizNova confirmation link. Re-load this app and press the Bonus button to unlock your questions.\n\nIf you don\u2019t receive the email, check your spam folder, or click the Bonus button to check your email spelling and re-submit.";
			buttonLabel = "Ok";
		} else if (this.bonus.resultCode == 5) {
			message = "Email verification failed. Please try again";
			buttonLabel = "OK";
		} else if (this.bonus.resultCode == 6) {
			// With flag "0", only the server's name and email details are stored, and the user
			// still has to confirm by email.
			if (this.bonus.responseParts[3].equalsIgnoreCase("0")) {
				message = "You have previously registered. Please check your email and click the QuizNova confirmation link. Re-load this app and press the Bonus button to unlock your questions.\n\nIf you don\u2019t receive the email, check your spam folder, or click the Bonus button to check your email spelling and re-submit.";
				this.bonus.database.openDatabase();
				this.bonus.database.updateRegistrationDetails(this.bonus.responseParts[4],
						this.bonus.responseParts[1], this.bonus.responseParts[2]);
				this.bonus.database.close();
			} else if (this.bonus.responseParts[3].equalsIgnoreCase("1")) {
				message = "Bonus questions are now unlocked as you have previously registered.";
				this.bonus.database.openDatabase();
				this.bonus.database.updateRegistrationDetails(this.bonus.responseParts[4],
						this.bonus.responseParts[1], this.bonus.responseParts[2]);
				this.bonus.database.markRegistered();
				this.bonus.database.markVerified();
				this.bonus.database.setRegistrationComplete();
				this.bonus.database.close();
			}
			// The server's values are copied into the form, so the save block below writes them
			// back rather than what the user typed.
			this.bonus.firstName.setText(this.bonus.responseParts[1]);
			this.bonus.email.setText(this.bonus.responseParts[4]);
			this.bonus.lastName.setText(this.bonus.responseParts[2]);
			buttonLabel = "OK";
		}
		// For every code except 3, the form's email, first name and last name are persisted. After
		// code 6 these are the server values set just above.
		if (this.bonus.resultCode != 3) {
			this.bonus.database.openDatabase();
			this.bonus.database
					.updateEmail(this.bonus.email.getText().toString());
			this.bonus.database
					.updateUser(this.bonus.firstName.getText().toString());
			this.bonus.database.updateLastName(this.bonus.lastName.getText()
					.toString());
			this.bonus.database.close();
		}
		// Only pending-confirmation results (codes 2 and 4) for a user with a saved email get the
		// extra "Re-submit" button.
		if ((this.bonus.resultCode == 2 && this.bonus.hasSavedEmail)
				|| (this.bonus.resultCode == 4 && this.bonus.hasSavedEmail)) {
			new AlertDialog.Builder(this.bonus).setTitle("")
					.setMessage(message)
					.setPositiveButton(buttonLabel,
							new FinishActivityListener(this))
					.setNegativeButton("Re-submit",
							new ClearInputListener(this)).create().show();
		} else {
			// All other results get a single button, handled by ExitConfirmListener2.
			new AlertDialog.Builder(this.bonus).setTitle("")
					.setMessage(message)
					.setPositiveButton(buttonLabel,
							new ExitConfirmListener2(this)).create().show();
		}
	}
}
