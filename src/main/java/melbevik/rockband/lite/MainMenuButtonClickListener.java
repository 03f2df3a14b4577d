/*
 * Maps each main-menu button to the screen it opens. Each button stops the menu's sound first,
 * then starts an activity with its own request code from 1 to 11. The leaderboard button first
 * reads the stored game type and user names from the database, and on the Lite build the last
 * button opens the upgrade page instead of a screen.
 */
package melbevik.rockband.lite;

import android.content.Intent;
import android.view.View;

final class MainMenuButtonClickListener implements View.OnClickListener {

	private final MainMenu menu;

	MainMenuButtonClickListener(MainMenu mainMenu) {
		menu = mainMenu;
	}

	public final void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The first four buttons open the same TriviaFunSubMenu and differ only in the "title"
		// extra and in request codes 1 to 4.
		case R.id.Button01:
			this.menu.stopSound();
			intent = new Intent(this.menu, TriviaFunSubMenu.class);
			intent.putExtra("title", "Trivia Fun");
			this.menu.startActivityForResult(intent, 1);
			break;
		case R.id.Button02:
			this.menu.stopSound();
			intent = new Intent(this.menu, TriviaFunSubMenu.class);
			intent.putExtra("title", "Bet Big");
			this.menu.startActivityForResult(intent, 2);
			break;
		case R.id.Button03:
			this.menu.stopSound();
			intent = new Intent(this.menu, TriviaFunSubMenu.class);
			intent.putExtra("title", "Go Fast");
			this.menu.startActivityForResult(intent, 3);
			break;
		case R.id.Button04:
			this.menu.stopSound();
			intent = new Intent(this.menu, TriviaFunSubMenu.class);
			intent.putExtra("title", "Go Millionaire");
			this.menu.startActivityForResult(intent, 4);
			break;
		case R.id.Button05:
			this.menu.stopSound();
			intent = new Intent(this.menu, LeaderBoard.class);
			// The game type and user list are read between one open and close. Stored keys such as
			// "BetBig" are turned into display titles, and any other value is passed through
			// unchanged.
			this.menu.database.openDatabase();
			String game = this.menu.database.getGameType();
			String[] users = this.menu.database.getUserNames();
			this.menu.database.close();
			if (game.equalsIgnoreCase("TriviaFun")) {
				game = "Trivia Fun";
			} else if (game.equalsIgnoreCase("BetBig")) {
				game = "Bet Big";
			} else if (game.equalsIgnoreCase("GoFast")) {
				game = "Go Fast";
			} else if (game.equalsIgnoreCase("GoMillionaire")) {
				game = "Go Millionaire";
			}
			// An empty user list is replaced by "no user", so users[0] is always present for the
			// extra.
			if (users.length == 0) {
				users = new String[] { "no user" };
			}
			intent.putExtra("title", game);
			intent.putExtra("user", users[0]);
			this.menu.startActivityForResult(intent, 5);
			break;
		case R.id.Button06:
			this.menu.stopSound();
			// The Bonus screen is told it was opened from the main menu through calling_id 1.
			intent = new Intent(this.menu, Bonus.class);
			intent.putExtra("calling_id", 1);
			this.menu.startActivityForResult(intent, 6);
			break;
		case R.id.Button07:
			this.menu.stopSound();
			intent = new Intent(this.menu, Shop.class);
			this.menu.startActivityForResult(intent, 7);
			break;
		case R.id.Button08:
			this.menu.stopSound();
			intent = new Intent(this.menu, Setting.class);
			this.menu.startActivityForResult(intent, 8);
			break;
		case R.id.Button09:
			this.menu.stopSound();
			intent = new Intent(this.menu, Feedback.class);
			this.menu.startActivityForResult(intent, 9);
			break;
		case R.id.Button10:
			this.menu.stopSound();
			intent = new Intent(this.menu, Help.class);
			this.menu.startActivityForResult(intent, 10);
			break;
		case R.id.Button11:
			this.menu.stopSound();
			// The comparison is exact and case-sensitive: only a strAppType of exactly "Lite"
			// opens the upgrade page, and no activity result is expected then.
			if (this.menu.getResources().getString(R.string.strAppType)
					.equals("Lite")) {
				this.menu.openUpgradePage();
			} else {
				intent = new Intent(this.menu, More.class);
				this.menu.startActivityForResult(intent, 11);
			}
			break;
		}
	}
}
