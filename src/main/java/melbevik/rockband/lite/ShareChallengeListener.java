/*
 * On a dialog click, opens a challenge page in the browser when the chosen challenge is facebook,
 * ignoring case; any other value does nothing.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Facebook link in browser.
 */
final class ShareChallengeListener implements DialogInterface.OnClickListener {

	private FacebookButtonClickListener parent;

	ShareChallengeListener(FacebookButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Facebook facebook = this.parent.facebook;
		if (facebook.challenge.equalsIgnoreCase("facebook")) {
			String myLink = facebook.nameInput.getText().toString() + " Challenges you!" + "%5Cn"
					+ facebook.shareMessage;
			// Uri.encode percent-encodes both messages, so spaces or ampersands in the typed name
			// or share message cannot split the query parameters.
			Uri uri = Uri.parse("http://www.challenge-host.example/gotrivia/myapp/my.php?msg1=" + Uri.encode(facebook.nameInput.getText().toString()
					+ " Challenges you!") + "&msg2=" + Uri.encode(facebook.shareMessage));
			facebook.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (facebook.challenge.equalsIgnoreCase("myspace")) {
			// do nothing
		}
	}
}
