/*
 * Links the two-player screen's allowOffline flag to the BaseGameScreen hooks: initViews sets it
 * to true and releaseResources sets it to false.
 */
package melbevik.rockband.lite;

import android.app.Activity;

final class PlayerFlagCallback extends BaseGameScreen {
	
	private TriviaFunTwoPlayer player;
		
	PlayerFlagCallback(TriviaFunTwoPlayer player, Activity activity) {
		super(activity);
		this.player = player;
	}

	@Override
	public final void initViews() {
		player.allowOffline = true;
	}

	@Override
	public final void releaseResources() {
		player.allowOffline = false;		
	}

}
