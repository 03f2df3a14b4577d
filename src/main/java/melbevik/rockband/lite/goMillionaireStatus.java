/*
 * Shows the prize ladder between questions of the millionaire game and marks which rung is being
 * played for. onCreate reads the mode, the player statuses, the current player, the scores and the
 * answer count from the intent. It also styles the button from stored settings and labels each
 * rung with the locale's currency symbol. onStart loads the background image and then writes who
 * has won how much. It whitens the rung just passed and gives the next rung the colour -1760218.
 * In two-player mode which rung gets picked depends on the current player and whether the other
 * player is still in.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Currency;

public class goMillionaireStatus extends Activity {

	private TextView			statusText;
	private TextView			playerText;
	private TextView			prize500Text;
	private TextView			prize1000Text;
	private TextView			prize2000Text;
	private TextView			prize5000Text;
	private TextView			prize10000Text;
	private TextView			prize25000Text;
	private TextView			prize50000Text;
	private TextView			prize100000Text;
	private TextView			prize250000Text;
	private TextView			prize350000Text;
	private TextView			prize500000Text;
	private TextView			prize1000000Text;
	/**
	 * Rung after the one-million label; it is hidden in onCreate but can still be recoloured by
	 * the last case of each switch in onStart.
	 */
	private TextView			hiddenPrizeText;
	private Button				gameButton;
	private LinearLayout		backgroundLayout;
	private TriviaDatabase		database;
	private GameSettings		gameState;
	private String				currencySymbol;

	/**
	 * 1 for one player, 2 for two; any other value leaves the status and player lines as the
	 * layout set them.
	 */
	private int					gameMode;
	/**
	 * Answer count from the intent; onStart maps it, directly or shifted by one, to the rung to
	 * mark.
	 */
	private int					answersGiven;
	/**
	 * A status other than 0 means that player takes the next turn; 0 keeps the turn with the
	 * player who just answered.
	 */
	private int					player1Status;;
	private int					player2Status;
	private int					player1Score;
	private int					player2Score;
	/**
	 * 1 or 2 in two-player mode, naming whose winnings the status line reports; other values write
	 * nothing there.
	 */
	private int					currentPlayer;
	private Resources			resources;

	/**
	 * Attached to gameButton in onCreate; the CloseStatusListener is given this activity.
	 */
	private View.OnClickListener	buttonClickListener	= new CloseStatusListener(this);

	/**
	 * Inserts thousands commas into a digit string, e.g. 1000 gives 1,000 and 1000000 gives
	 * 1,000,000, while three characters or fewer come back unchanged. At most two commas are
	 * added, so 1234567890 gives 1234,567,890.
	 */
	private static String formatAmount(String amount) {
		int length = amount.length();

		if (length > 3 && length <= 6) {
			String str1 = amount.substring(length - 3);
			String str2 = amount.substring(0, length - 3);
			amount = str2 + "," + str1;
		} else if (length > 6) {
			String str1 = amount.substring(length - 3);
			String str2 = amount.substring(length - 6, length - 3);
			String str3 = amount.substring(0, length - 6);
			amount = str3 + "," + str2 + "," + str1;
		}
		return amount;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		resources = getResources();
		// The symbol comes from the locale's currency; a locale with no country keeps the "$".
		currencySymbol = "$";
		try {
			// Currency.getInstance throws IllegalArgumentException when the locale's country is
			// not a supported ISO country; the catch prints it and the dollar sign stays.
			Currency currency = Currency.getInstance(resources.getConfiguration().locale);
			// A null currency also leaves the dollar sign in place.
			if (currency != null)
				currencySymbol = currency.getSymbol();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// The content view must be set before the findViewById lookups below, or they would find
		// no views.
		setContentView(R.layout.gomillionaireoneplayergameview2);

		// Ids amount1 and amount2 are the status and player lines, amount3 to amount14 the twelve
		// rungs from 500 to 1,000,000, and amount15 the extra rung.
		statusText = (TextView) findViewById(R.id.amount1);
		playerText = (TextView) findViewById(R.id.amount2);
		prize500Text = (TextView) findViewById(R.id.amount3);
		prize1000Text = (TextView) findViewById(R.id.amount4);
		prize2000Text = (TextView) findViewById(R.id.amount5);
		prize5000Text = (TextView) findViewById(R.id.amount6);
		prize10000Text = (TextView) findViewById(R.id.amount7);
		prize25000Text = (TextView) findViewById(R.id.amount8);
		prize50000Text = (TextView) findViewById(R.id.amount9);
		prize100000Text = (TextView) findViewById(R.id.amount10);
		prize250000Text = (TextView) findViewById(R.id.amount11);
		prize350000Text = (TextView) findViewById(R.id.amount12);
		prize500000Text = (TextView) findViewById(R.id.amount13);
		prize1000000Text = (TextView) findViewById(R.id.amount14);
		hiddenPrizeText = (TextView) findViewById(R.id.amount15);
		gameButton = (Button) findViewById(R.id.amountbutton1);
		backgroundLayout = (LinearLayout) findViewById(R.id.viewflipper2);

		Bundle extras = getIntent().getExtras();

		// With no extras every value stays 0, so gameMode matches neither branch in onStart and
		// only the background and prize labels appear.
		if (extras != null) {
			gameMode = extras.getInt("gamemode");
			player1Status = extras.getInt("player1status");
			player2Status = extras.getInt("player2status");
			currentPlayer = extras.getInt("currentPlayer");
			player1Score = extras.getInt("player1score");
			player2Score = extras.getInt("player2score");
			answersGiven = extras.getInt("answers_given");
		}

		database = new TriviaDatabase(this);
		gameState = new GameSettings();

		// The database is opened just around each read and closed straight after; onStart follows
		// the same pattern for the background image.
		database.openDatabase();
		// Replaces the blank GameSettings. Settings fifth and sixth pick the button's text colour
		// and background.
		gameState = database.getSettings();
		database.close();

		if (gameState.fifth == 1)
			gameButton.setTextColor(Color.BLACK);
		else
			gameButton.setTextColor(Color.WHITE);

		if (gameState.sixth == 1)
			gameButton.setBackgroundResource(R.drawable.back_opaque);
		else
			gameButton.setBackgroundResource(R.drawable.back);

		// Nothing in onStart makes this rung visible again; it is only recoloured there.
		hiddenPrizeText.setVisibility(View.GONE);

		gameButton.setOnClickListener(buttonClickListener);

		// The labels already hold their comma groups after the symbol, so they do not go through
		// formatAmount.
		prize500Text.setText(currencySymbol + "500");
		prize1000Text.setText(currencySymbol + "1,000");
		prize2000Text.setText(currencySymbol + "2,000");
		prize5000Text.setText(currencySymbol + "5,000");
		prize10000Text.setText(currencySymbol + "10,000");
		prize25000Text.setText(currencySymbol + "25,000");
		prize50000Text.setText(currencySymbol + "50,000");
		prize100000Text.setText(currencySymbol + "100,000");
		prize250000Text.setText(currencySymbol + "250,000");
		prize350000Text.setText(currencySymbol + "350,000");
		prize500000Text.setText(currencySymbol + "500,000");
		prize1000000Text.setText(currencySymbol + "1,000,000");

	}

	/**
	 * Runs on every start, so the background image is read from the database again each time the
	 * screen comes back.
	 */
	protected void onStart() {

		super.onStart();

		database.openDatabase();
		Bitmap image = database.getBackgroundImage();
		BitmapDrawable drawable = new BitmapDrawable(image);

		backgroundLayout.setBackgroundDrawable(drawable);

		database.close();

		// One player: case n whitens the rung just won and marks the next one; for example,
		// answersGiven 3 whitens 2,000 and marks 5,000.
		if (gameMode == 1) {
			// The score is turned into a digit string and comma-formatted, e.g. 25000 shows as
			// 25,000 after the symbol.
			statusText.setText("You have won " + currencySymbol + formatAmount(new StringBuilder(String.valueOf(player1Score)).toString()));

			// Case 12 marks the hidden extra rung; 0 or any value outside 1 to 12 leaves every
			// rung as the layout coloured it.
			switch (answersGiven) {
			case 1:
				prize500Text.setTextColor(Color.WHITE);
				prize1000Text.setTextColor(-1760218);
				break;
			case 2:
				prize1000Text.setTextColor(Color.WHITE);
				prize2000Text.setTextColor(-1760218);
				break;
			case 3:
				prize2000Text.setTextColor(Color.WHITE);
				prize5000Text.setTextColor(-1760218);
				break;
			case 4:
				prize5000Text.setTextColor(Color.WHITE);
				prize10000Text.setTextColor(-1760218);
				break;
			case 5:
				prize10000Text.setTextColor(Color.WHITE);
				prize25000Text.setTextColor(-1760218);
				break;
			case 6:
				prize25000Text.setTextColor(Color.WHITE);
				prize50000Text.setTextColor(-1760218);
				break;
			case 7:
				prize50000Text.setTextColor(Color.WHITE);
				prize100000Text.setTextColor(-1760218);
				break;
			case 8:
				prize100000Text.setTextColor(Color.WHITE);
				prize250000Text.setTextColor(-1760218);
				break;
			case 9:
				prize250000Text.setTextColor(Color.WHITE);
				prize350000Text.setTextColor(-1760218);
				break;
			case 10:
				prize350000Text.setTextColor(Color.WHITE);
				prize500000Text.setTextColor(-1760218);
				break;
			case 11:
				prize500000Text.setTextColor(Color.WHITE);
				prize1000000Text.setTextColor(-1760218);
				break;
			case 12:
				prize1000000Text.setTextColor(Color.WHITE);
				hiddenPrizeText.setTextColor(-1760218);
				break;
			}
		} else if (gameMode == 2) {
			if (currentPlayer == 1) {
				// Works on a local copy so the field keeps its value; the count goes up by one
				// when player 1 keeps the turn, moving the mark one rung higher.
				int answers_given = answersGiven;
				statusText.setText("Player/Team 1 has won " + currencySymbol + formatAmount(new StringBuilder(String.valueOf(player1Score)).toString()));

				if (player2Status != 0)
					playerText.setText("Player/Team 2 is now playing for:");
				else {
					playerText.setText("Player/Team 1 is now playing for:");
					++answers_given;
				}

				// Shifted by one from one-player mode: case n whitens the rung below n and marks
				// rung n, and case 1 only marks 500. With answersGiven 3, the result is case 3
				// when player 2 plays next and case 4 when player 1 continues.
				switch (answers_given) {
				case 1:
					prize500Text.setTextColor(-1760218);
					break;
				case 2:
					prize500Text.setTextColor(Color.WHITE);
					prize1000Text.setTextColor(-1760218);
					break;
				case 3:
					prize1000Text.setTextColor(Color.WHITE);
					prize2000Text.setTextColor(-1760218);
					break;
				case 4:
					prize2000Text.setTextColor(Color.WHITE);
					prize5000Text.setTextColor(-1760218);
					break;
				case 5:
					prize5000Text.setTextColor(Color.WHITE);
					prize10000Text.setTextColor(-1760218);
					break;
				case 6:
					prize10000Text.setTextColor(Color.WHITE);
					prize25000Text.setTextColor(-1760218);
					break;
				case 7:
					prize25000Text.setTextColor(Color.WHITE);
					prize50000Text.setTextColor(-1760218);
					break;
				case 8:
					prize50000Text.setTextColor(Color.WHITE);
					prize100000Text.setTextColor(-1760218);
					break;
				case 9:
					prize100000Text.setTextColor(Color.WHITE);
					prize250000Text.setTextColor(-1760218);
					break;
				case 10:
					prize250000Text.setTextColor(Color.WHITE);
					prize350000Text.setTextColor(-1760218);
					break;
				case 11:
					prize350000Text.setTextColor(Color.WHITE);
					prize500000Text.setTextColor(-1760218);
					break;
				case 12:
					prize500000Text.setTextColor(Color.WHITE);
					prize1000000Text.setTextColor(-1760218);
					break;
				case 13:
					prize1000000Text.setTextColor(Color.WHITE);
					hiddenPrizeText.setTextColor(-1760218);
					break;
				}
			}

			// Player 2's rung is picked from answersGiven + 1 whether or not player 1 is still in;
			// only the player line depends on player1Status.
			if (currentPlayer == 2) {
				statusText.setText("Player/Team 2 has won " + currencySymbol + formatAmount(new StringBuilder(String.valueOf(player2Score)).toString()));

				if (player1Status != 0)
					playerText.setText("Player/Team 1 is now playing for:");
				else
					playerText.setText("Player/Team 2 is now playing for:");

				// answersGiven 0 and 1 reach cases 1 and 2, which both whiten 500 and mark 1,000;
				// answersGiven 4 reaches case 5, whitening 5,000 and marking 10,000.
				switch (answersGiven + 1) {
				case 1:
					prize500Text.setTextColor(Color.WHITE);
					prize1000Text.setTextColor(-1760218);
					break;
				case 2:
					prize500Text.setTextColor(Color.WHITE);
					prize1000Text.setTextColor(-1760218);
					break;
				case 3:
					prize1000Text.setTextColor(Color.WHITE);
					prize2000Text.setTextColor(-1760218);
					break;
				case 4:
					prize2000Text.setTextColor(Color.WHITE);
					prize5000Text.setTextColor(-1760218);
					break;
				case 5:
					prize5000Text.setTextColor(Color.WHITE);
					prize10000Text.setTextColor(-1760218);
					break;
				case 6:
					prize10000Text.setTextColor(Color.WHITE);
					prize25000Text.setTextColor(-1760218);
					break;
				case 7:
					prize25000Text.setTextColor(Color.WHITE);
					prize50000Text.setTextColor(-1760218);
					break;
				case 8:
					prize50000Text.setTextColor(Color.WHITE);
					prize100000Text.setTextColor(-1760218);
					break;
				case 9:
					prize100000Text.setTextColor(Color.WHITE);
					prize250000Text.setTextColor(-1760218);
					break;
				case 10:
					prize250000Text.setTextColor(Color.WHITE);
					prize350000Text.setTextColor(-1760218);
					break;
				case 11:
					prize350000Text.setTextColor(Color.WHITE);
					prize500000Text.setTextColor(-1760218);
					break;
				case 12:
					prize500000Text.setTextColor(Color.WHITE);
					prize1000000Text.setTextColor(-1760218);
					break;
				case 13:
					prize1000000Text.setTextColor(Color.WHITE);
					hiddenPrizeText.setTextColor(-1760218);
					break;
				}
			}
		}
	}
}
