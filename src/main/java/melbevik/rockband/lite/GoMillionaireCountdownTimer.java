/*
 * Runs the 30-second answer clock of the two-player GoMillionaire game: it ticks once a second
 * over 31 s, writes the whole seconds left to paid.timerText, and at the end calls
 * paid.handleTimeOut(). Each callback reads the game's shared state at the moment it fires:
 * players picks the player1 or player2 flag set, and nQslno+1 picks which of the twelve
 * QuestionNOpen flags to check. A callback acts only while that flag is true, so clearing it stops
 * both the display updates and the timeout. Players other than 1 or 2, or nQslno outside 0 to 11,
 * makes both callbacks do nothing.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;

public final class GoMillionaireCountdownTimer extends CountDownTimer{

    /**
     * The game whose players, nQslno, open flags and timerText every callback reads or writes; set
     * once in the constructor.
     */
    private GoMillionaireTwoPlayerGameViewPaid paid;

    /**
     * 31000 ms in total with 1000 ms ticks; the second above 30 is absorbed by the clamp in
     * onTick, so the display counts down from 30. Nothing runs until the caller calls start().
     */
    public GoMillionaireCountdownTimer(GoMillionaireTwoPlayerGameViewPaid paid) {
        super(31000, 1000);
        this.paid=paid;
    }

    /**
     * Runs once when the 31 s are up, unless cancel() was called first; only the current player's
     * current question can time out, and only if its open flag is still true at that moment.
     */
    @Override
    public void onFinish() 
    {
        // players 1 checks the player1 flags, the else branch checks the player2 flags for players
        // 2, and any other value skips the timeout entirely.
        if(paid.players==1)
        {   
            /********** Player1 Timeout Started *********/
            switch(paid.nQslno+1)
            {
                // Example: with nQslno at 0 and player1Question1Open still true, the timeout is
                // handled; if that flag was cleared before the time ran out, nothing happens.
                case 1: if(paid.player1Question1Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 2: if(paid.player1Question2Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 3: if(paid.player1Question3Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 4: if(paid.player1Question4Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 5: if(paid.player1Question5Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 6: if(paid.player1Question6Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 7: if(paid.player1Question7Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

                case 8: if(paid.player1Question8Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

                case 9: if(paid.player1Question9Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

                case 10:if(paid.player1Question10Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 11: if(paid.player1Question11Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 12: if(paid.player1Question12Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

            }
            /**********  Timeout Finished *******/
        }
        else if(paid.players==2)
        {
            // Same mapping as the player1 switch but against the player2 flags, e.g. nQslno 4
            // reaches case 5 and tests player2Question5Open.
            switch(paid.nQslno+1)
            {
                // Example: players 2 and nQslno 0 with player2Question1Open true calls
                // handleTimeOut(); with the flag false the finish is ignored.
                case 1: if(paid.player2Question1Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 2: if(paid.player2Question2Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 3: if(paid.player2Question3Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 4: if(paid.player2Question4Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 5: if(paid.player2Question5Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 6: if(paid.player2Question6Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 7: if(paid.player2Question7Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

                case 8: if(paid.player2Question8Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

                case 9: if(paid.player2Question9Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

                case 10:if(paid.player2Question10Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 11: if(paid.player2Question11Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;
                case 12: if(paid.player2Question12Open)
                {
                    paid.handleTimeOut();        		 
                }

                    break;

            }	    		
        }
    }
    /**
     * Shows the seconds left for the current player's current question; when that question's flag
     * is false the text is left as it was, and a players value other than 1 or 2 changes nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) 
    {
        if(paid.players==1)
        {
            // Uses the same nQslno+1 mapping as onFinish, so a tick and the final timeout always
            // look at the same flag for the same state.
            switch(paid.nQslno+1)
            {
                case 1: if(paid.player1Question1Open){
                    // Integer division truncates: 30999 ms gives 30 and 1500 ms gives 1. The first
                    // tick arrives with about 31000 ms left, which would read 31, so anything
                    // above 30 is shown as 30.
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 2:if(paid.player1Question2Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");}
                    break;
                case 3: if(paid.player1Question3Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");}
                    break;
                case 4: if(paid.player1Question4Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 5: if(paid.player1Question5Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 6: if(paid.player1Question6Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 7: if(paid.player1Question7Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 8: if(paid.player1Question8Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 9: if(paid.player1Question9Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");}
                    break;
                case 10:if(paid.player1Question10Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 11: if(paid.player1Question11Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 12: if(paid.player1Question12Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;

            }
        }
        else if(paid.players==2)
        {
            // The player2 branch keeps the same display rule, e.g. nQslno 11 selects case 12 and
            // player2Question12Open.
            switch(paid.nQslno+1)
            {
                // Example: players 2, nQslno 0, player2Question1Open true and 17400 ms left shows
                // 17.
                case 1: if(paid.player2Question1Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 2:if(paid.player2Question2Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");}
                    break;
                case 3: if(paid.player2Question3Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");}
                    break;
                case 4: if(paid.player2Question4Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 5: if(paid.player2Question5Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 6: if(paid.player2Question6Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 7: if(paid.player2Question7Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 8: if(paid.player2Question8Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 9: if(paid.player2Question9Open){
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");}
                    break;
                case 10:if(paid.player2Question10Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 11: if(paid.player2Question11Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;
                case 12: if(paid.player2Question12Open)
                {
                    if((millisUntilFinished/1000)<=30)
                        paid.timerText.setText(String.valueOf(millisUntilFinished / 1000));
                    else
                        paid.timerText.setText("30");
                }
                    break;

            }
        }
    }

}
