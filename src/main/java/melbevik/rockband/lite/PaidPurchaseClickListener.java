/*
 * Dialog button holding a fixed answer and bet. For "yes" in any case it logs an analytics event
 * with the bet, schedules DeferredRunnable when soundMode is 1, and starts a fresh countdown
 * timer; any other answer opens Bonus for result with request code 9.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

final class PaidPurchaseClickListener implements DialogInterface.OnClickListener {
	final BetBigOnePlayerGameViewPaid paid;
	private final String answer;
	private final int bet ;

	PaidPurchaseClickListener(BetBigOnePlayerGameViewPaid paid, String answer, int bet)
	{
		this.paid=paid;
		this.answer=answer;
		this.bet = bet;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		if(this.answer.equalsIgnoreCase("yes"))
		{ 
			paid.analytics.trackEvent(paid.resources.getString(R.string.strPlatformTopic), "Questions_Completed","Bet Big", bet);
			if(paid.soundMode==1) {
				// The delay comes from a string resource parsed as milliseconds, so that resource
				// must hold a plain number or parseLong throws.
				new Handler().postDelayed(new DeferredRunnable(this), Long.parseLong(paid.resources.getString(R.string.sound_delay)));
			}
			paid.timer = new BetBigOnePlayerCountdownTimer(paid);
			paid.timer.start();		
		}
		else
		{
			Intent intent = new Intent (paid, Bonus.class);
			intent.putExtra("calling_id", 2);
			intent.putExtra("user_name", paid.userId);
			intent.putExtra("game_id", paid.gameId);
			intent.putExtra("refresh_db", false);
			paid.startActivityForResult(intent, 9);
		}
	}
}
