package melbevik.rockband.lite;

import android.app.Activity;

/**
 * Base for game screens; subclasses build their views and must free what they hold.
 */
public abstract class BaseGameScreen {
	
	protected Activity activity;
	
	public BaseGameScreen(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Sets up the views the screen needs.
	 */
	public abstract void initViews();
	
	/**
	 * Releases the resources held by the screen.
	 */
	public abstract void releaseResources();

}
