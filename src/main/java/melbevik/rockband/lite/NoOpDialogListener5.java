package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * This is the dummy listener for the NO Button in the pop-up dialogue. 
 * It does nothing, so the game keeps its status.
 * 
 */
final class NoOpDialogListener5 implements DialogInterface.OnClickListener 
{
	/** The reference to the listener that holds the game screen. */
	private GoFastButtonClickListener host;
	
	/** Constructor
	 * 
	 * @param act The reference to the listener that holds the game screen
	 */
	NoOpDialogListener5(final GoFastButtonClickListener act)
	{
		// host is stored but never used.
		this.host = act;
	}
	
	/**
	 * This is the dummy onClick() for the NO button in the pop-up dialogue which
	 * performs no action when a NO button click is encountered.
	 */
	@Override
	public void onClick(final DialogInterface arg0, final int arg1) 
	{
		
	}
}
