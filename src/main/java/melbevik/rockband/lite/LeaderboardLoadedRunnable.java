/*
 * Applies freshly parsed leaderboard entries to the score list screen. It appends parsedScores to
 * scores, sets hiddenButton's visibility, closes the progress dialog, re-enables the buttons and
 * refreshes the adapter. A user lookup that leaves the list empty clears userSelected and shows a
 * not-found alert.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.view.View;

final class LeaderboardLoadedRunnable implements Runnable {
    final GlobalScoreList list;

    LeaderboardLoadedRunnable(GlobalScoreList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        if (list.parsedScores != null && list.parsedScores.size() > 0) {
            for (int i = 0; i < list.parsedScores.size(); i++) {
                list.scores.add(list.parsedScores.get(i));
            }
        }

        // Only a batch of exactly ten keeps the button visible; for example, 7 entries hide it.
        if (list.parsedScores.size() != 10) {
            list.hiddenButton.setVisibility(View.INVISIBLE);
        }

        list.progressDialog.dismiss();
        list.enableButtons();
        list.scoreAdapter.notifyDataSetChanged();

        if (list.userSelected) {
            if (list.scores.size() == 0) {
                list.userSelected = false;
                new AlertDialog.Builder(list)
                        .setMessage("User was not found on Leader Board.")
                        .setPositiveButton("Ok",
                                new ResetGameDialogListener(this)).create()
                        .show();
            }
        }
    }
}
