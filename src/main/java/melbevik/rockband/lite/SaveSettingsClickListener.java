/*
 * Saves the settings screen and leaves it. Each toggle is stored as 1 if checked or 0 otherwise,
 * in the order sound, music, vibration, color and background. The last value is 1 only when
 * RadioButton02 is the checked background option.
 */
package melbevik.rockband.lite;

import android.view.View;

final class SaveSettingsClickListener implements View.OnClickListener {

    private Setting setting;

    SaveSettingsClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        setting.database.openDatabase();
        setting.database.updateSettings(
                setting.soundToggle.isChecked() ? 1 : 0,
                setting.musicToggle.isChecked() ? 1 : 0,
                setting.vibrationToggle.isChecked() ? 1 : 0,
                setting.colorToggle.isChecked() ? 1 : 0,
                setting.backgroundToggle.isChecked() ? 1 : 0,
                setting.backgroundGroup.getCheckedRadioButtonId() == R.id.RadioButton02 ? 1 : 0);
        setting.database.close();
        // Music is stopped before finish so it does not carry on after the screen closes.
        setting.stopMusic();
        setting.finish();
    }
}
