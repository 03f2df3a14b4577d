package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * This class handles onClick events for the OK Button of the pop-up dialogue. It either
 * redirects to the Results page for One Player or moves to the next question.
 *
 */
final class NextOrFinishListener implements DialogInterface.OnClickListener
{
	/** The reference to the listener that holds the game screen. */
	private GoFastButtonClickListener host;
	
	/** Constructor
	 * 
	 * @param act The reference to the listener that holds the game screen
	 */
	NextOrFinishListener(final GoFastButtonClickListener act)
	{
		this.host = act;
	}

	/**
	 * If the round number is 0 or the last question has been answered then redirect to one player result screen.
	 * Else take user to next question.
	 */
	@Override
	public void onClick(final DialogInterface arg0,final int arg1) 
	{
		if(host.view.multiplier==0)
		{
			// The timer may not exist yet, so it is only cancelled when set.
			if(host.view.timer != null)
			{
				host.view.timer.cancel();
			}
			
			// Move to the one player result screen
			Intent in = new Intent(host.view, OnePlayerGameResult.class);
			in.putExtra("user", host.view.userName);
			in.putExtra("gameid",host.view.gameId);
    		in.putExtra("score", host.view.score+"");
			in.putExtra("title",host.view.gameTitle);
			
			host.view.startActivityForResult(in, 1);		
		}
		else
		{
			//If there are more questions in the question list then show the next question, else move
			// to the one player result screen.
			if(host.view.questionIndex != host.view.questionPool.size()-1)
			{
				host.view.questionIndex++;
				
				host.view.showQuestion(host.view.questionIndex);																	
				
				host.view.updateButtonBackgrounds();
				
				//Update the scores on the game screen
				host.view.updateScore();
				host.view.progressButton.setText((host.view.questionIndex+1)+ "/10");
				host.view.enableAnswers();
				host.view.answersLayout.setLayoutAnimation(host.view.layoutAnimation);
				host.view.timerLayout.startAnimation(host.view.slideInAnimation);
				// Here the timer is cancelled without a null check, unlike the other branches.
				host.view.timer.cancel();
				host.view.timerLayout.setVisibility(View.VISIBLE);
				host.view.questionLayout.setVisibility(View.GONE);							
				host.view.analytics.trackPageView("/Android/Question");     
				//Play only upto the no of questions repeated
				if(host.view.repeatingQuestions && host.view.poolSize == host.view.questionIndex)
				{
					host.view.showUpgradeDialog();
				}
				else
				{
					if(host.view.soundFlag==1)
					{
						host.view.playSound(host.view.nextQuestionTimerSound(), true);
					}
					// A fresh timer is made because a cancelled one is not restarted.
					host.view.timer = new OnePlayerTimer(host.view);
					host.view.timer.start();		
				}					
			}
			else
			{
				if(host.view.timer != null)
				{
					host.view.timer.cancel();
				}
				
				//Move to the one player result screen
				Intent in = new Intent(host.view, OnePlayerGameResult.class);
	    		
				in.putExtra("score", host.view.score+"");
				in.putExtra("title",host.view.gameTitle);
				in.putExtra("user", host.view.userName);
				in.putExtra("gameid",host.view.gameId);
	    		
				host.view.startActivityForResult(in, 1);
			}
		}		
	}	
}
