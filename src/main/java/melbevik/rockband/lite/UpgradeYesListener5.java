package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Logs the upgrade acceptance, updates the view's flags on a background thread, then continues
 * the game as NoUpgradeListener does.
 */
final class UpgradeYesListener5 implements DialogInterface.OnClickListener {
    final GoMillionaireOnePlayerGameView view;

    private final String value;

    private final int code;

    UpgradeYesListener5(GoMillionaireOnePlayerGameView view, int code,
            String value) {
        this.view = view;
        this.code = code;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface v, int buttonId) {
        view.trackerSession.trackEvent(view.res.getString(R.string.strPlatformTopic),
                "UpgradeToPaid_Yes", view.res.getString(R.string.strAppType),
                code);
        // The value "0" turns off saving history when the game finishes.
        UpgradeStatusThread upgradeStatus = new UpgradeStatusThread(this, value);
        upgradeStatus.start();
        new NoUpgradeListener(view, code, null, value).resume();
    }
}
