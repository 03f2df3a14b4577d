package melbevik.rockband.lite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirms leaving to the home screen: stops sound, clears handled and returns RESULT_OK with a
 * "Home" extra of "Yes".
 */
final class HomeExitListener2 implements DialogInterface.OnClickListener {
    private TwoPlayerGameView gameView;

    HomeExitListener2(TwoPlayerGameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        gameView.stopSound();
        gameView.handled = false;
        Intent intent = new Intent();
        intent.putExtra("Home", "Yes");
        gameView.setResult(-1, intent);
        gameView.finish();
    }
}
