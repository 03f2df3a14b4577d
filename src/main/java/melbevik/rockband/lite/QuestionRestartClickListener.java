/*
 * Counts taps in the shared Setting.counter field. On the third tap it shows a Yes/No dialog whose
 * buttons are handled by ResetDbClickListener and ResetScoreClickListener.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

final class QuestionRestartClickListener implements View.OnClickListener {
    final Setting setting;

    QuestionRestartClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        // The third tap asks to reset the questions; a further tap starts the count again.
        setting.counter++;
        if (setting.counter == 3) {
            AlertDialog confirmer = new AlertDialog.Builder(setting)
                    .setMessage("Start questions back at question #1?")
                    .setPositiveButton("Yes", new ResetDbClickListener(this))
                    .setNegativeButton("No", new ResetScoreClickListener(this)).create();
            confirmer.show();
        }
        else if (setting.counter > 3) {
            setting.counter = 0;
        }
    }
}
