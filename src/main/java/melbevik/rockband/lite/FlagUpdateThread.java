package melbevik.rockband.lite;

/**
 * This class sets two flags on the view from the given value on a separate thread.
 *
 */
final class FlagUpdateThread extends Thread
{
	/**Reference to the callback object*/
	private UpgradeYesListener2 owner;
	
	/**
	 * Constructor.
	 * @param owner Reference to the callback object 
	 * @param flag Value that decides the flag set on the view
	 */
	FlagUpdateThread(final UpgradeYesListener2 owner, final String flag)
	{
		// The flag is not checked for null; run() calls equalsIgnoreCase on it, so a null flag
		// throws on the new thread.
		super();
		this.owner = owner;
		this.flag = flag;
	}
	
	/**If "0" the flag on the view is cleared, otherwise it is set.*/
	private final String flag;
	
	public void run()
	{
		if(flag.equalsIgnoreCase("0"))
		{
			owner.view.saveHistoryPending=false;
		}
		else
		{
			owner.view.saveHistoryPending=true;
		}
		// upgradePending is set to true on every run, whatever the flag was, after saveHistoryPending
		// has been updated.
		owner.view.upgradePending=true;
	}
}
