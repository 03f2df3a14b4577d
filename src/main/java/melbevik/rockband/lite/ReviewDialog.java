package melbevik.rockband.lite;

import android.app.Activity;

/**
 * Review pop-up screen: the page to return to, the player and the database that
 * ReviewHomeListener and ReviewSaveListener use.
 */
public class ReviewDialog extends Activity {
	String page;
	TriviaDatabase db;
	String username;
}
