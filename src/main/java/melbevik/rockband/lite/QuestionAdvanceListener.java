package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**This class is responsible for moving to the next question, or to the one player result screen when there are
 * no more questions.*/
final class  QuestionAdvanceListener implements DialogInterface.OnClickListener
{
	/**Reference to the listener that holds the game screen.*/
	private GameClickListener host;
	
	QuestionAdvanceListener(final GameClickListener host)
	{
		this.host = host;
	}
	
	@Override
	public void onClick(final DialogInterface arg0,final int arg1) 
	{
		// A round number of 0 ends the game at once, whichever question is showing.
		if(host.player.roundNumber==0)
		{
			host.player.timerThread.cancel();
			// Move to the one player result screen
			Intent in = new Intent(host.player, OnePlayerGameResult.class);
			in.putExtra("user", host.player.userName);
			in.putExtra("gameid",host.player.gameId);
    		in.putExtra("score", host.player.score+"");
			in.putExtra("title",host.player.title);
			
			host.player.startActivityForResult(in, 1);		
		}
		else
		{
			//If there are more questions in the question list then show the next question, else move to the one player result screen.
			if(host.player.questionIndex != host.player.askedQuestions.size()-1)
			{
				host.player.questionIndex++;
				
				host.player.showQuestion(host.player.questionIndex);																	
				
				host.player.updateButtonBackgrounds();
				
				//Update the scores on the game screen
				host.player.updateScoreText();
				// The counter shows a one-based position over a fixed total of 10; index 3 shows
				// "4/10" even if the list holds another count.
				host.player.counterButton.setText((host.player.questionIndex+1)+"/10");
				host.player.enableOptions();
				host.player.animatedLayout.setLayoutAnimation(host.player.layoutAnimation);
				host.player.timerLayout.startAnimation(host.player.entryAnimation);
				// The old timer is cancelled before a new one may be created below, so two timers
				// never tick at once.
				host.player.timerThread.cancel();
				host.player.timerLayout.setVisibility(View.VISIBLE);
				host.player.questionLayout.setVisibility(View.GONE);							
				host.player.tracker.trackPageView("/Android/Question");     
				//Play only up to the number of repeated questions
				if(host.player.repeating && host.player.pendingCount == host.player.questionIndex)
				{
					host.player.showEndOfQuestionsDialog();
				}
				else
				{
					if(host.player.soundEnabled==1)
					{
						host.player.playSound(host.player.nextQuestionTimerSound(), true);
					}
					// A fresh timer is made for each question because the cancelled one is not
					// restarted.
					host.player.timerThread = new GoFastCountdownTimer(host.player);
					host.player.timerThread.start();		
				}					
			}
			else
			{
				host.player.timerThread.cancel();
				//Move to the one player result screen
				Intent in = new Intent(host.player, OnePlayerGameResult.class);
	    		
				// The score is passed as a String, built by appending an empty string.
				in.putExtra("score", host.player.score+"");
				in.putExtra("title",host.player.title);
				in.putExtra("user", host.player.userName);
				in.putExtra("gameid",host.player.gameId);
	    		
				host.player.startActivityForResult(in, 1);
			}
		}
	}
}
