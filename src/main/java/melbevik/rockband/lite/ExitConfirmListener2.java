package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * This class handles onClick events for a button of the pop-up dialogue on the Bonus screen.
 * For the result codes 1, 2, 4 and 6 it updates the stored flag if needed and finishes the screen.
 *
 */
final class ExitConfirmListener2 implements DialogInterface.OnClickListener
{
	/**Reference to Bonus screen UI and Background operation class*/
	private BonusResultDialogTask holder;

	/**
	 * Constructor
	 * @param holder
	 */
	ExitConfirmListener2(final BonusResultDialogTask holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Any other result code leaves the screen open and writes nothing.
		if(holder.bonus.resultCode==1||holder.bonus.resultCode==2||holder.bonus.resultCode==4||holder.bonus.resultCode==6)
		{
			// Read the registration flag; if it is "yes" then stop the reminders before finishing.
			holder.bonus.database.openDatabase();
			// hide must not be null, since equalsIgnoreCase is called on it.
			String hide = holder.bonus.database.getReg();
			holder.bonus.database.close();
			
			if(hide.equalsIgnoreCase("yes"))
			{
				// The database is opened again for the write because it was closed after the read.
				holder.bonus.database.openDatabase();
				holder.bonus.database.updateNever("no");
				holder.bonus.database.close();
			}
			holder.bonus.finish();
		}
	}
}
