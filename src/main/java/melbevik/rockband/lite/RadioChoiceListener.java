/*
 * Reaches the two radio buttons through settingsHost.player and sets both explicitly, so the pair
 * ends in that state whatever it was before. The dialog and which arguments are ignored.
 */
package melbevik.rockband.lite;

import android.content.DialogInterface;

/**
 * Selects the new-name option for player 2 and unchecks the existing-user option.
 */
final class RadioChoiceListener implements DialogInterface.OnClickListener {

    private PlayerTwoSourceListener settingsHost;

    RadioChoiceListener(PlayerTwoSourceListener settingsHost) {
        this.settingsHost = settingsHost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        settingsHost.player.user2NewRadio.setChecked(true);
        settingsHost.player.user2ExistingRadio.setChecked(false);
    }
}
