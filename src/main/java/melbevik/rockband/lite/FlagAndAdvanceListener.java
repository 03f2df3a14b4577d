package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**This class flags the current question and then moves to the next question, or to the one player result screen
 * when there are no more questions.*/
final class  FlagAndAdvanceListener implements DialogInterface.OnClickListener
{
	/**Reference to the listener that holds the game screen.*/
	final GameClickListener host;
	
	FlagAndAdvanceListener(final GameClickListener host)
	{
		this.host = host;
	}
	
	@Override
	public void onClick(final DialogInterface arg0,final int arg1) 
	{
		// Track the flag question event
		host.player.tracker.trackEvent(host.player.resources.getString(R.string.strPlatformTopic), "Flag_Question", host.player.askedQuestions.get(host.player.questionIndex).questionId, 1);
		// The flag request runs on its own thread so the dialog click returns without waiting on
		// it; the advance below does not wait for it to finish.
		Thread flagUpdate = new GoFastOneRequestThread(this);
    	flagUpdate.start();
    	
    	//If the round number is 0 then redirect to one player result screen.
		// Else advance to the next question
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
				// Index 4 shows "5/10"; the total is fixed at 10.
				host.player.counterButton.setText((host.player.questionIndex+1)+"/10");
				host.player.enableOptions();
				host.player.animatedLayout.setLayoutAnimation(host.player.layoutAnimation);
				host.player.timerLayout.startAnimation(host.player.entryAnimation);
				// Cancelled before a new timer is created below, so only one timer is live.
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
					host.player.timerThread = new GoFastCountdownTimer(host.player);
					host.player.timerThread.start();		
				}					
			}
			else
			{
				host.player.timerThread.cancel();
				//Move to the one player result screen
				Intent in = new Intent(host.player, OnePlayerGameResult.class);
	    		
				in.putExtra("score", host.player.score+"");
				in.putExtra("title",host.player.title);
				in.putExtra("user", host.player.userName);
				in.putExtra("gameid",host.player.gameId);
	    		
				host.player.startActivityForResult(in, 1);
			}
		}
	}
}
