package melbevik.rockband.lite;

import android.content.DialogInterface;

/**This is the Finish Activity Listener. It finishes the Bonus screen when clicked.*/
final class FinishActivityListener implements DialogInterface.OnClickListener
{
	/**Reference to Bonus screen UI and background Operations class*/
	private BonusResultDialogTask holder;
	
	FinishActivityListener(final BonusResultDialogTask holder)
	{
		this.holder=holder;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// No result is set before finishing.
		holder.bonus.finish();
	}
}
