package melbevik.rockband.lite;

/**This class is a separate thread that sets a flag on the view from the given value.*/
final class ToggleSettingThread extends Thread
{
	/**Reference to the UI and background operation class*/
	private UpgradeNoListener owner;
	/**Value that decides the flag; "0" clears it, anything else sets it*/
	private final String value;
	/**Constructor*/
	ToggleSettingThread(final UpgradeNoListener owner, final String value)
	{
		// The value is not checked for null; run() throws on a null value.
		super();
		this.owner=owner;
		this.value=value;
	}
	 /**
     * This method sets the flag in a background thread.
     *
     */
    public void run()
    {
    	// Any value other than "0", ignoring case, sets the flag; unlike FlagUpdateThread, nothing
    	// else is changed.
    	if(value.equalsIgnoreCase("0"))
    	{
    		owner.view.saveHistoryPending=false;
    	}
    	else
    	{
    		owner.view.saveHistoryPending=true;
    	}
    	
    }
}
