package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Handles Yes on the upgrade offer: records the choice, hands the tag to a background thread, then
 * continues the game.
 */
final class UpgradeAcceptedListener implements DialogInterface.OnClickListener {
    final BetBigTwoPlayerGameView gameView;
    private final int planCode;
    private final String userTag;

    UpgradeAcceptedListener(BetBigTwoPlayerGameView gameView, int i, String str) {
        this.gameView = gameView;
        this.planCode = i;
        this.userTag = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.gameView.analytics.trackEvent(this.gameView.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_Yes", this.gameView.resources.getString(R.string.strAppType), this.planCode);
        new ToggleFlagThread(this, this.userTag).start();
        new UpgradeDeclinedListener(this.gameView, this.planCode, null, this.userTag).resume();
    }
}
