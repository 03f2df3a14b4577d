package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Selects the background group and unchecks the no-background option.
 */
final class RadioChoiceListener implements DialogInterface.OnClickListener {

    private SettingsHost settingsHost;

    RadioChoiceListener(SettingsHost settingsHost) {
        this.settingsHost = settingsHost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        settingsHost.setting.backgroundGroup.setChecked(true);
        settingsHost.setting.noBackgroundRadio.setChecked(false);
    }
}
