package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * This class is the onClick listener for the Clear Entry button. It clears out all the text input boxes.
 */
final class ClearInputListener implements DialogInterface.OnClickListener
{
	/**Reference to Bonus screen UI and Background operational class*/
	private BonusResultDialogTask holder;

	/**
	 * Constructor
	 * @param holder
	 */
	ClearInputListener(final BonusResultDialogTask holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		//Clear all the field values
		holder.bonus.firstName.setText("");
		// Fields are cleared in the order first name, email, last name.
		holder.bonus.email.setText("");
		holder.bonus.lastName.setText("");
		// Reset so the cleared email is no longer counted as saved.
		holder.bonus.hasSavedEmail = false;
	}
}
