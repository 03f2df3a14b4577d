/*
 * Routes every click on the paid two-player quiz screen to the game activity, reading and changing
 * its fields directly. Lifeline buttons spend the current player's lifeline. Answer buttons stop
 * the countdown and judge the chosen option. The next button picks between the result screen and
 * the status screen. The remaining buttons open confirm dialogs or swap the help layout in and
 * out. The current player comes from game.players, and the lifeline flags are named by lifeline
 * first and player second.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class PaidButtonClickListener implements android.view.View.OnClickListener {

  PaidButtonClickListener(GoMillionaireTwoPlayerGameViewPaid gameView) {

      game=gameView;
    }


	/**
	 * The activity whose state every branch reads and writes; it is set once in the constructor.
	 */
	final GoMillionaireTwoPlayerGameViewPaid game;
	
	  @Override
	  public final void onClick(View pView) {
	       switch(pView.getId()) {
	    
	       // Both lifeline buttons are locked, not only this one, so no second lifeline can be
	       // taken on the current question; only this button's image changes to its off state.
	       case R.id.Button13: 
	      	   game.m_rounds_aid1.setBackgroundResource(R.drawable.life1off);
               game.m_rounds_aid1.setClickable(false);
               game.m_rounds_aid2.setClickable(false);
               game.hideTwoWrongOptions();
            // Clears lifeline 1 for whoever is playing: player 1 uses nPlayer1Help1Available and
            // player 2 uses nPlayer1Help2Available, the same flags the turn-change listeners check
            // to re-enable the button.
            if(game.players==1)
               game.nPlayer1Help1Available=0;
            else if(game.players==2)
               game.nPlayer1Help2Available=0;
         
               break;
           // Lifeline 2 follows the same steps, with nPlayer2Help1Available for player 1 and
           // nPlayer2Help2Available for player 2.
           case R.id.Button14:
        	   game.m_rounds_aid2.setBackgroundResource(R.drawable.life2off);
               game.m_rounds_aid2.setClickable(false);
               game.m_rounds_aid1.setClickable(false);
            		  game.hideTwoWrongOptions();
                 if (game.players == 1)
                	    	   game.nPlayer2Help1Available=0;
                    	   else if (game.players == 2)
                    		   game.nPlayer2Help2Available=0;
               break;
           
           // Next button: it resets the timer label and stops the sound. Three checks can each end
           // the game on the result screen; if none does, the status screen opens.
           case R.id.Button10:
               boolean lastQuestion=false;
               game.timerText.setText("30");

 			   game.stopSound();

               // When both players are out, the game ends at once, whatever question has been
               // reached.
               if(game.nPlayer1InGame==0 && game.nPlayer2InGame==0){
            	   Intent intent = new Intent(game,
						TwoPlayerGameResult.class);

				intent.putExtra("user1", game.player1);
				intent.putExtra("user2", game.player2);
				intent.putExtra("gameid", game.gameid);
				// The result screen gets the scores as strings, while the status screen below gets
				// them as ints, so each receiver has to read the type it is sent.
				intent.putExtra("score1", game.score1 + "");
				intent.putExtra("score2", game.score2 + "");
				intent.putExtra("player_1_answer_given",
						game.player1Answered);
				intent.putExtra("player_2_answer_given",
						game.player2Answered);
				intent.putExtra("title", game.title);

				game.startActivityForResult(intent, 1);
				
                  break;
               }
               // Catches an index at or past the end of the question list, where there is no
               // question left to show.
               if(game.nQslno>=game.alMain1.size()){
            	   Intent intent = new Intent(game,
							TwoPlayerGameResult.class);

				    intent.putExtra("user1", game.player1);
					intent.putExtra("user2", game.player2);
					intent.putExtra("gameid", game.gameid);
					intent.putExtra("score1", game.score1 + "");
					intent.putExtra("score2", game.score2 + "");
					intent.putExtra("player_1_answer_given",
								game.player1Answered);
					intent.putExtra("player_2_answer_given",
								game.player2Answered);
					intent.putExtra("title", game.title);

					game.startActivityForResult(intent, 1);
					
                  break;
               }
           
               // The game ends after player 2's turn on the last question, so both players
               // get equal questions, or after player 1's when player 2 is out.
               lastQuestion=(game.nQslno==game.alMain1.size()-1 && (game.players==2 || game.nPlayer2InGame==0));
               // Example with 12 questions: at nQslno 11 the game ends here when players is 2, or
               // when players is 1 and player 2 is out; with players 1 and player 2 still in, the
               // status screen opens instead, so player 2 still gets that question.
               if(lastQuestion){
            	   Intent intent = new Intent(game,
							TwoPlayerGameResult.class);

					intent.putExtra("user1", game.player1);
					intent.putExtra("user2", game.player2);
					intent.putExtra("gameid", game.gameid);
					intent.putExtra("score1", game.score1 + "");
					intent.putExtra("score2", game.score2 + "");
					intent.putExtra("player_1_answer_given",
								game.player1Answered);
					intent.putExtra("player_2_answer_given",
								game.player2Answered);
					intent.putExtra("title", game.title);

					 game.startActivityForResult(intent, 1);

                  break;
               }
         
				
				 // The status screen opens with request code 9, distinct from the result screen's
				 // code 1; answers_given is nQslno plus one because nQslno counts from zero.
				 Intent intent = new Intent(game, goMillionaireStatus.class);
				 	  intent.putExtra("gamemode",2);
					  intent.putExtra("currentPlayer",game.players);
					  intent.putExtra("player1status",game.nPlayer1InGame);
					  intent.putExtra("player2status",game.nPlayer2InGame);
					  intent.putExtra("player1score",game.score1);
					  intent.putExtra("player2score",game.score2);
					  intent.putExtra("answers_given",game.nQslno+1);
					  game.startActivityForResult(intent,9);
       	
    	
             break;
           
           // Flag button: it resets the timer label and sound, then asks for confirmation. Both
           // dialog listeners receive this click listener rather than the activity.
           case R.id.Button11:
        	   game.timerText.setText("30");
				game.stopSound();
           AlertDialog flagDialog = (new AlertDialog.Builder(game))
                   .setTitle("")
                   .setMessage("Flag this question as potentially inaccurate? We'll investigate!")
                   .setPositiveButton("OK", new FlagAndContinueListener(this))
                   .setNegativeButton("Cancel", new AnswerResultListener(this)).create();
           flagDialog.show();
           game.lltimer.setVisibility(View.VISIBLE);
           game.llquestion.setVisibility(View.GONE);
           
           break;
           
           
           // Answer A: the countdown is cancelled and both lifelines are locked before checkAnswer
           // runs, so neither can act on a question that is already answered. checkAnswer is given
           // the option's tag, so every option view must carry a tag or the toString call fails.
           case R.id.Button02:
        	   game.stopSound();
			   game.timer.cancel();
               game.m_rounds_aid1.setClickable(false);
               game.m_rounds_aid2.setClickable(false);
        	   game.llquestion.setVisibility(View.VISIBLE);
        	   game.lltimer.setVisibility(View.GONE);
        	   game.markQuestionUsed();
        	   game.checkAnswer(game.optionA.getTag().toString(),game.optionA);
        	   game.disableOptions();
        	   break;
        	   
		   // Answers B, C and D repeat these steps, each with its own option view.
		   case R.id.Button03:
        	   game.stopSound();
			   game.timer.cancel();
               game.m_rounds_aid1.setClickable(false);
               game.m_rounds_aid2.setClickable(false);
        	   game.llquestion.setVisibility(View.VISIBLE);
        	   game.lltimer.setVisibility(View.GONE); 
        	   game.markQuestionUsed();
        	   game.checkAnswer(game.optionB.getTag().toString(),game.optionB);
        	   game.disableOptions();
        	   break;
        	   
		     case R.id.Button04: 
		    	 game.stopSound();
			   game.timer.cancel();
               game.m_rounds_aid1.setClickable(false);
               game.m_rounds_aid2.setClickable(false);
        	   game.llquestion.setVisibility(View.VISIBLE);
        	   game.lltimer.setVisibility(View.GONE);
        	 
        	    game.markQuestionUsed();
        	   game.checkAnswer(game.optionC.getTag().toString(),game.optionC);
        	   game.disableOptions();
        	   break;
		     
		     case R.id.Button05:
		    	 game.stopSound();
			   game.timer.cancel();
               game.m_rounds_aid1.setClickable(false);
               game.m_rounds_aid2.setClickable(false);
        	   game.llquestion.setVisibility(View.VISIBLE);
        	   game.lltimer.setVisibility(View.GONE);
        	   game.markQuestionUsed();
        	   game.checkAnswer(game.optionD.getTag().toString(),game.optionD);
        	   game.disableOptions();
        	   break;
        	   
           // Quit button: it only asks; ExitHomeListener handles Yes and NoOpClickListener handles
           // No.
           case R.id.Button06:
               AlertDialog quitDialog = (new AlertDialog.Builder(game))
                       .setMessage("Quit game and return to the main menu?")
                       .setPositiveButton("Yes", new ExitHomeListener(this))
                       .setNegativeButton("No", new NoOpClickListener(this))
                       .create();
               quitDialog.show();
             break;
           
           // Help button: it logs a help page view and swaps the game layout for the help layout;
           // gamehelpbutton below swaps them back.
           case R.id.Button09:
             game.tracker.trackPageView("/Android/Help");
             game.gameView.setVisibility(View.GONE);
             game.gameHelpView.setVisibility(View.VISIBLE);

         	break;
           
           case R.id.gamehelpbutton:
        	   game.gameView.setVisibility(View.VISIBLE);
               game.gameHelpView.setVisibility(View.GONE);
         	break;
         	} 
     } 
}
