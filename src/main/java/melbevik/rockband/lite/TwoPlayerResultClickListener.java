/*
 * Handles the two-player result screen's buttons: sharing a score to Facebook or MySpace, sending
 * it by email, opening the leaderboard, or leaving to play again or to go to the main menu. Which
 * score is used comes from comparing savedCount with savedScore. A larger savedCount picks player
 * 1, a smaller one picks player 2, and a tie asks the user through a Player 1 / Player 2 dialog
 * whose listeners receive this listener. Facebook and MySpace both start the Facebook activity
 * with request code 2 and differ only in which_challenge. The two leave buttons set nextState and
 * extraText on the result activity and hand off to a runnable on a new thread.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;

final class TwoPlayerResultClickListener implements View.OnClickListener {
   /**
    * The dialog listeners and runnables created below receive this listener rather than the
    * activity, and reach the result screen through this field.
    */
   final TwoPlayerGameResult result;
   TwoPlayerResultClickListener(TwoPlayerGameResult result) {
      this.result = result;
   }
	
   @SuppressWarnings("deprecation")
public final void onClick(View v) {
	
      // Ids not listed fall through the switch and do nothing.
      switch(v.getId()) 
      {
         case R.id.Button02:
            this.result.stopMusic();
            // A tie is tested first, so the two branches below only see a clear winner. For
            // example, 5 and 5 open the chooser, where Player 1 is the positive button handled by
            // FacebookChallengeClickListener and Player 2 the negative one handled by
            // FacebookChallengeListener.
            if(this.result.savedCount == this.result.savedScore) {
               new AlertDialog.Builder(this.result).setTitle("Information")
                                                   .setMessage("Select player score to post:")
                                                   .setPositiveButton("Player 1", new FacebookChallengeClickListener(this))
                                                   .setNegativeButton("Player 2", new FacebookChallengeListener(this))
                                                   .create()
                                                   .show();
            } else if(this.result.savedCount > this.result.savedScore) {
               // appName is overwritten with the chosen score and then sent as the score extra, so
               // after this click it holds a score, not a name.
               this.result.appName = this.result.player1Score;
               final Intent facebookIntent = new Intent(this.result,
                                                        Facebook.class);
               facebookIntent.putExtra("title",
                                       this.result.gameTitle);
               facebookIntent.putExtra("which_challenge",
                                       "facebook");
               facebookIntent.putExtra("app_title",
                                       this.result.appTitle);
               facebookIntent.putExtra("score",
                                       this.result.appName);
            
               this.result.startActivityForResult(facebookIntent,
                                                  2);
            } else {
               // savedCount below savedScore, so player 2's score is stored in appName and posted
               // the same way.
               this.result.appName = this.result.player2Score;
               final Intent facebookIntent1 = new Intent(this.result,
                                                         Facebook.class);
               facebookIntent1.putExtra("title",
                                        this.result.gameTitle);
               facebookIntent1.putExtra("which_challenge",
                                        "facebook");
               facebookIntent1.putExtra("app_title",
                                        this.result.appTitle);
               facebookIntent1.putExtra("score",
                                        this.result.appName);
            
               this.result.startActivityForResult(facebookIntent1,
                                                  2);
            }
         
            break;
		
         case R.id.Button05:
         
            // Opens the leaderboard with playermode 2 and request code 8. Unlike the share
            // buttons, this case does not stop the music.
            final Intent scoreboardIntent = new Intent(this.result,
                                                       LeaderBoard.class);
            scoreboardIntent.putExtra("title",
                                      this.result.gameTitle);
            scoreboardIntent.putExtra("gameid",
                                      this.result.gameId);
            scoreboardIntent.putExtra("playermode", 2);
            // Only a strictly larger savedCount picks player 1, and a tie goes to player 2 without
            // a prompt. For example, 5 and 5 submit player2Score and player2Name.
            if (this.result.savedCount > this.result.savedScore) {
               scoreboardIntent.putExtra("score",
                                         this.result.player1Score);
               scoreboardIntent.putExtra("user",
                                         this.result.player1Name);
            } else {
               scoreboardIntent.putExtra("score",
                                         this.result.player2Score);
               scoreboardIntent.putExtra("user",
                                         this.result.player2Name);
            }
         
            this.result.startActivityForResult(scoreboardIntent,
                                               8);

            break;
		
         case R.id.Button03:
            this.result.stopMusic();
            // Uses the same three-way choice as Facebook, with MySpaceScoreClickListener for
            // Player 1 and MySpaceChallengeClickListener for Player 2 on the tie dialog.
            if(this.result.savedCount == this.result.savedScore) {
               new AlertDialog.Builder(this.result).setTitle("Information")
                                                   .setMessage("Select player score to post:")
                                                   .setPositiveButton("Player 1", new MySpaceScoreClickListener(this))
                                                   .setNegativeButton("Player 2", new MySpaceChallengeClickListener(this))
                                                   .create()
                                                   .show();
            } else if(this.result.savedCount > this.result.savedScore) {
               // Reuses the shared appName field, so it ends up holding whichever score was last
               // posted from either social button.
               this.result.appName = this.result.player1Score;
               final Intent myspaceIntent = new Intent(this.result,
                                                       Facebook.class);
               myspaceIntent.putExtra("title",
                                      this.result.gameTitle);
               myspaceIntent.putExtra("which_challenge",
                                      "myspace");
               myspaceIntent.putExtra("app_title",
                                      this.result.appTitle);
               myspaceIntent.putExtra("score",
                                      this.result.appName);
            
               this.result.startActivityForResult(myspaceIntent,
                                                  2);
            } else {
               // Player 2's score is sent with which_challenge "myspace" and request code 2.
               this.result.appName = this.result.player2Score;
               final Intent myspaceIntent1 = new Intent(this.result,
                                                        Facebook.class);
               myspaceIntent1.putExtra("title",
                                       this.result.gameTitle);
               myspaceIntent1.putExtra("which_challenge",
                                       "myspace");
               myspaceIntent1.putExtra("app_title",
                                       this.result.appTitle);
               myspaceIntent1.putExtra("score",
                                       this.result.appName);
            
               this.result.startActivityForResult(myspaceIntent1,
                                                  2);
            }
         
            break;
	      
         case R.id.Button04:
         
            // Email keeps the music playing, and its order differs from the social cases: player 1
            // is checked, then player 2, and the tie dialog comes last. This string is URL-encoded
            // with the platform default charset for utm_content and is also passed unencoded to
            // both tie dialog listeners.
            String googlePlayLink = this.result.resources.getString(R.string.application_topic);
            if (this.result.savedCount > this.result.savedScore) {
               // Stays null if gameTitle matches none of the four titles, and the mail then
               // carries a null text extra.
               String emailBody = null;
               if (this.result.gameTitle.equalsIgnoreCase("Trivia Fun")) {
                  emailBody = "I played "
                           + this.result.appTitle
                           + " on the Android and scored "
                           + this.result.player1Score
                           + " in the Trivia Fun game. I dare you to do better!"
                           + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                           + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                           + URLEncoder.encode(googlePlayLink);
               } else if (this.result.gameTitle.equalsIgnoreCase("Bet Big")) {
                  // Money titles prefix currencySymbol and pass the score through
                  // formatWithCommas. Trivia Fun and Go Fast use the score as it is.
                  emailBody = "I played "
                           + this.result.appTitle
                           + " on the Android and won "
                           + this.result.currencySymbol
                           + TwoPlayerGameResult.formatWithCommas(this.result.player1Score)
                           + " in the Bet Big game. I dare you to do better!"
                           + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                           + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                           + URLEncoder.encode(googlePlayLink);
               } else if (this.result.gameTitle.equalsIgnoreCase("Go Fast")) {
                  emailBody = "I played "
                           + this.result.appTitle
                           + " on the Android and scored "
                           + this.result.player1Score
                           + " in the Go Fast game. I dare you to do better!"
                           + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                           + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                           + URLEncoder.encode(googlePlayLink);
               } else if (this.result.gameTitle.equalsIgnoreCase("Go Millionaire")) {
                  emailBody = "I played "
                            + this.result.appTitle
                            + " on the Android and won "
                            + this.result.currencySymbol
                            + TwoPlayerGameResult.formatWithCommas(this.result.player1Score)
                            + " in the Go Millionaire game. I dare you to do better!"
                            + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                            + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                            + URLEncoder.encode(googlePlayLink);
               }
                  
               // The chooser lets the user pick an app for ACTION_SEND with this type; the subject
               // and body are filled in already.
               final Intent mail = new Intent(android.content.Intent.ACTION_SEND);
               mail.setType("plain/text");
               mail.putExtra(android.content.Intent.EXTRA_SUBJECT,
                             "Ready for a trivia challenge?");
               mail.putExtra(android.content.Intent.EXTRA_TEXT,
                             emailBody);
            
               this.result.startActivity(Intent.createChooser(mail,
                                                              "Send mail..."));
            } else if (this.result.savedScore > this.result.savedCount) {
               // The same four messages, built from player2Score instead.
               String emailBody = null;
               if (this.result.gameTitle.equalsIgnoreCase("Trivia Fun")) {
                  emailBody = "I played "
                           + this.result.appTitle
                           + " on the Android and scored "
                           + this.result.player2Score
                           + " in the Trivia Fun game. I dare you to do better!"
                           + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                           + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                           + URLEncoder.encode(googlePlayLink);
               } else if (this.result.gameTitle.equalsIgnoreCase("Bet Big")) {
                  emailBody = "I played "
                           + this.result.appTitle
                           + " on the Android and won "
                           + this.result.currencySymbol
                           + TwoPlayerGameResult.formatWithCommas(this.result.player2Score)
                           + " in the Bet Big game. I dare you to do better!"
                           + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                           + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                           + URLEncoder.encode(googlePlayLink);
               } else if (this.result.gameTitle.equalsIgnoreCase("Go Fast")) {
                  emailBody = "I played "
                           + this.result.appTitle
                           + " on the Android and scored "
                           + this.result.player2Score
                           + " in the Go Fast game. I dare you to do better!"
                           + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                           + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                           + URLEncoder.encode(googlePlayLink);
               } else if (this.result.gameTitle.equalsIgnoreCase("Go Millionaire")) {
                  emailBody = "I played "
                            + this.result.appTitle
                            + " on the Android and won "
                            + this.result.currencySymbol
                            + TwoPlayerGameResult.formatWithCommas(this.result.player2Score)
                            + " in the Go Millionaire game. I dare you to do better!"
                            + "\nYou can play on the iPhone, iPod, Blackberry, or Android:"
                            + "\nhttp://www.quizgame.example/?utm_source=Eml_Post&utm_content="
                            + URLEncoder.encode(googlePlayLink);
               }
                  
               final Intent mail = new Intent(android.content.Intent.ACTION_SEND);
               mail.setType("plain/text");
               mail.putExtra(android.content.Intent.EXTRA_SUBJECT,
                             "Ready for a trivia challenge?");
               mail.putExtra(android.content.Intent.EXTRA_TEXT,
                             emailBody);
            
               this.result.startActivity(Intent.createChooser(mail,
                                                              "Send mail..."));
            } else {
               // On a tie, both listeners get this listener and the unencoded application_topic
               // string, so they can build the message for the chosen player.
               new AlertDialog.Builder(this.result).setTitle("Information")
                                                   .setMessage("Select player score to post:")
                                                   .setPositiveButton("Player 1", new EmailScoreChallengeListener(this, googlePlayLink))
                                                   .setNegativeButton("Player 2", new EmailChallengeListener(this, googlePlayLink))
                                                   .create()
                                                   .show();
            }
         
            break;
		
         case R.id.Button06:
            this.result.stopMusic();
            // nextState and extraText are set before the thread starts, so the runnable sees these
            // values. "play_again" is the value that ResultReturnClickListener turns into a "play
            // again" Home extra.
            this.result.nextState = 1;
            this.result.extraText = "play_again";
            new Thread(new DelayedChallengeRunnable(this)).start();

            break;
		
         case R.id.Button07:
         
            this.result.stopMusic();
            // nextState 2 and "main_menu" are set first; ResultReturnClickListener turns any
            // extraText other than "play_again" into Home "Yes".
            this.result.nextState = 2;
            this.result.extraText = "main_menu";
            // ChallengeRunnable runs on a fresh thread, so this click returns at once.
            new Thread(new ChallengeRunnable(this)).start();

            break;
      }
   }
}
