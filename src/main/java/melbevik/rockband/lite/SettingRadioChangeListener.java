/*
 * Plays the button sound whenever the checked radio button in the group changes, but only when
 * settings.first is 1.
 */
package melbevik.rockband.lite;

import android.widget.RadioGroup;

final class SettingRadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    private Setting setting;

    SettingRadioChangeListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(RadioGroup arg0, int arg1) {
        if (setting.settings.first == 1) {
            setting.playSound(R.raw.button_samepage1);
        }
    }
}
