/*
 * Shows the distinct users who have stored scores and returns the chosen name to the caller in the
 * "slected_user" extra, or "nouser" when the back key is pressed. onCreate reads the users,
 * settings and background image from TriviaDatabase and styles the footer from the settings.
 */
package melbevik.rockband.lite;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class UserList extends ListActivity {
	private String[] usersLists;
	private TriviaDatabase database;
	private String gameMode;
	private UserListAdapter adapter;
	private LinearLayout backgroundLayout;
	private LinearLayout footerLayout;
	GameSettings gameSettings;
	/**
	 * Called when the activity starts. It initializes the variables, 
	 * sets the content view and sets the user list to the activity view.
	 */
	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.userlist);
		backgroundLayout=(LinearLayout)findViewById(R.id.LinearLayout01);
		footerLayout=(LinearLayout)findViewById(R.id.LinearLayout03);
		final Bundle extras = getIntent().getExtras();
		// The gamemode extra is only read when extras exist; otherwise gameMode stays null.
		if (extras != null) {
			gameMode = extras.getString("gamemode");

		}
		database = new TriviaDatabase(this);
		database.openDatabase();
		gameSettings = new GameSettings();
		// Users and settings are read in one open, before the adapter is built from the user
		// array.
		usersLists = database.getDistinctScoreUsers();
		gameSettings = database.getSettings();
		database.close();
		adapter = new UserListAdapter(this,this, usersLists);
		setListAdapter(adapter);
		
		// Settings value sixth chooses the opaque footer background when 1.
		if(gameSettings.sixth==1)
		{
			footerLayout.setBackgroundResource(R.drawable.help_base_opaque);
		}
		else
		 {
			footerLayout.setBackgroundResource(R.drawable.help_base);
			}
		database.openDatabase();
		getResources();
		Bitmap img=database.getBackgroundImage();
		BitmapDrawable bmp=new BitmapDrawable(img);
		backgroundLayout.setBackgroundDrawable(bmp);
		database.close();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back returns "nouser" with RESULT_OK on every back event, repeats included, so the
			// caller can tell no user was chosen.
			final Intent i = new Intent();
			i.putExtra("slected_user", "nouser");
			setResult(RESULT_OK, i);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	/**
	 * This function returns the selected user name to the caller
	 * when a list item is selected.
	 */
	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		
		final Intent i = new Intent();
		// The clicked position indexes usersLists directly, so the adapter's rows must follow that
		// array's order.
		i.putExtra("slected_user",usersLists[position]);
		setResult(RESULT_OK, i);
		this.finish();
		
	}
}
