/*
 * Refreshes text colors and the background, then asks where to pick a new background from.
 * PickImageListener handles the positive button, PickBackgroundListener the negative one, and
 * SettingsCancelListener a cancel.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

final class SettingBackgroundClickListener implements View.OnClickListener {
    final Setting setting;

    SettingBackgroundClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        setting.updateTextColors();
        setting.updateBackground();
        AlertDialog background = new AlertDialog.Builder(setting)
                .setMessage("Select Application Background From:")
                .setPositiveButton("My Images", new PickImageListener(this))
                .setNegativeButton("Quizmaker Backgrounds", new PickBackgroundListener(this))
                .setOnCancelListener(new SettingsCancelListener(this)).create();
        background.show();

    }
}
