package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Handles the upgrade prompt's accept button: tracks the event, then passes the stored answer to a
 * background thread, then continues the game.
 */
final class UpgradeYesListener implements DialogInterface.OnClickListener {
    final TwoPlayerGameView gameView;
    private final String answer;
    private final int eventValue;

    UpgradeYesListener(TwoPlayerGameView gameView, int eventValue, String answer) {
        this.gameView = gameView;
        this.eventValue = eventValue;
        this.answer = answer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        gameView.tracker.trackEvent(gameView.resources.getString(R.string.strPlatformTopic), "UpgradeToPaid_Yes",
                gameView.resources.getString(R.string.strAppType), this.eventValue);
        new FlagSetterThread2(this,this.answer).start();
        new UpgradePromptListener(gameView, eventValue, null, answer).resume();
    }
}
