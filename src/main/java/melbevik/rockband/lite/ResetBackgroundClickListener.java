/*
 * Restores the default main background. It clears the custom-image flag, shows the bundled
 * mainviewback drawable, and saves that same drawable, decoded to a Bitmap, as the stored
 * background.
 */
package melbevik.rockband.lite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

final class ResetBackgroundClickListener implements View.OnClickListener {

    private Setting setting;

    ResetBackgroundClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View v) {
        setting.hasCustomImage = false;
        setting.runtime.gc();
        setting.backgroundLayout.setBackgroundResource(R.drawable.mainviewback);
        // saveBackgroundImage runs between openDatabase and close.
        setting.database.openDatabase();
        Bitmap mainViewBack = BitmapFactory.decodeResource(setting.resources, R.drawable.mainviewback);
        setting.database.saveBackgroundImage(mainViewBack);
        setting.database.close();
    }
}
