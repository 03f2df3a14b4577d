/*
 * Handles the sub-menu buttons. Each click stops the menu music, then starts the one- or
 * two-player game, shares the stored top score, or closes the menu. The three sharing buttons open
 * the database, read the best score for the first page name and the title, and close it again
 * before checking the score. Facebook and MySpace both start the Facebook activity and differ only
 * in which_challenge and request code. Email builds a message whose wording depends on the game
 * title. Button sounds play only when settings.first is 1.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;

final class TriviaFunMenuClickListener implements View.OnClickListener {
	private TriviaFunSubMenu menu;
	TriviaFunMenuClickListener(TriviaFunSubMenu menu) {
		this.menu = menu;
	}
	
	@SuppressWarnings("deprecation")
	public final void onClick(View v) {
		Intent returnIntent;
		switch(v.getId()) 
		{
			// Each launched screen gets its own request code: 1 for one player, 2 for two players,
			// 3 for Facebook and 4 for MySpace.
			case R.id.Button01:
			{
				menu.stopMusic();
				returnIntent = new Intent( menu, TriviaFunOnePlayer.class );
				returnIntent.putExtra("title", menu.title);
				// Unlike the other launches, this one plays no button sound.
				menu.startActivityForResult(returnIntent,1);

				break;
			}

			case R.id.Button02:
			{
				menu.stopMusic();
				 returnIntent = new Intent( menu, TriviaFunTwoPlayer.class );
					returnIntent.putExtra("title", menu.title);
					menu.startActivityForResult(returnIntent,2);
					if(menu.settings.first ==1)
	                menu.playSound(R.raw.button_newpage1);
				break;
			}

			case R.id.Button03:
			{
				menu.stopMusic();
				menu.database.openDatabase();
				// The same query, with pageNames[0] and title, repeats in the MySpace and email
				// cases.
				String topScore = menu.database.getMaxScore(menu.pageNames[0], menu.title);
				menu.database.close();
				// If getMaxScore returns null, this check throws before anything runs. This
				// Facebook path also rejects blank scores, while the MySpace and email paths
				// reject "0" instead.
				if(topScore.equalsIgnoreCase("No Result") || (topScore.length() == 0) || topScore.trim().length() == 0 ){
					new AlertDialog.Builder(menu)
					.setTitle("Information")
					.setMessage("Please complete at least one game before sending your top score to Facebook.")
					.setPositiveButton("OK", new EmptyDialogListener3(this))
					.create().show();
				} else {
					  returnIntent = new Intent( menu, Facebook.class );
					  returnIntent.putExtra("title", menu.title);
					  returnIntent.putExtra("which_challenge", "facebook");
					  returnIntent.putExtra("app_title", menu.appTitle);
					  returnIntent.putExtra("score", topScore);
						menu.startActivityForResult(returnIntent,3);
						if(menu.settings.first ==1)
	                    menu.playSound(R.raw.button_newpage1);
				}
				break;
			}

			case R.id.Button04:
			{
				menu.stopMusic();
				menu.database.openDatabase();
				String topScore = menu.database.getMaxScore(menu.pageNames[0], menu.title);
				menu.database.close();
				// For example, a top score of "0" shows the prompt here, while "150" starts the
				// share with request code 4.
				if(topScore.equalsIgnoreCase("No Result") || (topScore.length() == 0) || topScore.equalsIgnoreCase("0")|| topScore == null){
					new AlertDialog.Builder(menu)
					.setTitle("Information")
					.setMessage("Please complete at least one game before sending your top score to My Space.")
					.setPositiveButton("OK", new EmptyDialogListener32(this))
					.create().show();
				} else {
					  returnIntent = new Intent( menu, Facebook.class );
					  returnIntent.putExtra("title", menu.title);
					  returnIntent.putExtra("which_challenge", "myspace");
					  returnIntent.putExtra("app_title", menu.appTitle);
					  returnIntent.putExtra("score", topScore);
						menu.startActivityForResult(returnIntent,4);
						if(menu.settings.first ==1)
	                    menu.playSound(R.raw.button_newpage1);
				}
				break;
			}

			case R.id.Button05:
			{
				menu.stopMusic();
				menu.database.openDatabase();
				String topScore = menu.database.getMaxScore(menu.pageNames[0], menu.title);
				menu.database.close();
				// Uses the same rejection test as MySpace, so "No Result", an empty score and "0"
				// all show the prompt.
				if(topScore.equalsIgnoreCase("No Result") || (topScore.length() == 0) || topScore.equalsIgnoreCase("0")|| topScore == null){
					new AlertDialog.Builder(menu)
					.setTitle("Information")
					.setMessage("Please complete at least one game before sending your top score to Email.")
					.setPositiveButton("OK", new EmptyDialogListener22(this))
					.create().show();
				} else {
					final Intent mail = new Intent(android.content.Intent.ACTION_SEND);
		            mail.setType("html/text");
		            mail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ready for a trivia challenge?");
		            // Stays null for any title not matched below, and the mail text then ends with
		            // the word null after the header line.
		            String message_body = null;
		            // This string is URL-encoded with the platform default charset and appended as
		            // utm_content in every message.
		            String googlePlayLink = menu.resources.getString(R.string.application_topic);
		            if(menu.title.equalsIgnoreCase("Trivia Fun")){
		            	message_body = "I played " + menu.appTitle + " on the Android and scored "+ topScore+" in the Trivia Fun game. I dare you to do better!" +
		                  "\nYou can play on the iPhone, iPod, Blackberry, or Android:" +
		                  "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="+URLEncoder.encode(googlePlayLink);
		            }
		            else if(menu.title.equalsIgnoreCase("Bet Big")){
		            	// Bet Big and Go Millionaire report money as the currency symbol plus the
		            	// score with commas added by formatWithCommas. Trivia Fun and Go Fast
		            	// print the raw score.
		            	message_body = "I played " + menu.appTitle + " on the Android and won " + menu.currencySymbol + TwoPlayerGameResult.formatWithCommas(topScore) +" in the Bet Big game. I dare you to do better!" +
		                  "\nYou can play on the iPhone, iPod, Blackberry, or Android:" +
		                  "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="+URLEncoder.encode(googlePlayLink);
		            }
		            else if(menu.title.equalsIgnoreCase("Go Fast")){
		            	message_body = "I played " + menu.appTitle + " on the Android and scored "+ topScore+" in the Go Fast game. I dare you to do better!" +
		                  "\nYou can play on the iPhone, iPod, Blackberry, or Android:" +
		                  "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="+URLEncoder.encode(googlePlayLink);
		            }
		            else if(menu.title.equalsIgnoreCase("Go Millionaire")){
		            	message_body = "I played " + menu.appTitle + " on the Android and won " + menu.currencySymbol + TwoPlayerGameResult.formatWithCommas(topScore) +" in the Go Millionaire game. I dare you to do better!" +
		                  "\nYou can play on the iPhone, iPod, Blackberry, or Android:" +
		                  "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="+URLEncoder.encode(googlePlayLink);
		            }
		            // Records an Email_Challenge event with value 1 under the platform topic and
		            // app type before the chooser opens.
		            menu.tracker.trackEvent(menu.resources.getString(R.string.strPlatformTopic), "Email_Challenge", menu.resources.getString(R.string.strAppType), 1);
		            // The first page name followed by " Challenges You!" forms the first line, and
		            // the built message follows on the next line.
		            mail.putExtra(android.content.Intent.EXTRA_TEXT, menu.pageNames[0] + " Challenges You!"+"\n"+message_body);
		            menu.startActivity(Intent.createChooser(mail, "Send mail..."));
				}
				break;
			}

			case R.id.Button06:
			{
				menu.stopMusic();
				// Closes the menu without setting a result.
				menu.finish();
				break;
			}
		}
	}

}
