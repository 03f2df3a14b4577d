package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**This class flags the current question and then moves to the next question, or to the one player result screen
 * when there are no more questions.*/
final class  FlagQuestionAdvanceListener implements DialogInterface.OnClickListener
{
	/**Reference to the listener that holds the game screen.*/
	final GoFastButtonClickListener host;
	
	FlagQuestionAdvanceListener(final GoFastButtonClickListener host)
	{
		this.host = host;
	}
	
	@Override
	public void onClick(final DialogInterface arg0,final int arg1) 
	{
		// Track the flag question event
		host.view.analytics.trackEvent(host.view.resources.getString(R.string.strPlatformTopic), "Flag_Question", host.view.questionPool.get(host.view.questionIndex).questionId, 1);
		// The flag request runs on its own thread; the advance below does not wait for it.
		Thread flagUpdate = new QuestionFetchThread(this);
    	flagUpdate.start();
    	
    	//If the round number is 0 then redirect to one player result screen.
		// Else advance to the next question
		if(host.view.multiplier==0)
		{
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
			//If there are more questions in the question list then show the next question, else 
			// move to the one player result screen.
			if(host.view.questionIndex != host.view.questionPool.size()-1)
			{
				host.view.questionIndex++;
				
				host.view.showQuestion(host.view.questionIndex);																	
				
				host.view.updateButtonBackgrounds();
				
				//Update the scores on the game screen
				host.view.updateScore();
				// Index 0 shows "1/10"; the total is fixed at 10.
				host.view.progressButton.setText((host.view.questionIndex+1)+ "/10");
				host.view.enableAnswers();
				host.view.answersLayout.setLayoutAnimation(host.view.layoutAnimation);
				host.view.timerLayout.startAnimation(host.view.slideInAnimation);
				// Null-checked here, then replaced below when a new question's timer starts.
				if(host.view.timer != null)
				{
					host.view.timer.cancel();
				}
				host.view.timerLayout.setVisibility(View.VISIBLE);
				host.view.questionLayout.setVisibility(View.GONE);							
				host.view.analytics.trackPageView("/Android/Question");     
				//Play only up to the number of repeated questions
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
