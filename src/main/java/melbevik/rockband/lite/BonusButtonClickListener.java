/*
 * Handles the three buttons of the Bonus registration screen. Submit tracks the press, checks the
 * first name, last name and email fields, and then shows an error dialog, a no-network dialog, or
 * a progress dialog while a background thread takes over. "Maybe later" tracks the press and
 * closes the screen. "Never" tracks the press, stores "no" in the database, and closes the screen.
 * All state is read from and written to the shared Bonus activity.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

final class BonusButtonClickListener implements View.OnClickListener {

	final Bonus bonus;

	BonusButtonClickListener(Bonus bonus) {
		this.bonus = bonus;
	}

	/**
	 * Every branch ends in break, so the submit case never falls through into the "Maybe later"
	 * case.
	 */
	public final void onClick(View v) {
		Character dot;
		switch (v.getId()) {
		case R.id.Button01:
			// The submit press is tracked before any validation, so rejected attempts are counted
			// too, with the total game count as the event value.
			this.bonus.tracker.trackEvent(this.bonus.resources.getString(R.string.strPlatformTopic),
					(String) "Registration_SUBMIT", this.bonus.resources
							.getString(R.string.strAppType), this.bonus.database.getTotalGames());
			// The click sound plays only when the first setting flag is 1; the same check guards
			// the other two buttons.
			if (this.bonus.settings.first == 1) {
				this.bonus.playSound(R.raw.button_samepage1);
			}
			// Runs on every submit, ahead of the isValidEmail check further down.
			this.bonus.compileEmailPattern();
			String nameContent = this.bonus.firstName.getText().toString();
			String email = this.bonus.email.getText().toString();
			String lastName = this.bonus.lastName.getText().toString();
			dot = new Character('.');
			Character charFromName = null;
			// The second character is captured only for two-character names, so "J." can be
			// rejected below as an initial rather than a name.
			if (nameContent.trim().length() == 2) {
				charFromName = new Character(nameContent.trim().charAt(1));
			}
			// Any field of one character or less after trimming is rejected, and so is a
			// two-character first name ending in a dot. For example, "Al" passes but "A." does
			// not.
			if (nameContent == null || email == null || lastName == null
					|| nameContent.trim().length() <= 1
					|| email.trim().length() <= 1
					|| lastName.trim().length() <= 1
					|| nameContent.equalsIgnoreCase("")
					|| email.equalsIgnoreCase("")
					|| lastName.equalsIgnoreCase("")
					|| (nameContent.trim().length() == 2 && charFromName
							.equals(dot))) {
				String errorMessage = null;
				// The message follows a fixed order: empty fields first (first name, last name,
				// email), then too-short ones. "J." reaches the length-2 first-name message.
				if (nameContent.trim().length() == 0) {
					errorMessage = "Please enter your first name.";
				} else if (lastName.trim().length() == 0) {
					errorMessage = "Please enter your last name.";
				} else if (email.trim().length() == 0) {
					errorMessage = "Please enter your email address.";
				} else if (nameContent.trim().length() == 1) {
					errorMessage = "Please enter your complete first name.";
				} else if (nameContent.trim().length() == 2) {
					errorMessage = "Please enter your complete first name.";
				} else if (lastName.trim().length() == 1) {
					errorMessage = "Please enter your complete last name.";
				} else if (email.trim().length() == 1) {
					errorMessage = "Please enter your complete email address.";
				}
				new AlertDialog.Builder(this.bonus).setTitle("").setMessage(
						errorMessage).setPositiveButton("OK",
						new BonusIgnoreClickListener(this)).create().show();
				break;
			} else if (this.bonus.isValidEmail(email)) {
				// hasInternet is kept up to date by BonusNetworkStateCallback, which sets it true
				// in initViews and false in releaseResources.
				if (this.bonus.hasInternet) {
					this.bonus.progressDialog = ProgressDialog
							.show(this.bonus, "Please wait...",
									"Submitting email...", true);
					// The mode is set to 2 before the worker thread starts, so it is already in
					// place when DismissDialogRunnable runs.
					this.bonus.mode = 2;
					new Thread(new DismissDialogRunnable(this)).start();
					break;
				}
				// A valid email with no connection gets this dialog, and nothing is submitted.
				new AlertDialog.Builder(this.bonus)
						.setTitle("No Internet")
						.setMessage(
								"There is no Wi-Fi or Cellular data network available on your phone.")
						.setPositiveButton("OK",
								new FinishActivityClickListener(this)).create()
						.show();
				break;
			} else {
				// The email is non-empty but failed isValidEmail, so the user is shown the
				// expected format.
				new AlertDialog.Builder(this.bonus)
						.setTitle("Invalid Email")
						.setMessage(
								"Please enter a valid email address in the format of myemail@domain.com")
						.setPositiveButton("OK", new BonusNoOpClickListener(this))
						.create().show();
				break;
			}
		// "Maybe later" leaves the database untouched, so the user can be asked again.
		case R.id.Button02:
			if (this.bonus.settings.first == 1) {
				this.bonus.playSound(R.raw.button_samepage1);
			}
			this.bonus.tracker.trackEvent(this.bonus.resources.getString(R.string.strPlatformTopic),
					(String) "Registration_MaybeLater",
					this.bonus.resources.getString(R.string.strAppType),
					this.bonus.database.getTotalGames());
			this.bonus.finish();
			break;
		case R.id.Button03:
			if (this.bonus.settings.first == 1) {
				this.bonus.playSound(R.raw.button_samepage1);
			}
			this.bonus.tracker.trackEvent(this.bonus.resources.getString(R.string.strPlatformTopic),
					(String) "Registration_Never",
					this.bonus.resources.getString(R.string.strAppType),
					this.bonus.database.getTotalGames());
			// The database is opened and closed around the single update, and the "no" choice is
			// written before the activity finishes.
			this.bonus.database.openDatabase();
			this.bonus.database.updateNever("no");
			this.bonus.database.close();
			this.bonus.finish();
			break;
		}
	}
}
