/*
 * Drives the global top-score screen. Four mode buttons each mark their own button with
 * buttonblank and the others with back or back_opaque. If the network is up, they clear the
 * adapter, set and store the mode and title, and load scores from start 0 with listMode 1. Other
 * buttons page forward, jump to the top or reload, close the screen, or open the user list. Every
 * network path shows the same no-connection dialog when isNetworkAvailable is false.
 */
package melbevik.rockband.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class GlobalScoreListClickListener implements View.OnClickListener {

    private GlobalScoreList list;

    GlobalScoreListClickListener(GlobalScoreList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button01:
                // disableButtons and enableButtons bracket each network branch, so enableButtons
                // runs as soon as loadScores returns or the dialog is shown, not when the dialog
                // is dismissed.
                list.disableButtons();
                // settings.sixth of 0 gives unselected buttons the back drawable, and any other
                // value gives back_opaque. loadButton is the one marked for Button01, and
                // modeButton1 to modeButton3 are marked for Button02 to Button04.
                if (list.settings.sixth == 0) {
                    list.loadButton.setBackgroundResource(R.drawable.buttonblank);
                    list.modeButton1.setBackgroundResource(R.drawable.back);
                    list.modeButton2.setBackgroundResource(R.drawable.back);
                    list.modeButton3.setBackgroundResource(R.drawable.back);
                }
                else {
                    list.loadButton.setBackgroundResource(R.drawable.buttonblank);
                    list.modeButton1.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton2.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton3.setBackgroundResource(R.drawable.back_opaque);
                }
                // The old rows are cleared and the mode and title assigned before storeGlobalMode
                // and loadScores run. start is reset to 0 so the new mode loads from its first
                // row.
                if (list.isNetworkAvailable()) {
                    // runtime.gc() only asks for a garbage collection, and the runtime may ignore
                    // it.
                    list.runtime.gc();
                    list.scoreAdapter.clear();
                    list.gameMode = "TriviaFun";
                    list.title = "Trivia Fun";
                    list.storeGlobalMode();
                    list.hiddenButton.setVisibility(View.VISIBLE);
                    list.start = 0;
                    list.listMode = 1;
                    list.loadScores();
                }
                else {
                    // Without a connection, gameMode, title and the list stay as they were; only
                    // the button backgrounds set above have changed.
                    AlertDialog confirmer = new AlertDialog.Builder(list)
                            .setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
                            .setPositiveButton("Ok", new NoOpDialogListenerA(this)).create();
                    confirmer.show();
                }
                list.enableButtons();
                break;
            case R.id.Button02:
                list.disableButtons();
                if (list.settings.sixth == 0) {
                    list.loadButton.setBackgroundResource(R.drawable.back);
                    list.modeButton1.setBackgroundResource(R.drawable.buttonblank);
                    list.modeButton2.setBackgroundResource(R.drawable.back);
                    list.modeButton3.setBackgroundResource(R.drawable.back);
                }
                else {
                    list.loadButton.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton1.setBackgroundResource(R.drawable.buttonblank);
                    list.modeButton2.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton3.setBackgroundResource(R.drawable.back_opaque);
                }
                // Same flow as Button01, with mode BetBig and title Bet Big.
                if (list.isNetworkAvailable()) {
                    list.runtime.gc();
                    list.scoreAdapter.clear();
                    list.gameMode = "BetBig";
                    list.title = "Bet Big";
                    list.storeGlobalMode();
                    list.hiddenButton.setVisibility(View.VISIBLE);
                    list.start = 0;
                    list.listMode = 1;
                    list.loadScores();
                }
                else {
                    AlertDialog confirmer = new AlertDialog.Builder(list)
                            .setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
                            .setPositiveButton("Ok", new NoOpDialogListenerB(this)).create();
                    confirmer.show();
                }
                list.enableButtons();
                break;
            case R.id.Button03:
                list.disableButtons();
                if (list.settings.sixth == 0) {
                    list.loadButton.setBackgroundResource(R.drawable.back);
                    list.modeButton1.setBackgroundResource(R.drawable.back);
                    list.modeButton2.setBackgroundResource(R.drawable.buttonblank);
                    list.modeButton3.setBackgroundResource(R.drawable.back);
                }
                else {
                    list.loadButton.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton1.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton2.setBackgroundResource(R.drawable.buttonblank);
                    list.modeButton3.setBackgroundResource(R.drawable.back_opaque);
                }
                // Same flow, with mode GoFast and title Go Fast.
                if (list.isNetworkAvailable()) {
                    list.runtime.gc();
                    list.scoreAdapter.clear();
                    list.gameMode = "GoFast";
                    list.title = "Go Fast";
                    list.storeGlobalMode();
                    list.hiddenButton.setVisibility(View.VISIBLE);
                    list.start = 0;
                    list.listMode = 1;
                    list.loadScores();
                }
                else {
                    AlertDialog confirmer = new AlertDialog.Builder(list)
                            .setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
                            .setPositiveButton("Ok", new NoOpDialogListenerC(this)).create();
                    confirmer.show();
                }
                list.enableButtons();
                break;
            case R.id.Button04:
                list.disableButtons();
                if (list.settings.sixth == 0) {
                    list.loadButton.setBackgroundResource(R.drawable.back);
                    list.modeButton1.setBackgroundResource(R.drawable.back);
                    list.modeButton2.setBackgroundResource(R.drawable.back);
                    list.modeButton3.setBackgroundResource(R.drawable.buttonblank);
                }
                else {
                    list.loadButton.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton1.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton2.setBackgroundResource(R.drawable.back_opaque);
                    list.modeButton3.setBackgroundResource(R.drawable.buttonblank);
                }
                // Same flow, with mode GoMillionaire and title Go Millionaire.
                if (list.isNetworkAvailable()) {
                    list.runtime.gc();
                    list.scoreAdapter.clear();
                    list.gameMode = "GoMillionaire";
                    list.title = "Go Millionaire";
                    list.storeGlobalMode();
                    list.hiddenButton.setVisibility(View.VISIBLE);
                    list.start = 0; list.listMode = 1; list.loadScores();
                }
                else {
                    AlertDialog confirmer = new AlertDialog.Builder(list)
                            .setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
                            .setPositiveButton("Ok", new NoOpDialogListenerD(this)).create();
                    confirmer.show();
                }
                list.enableButtons();
                break;
            case R.id.Button05:
                list.finish();
                break;
            case R.id.Button06:
                // Each next-page press adds 10 to start (0, 10, 20) and sets listMode 0 before
                // loadScores. Unlike the mode buttons, it does not clear the adapter.
                list.disableButtons();
                if (list.isNetworkAvailable()) {
                    list.runtime.gc();
                    list.start += 10;
                    list.listMode = 0;
                    list.loadScores();
                }
                else {
                    AlertDialog confirmer = new AlertDialog.Builder(list)
                            .setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
                            .setPositiveButton("Ok", new NoOpDialogListenerE(this)).create();
                    confirmer.show();
                }
                list.enableButtons();
                break;
            case R.id.Button07:
                list.disableButtons();
                // Unless listMode is 2, this only scrolls the list to its first row. In mode 2 it
                // clears the adapter and reloads the current gameMode from start 0 with listMode
                // 1.
                if (list.listMode != 2) {
                    list.scoreList.setSelectionFromTop(0, 0);
                }
                else if (list.isNetworkAvailable()) {
                    list.scoreAdapter.clear();
                    list.hiddenButton.setVisibility(View.VISIBLE);
                    list.start = 0;
                    list.listMode = 1;
                    list.loadScores();
                }
                else {
                    AlertDialog confirmer = new AlertDialog.Builder(list)
                            .setMessage("Top scores cannot be loaded.  There's currently no Internet connection.")
                            .setPositiveButton("Ok", new GlobalScoreIgnoreClickListener(this)).create();
                    confirmer.show();
                }
                list.enableButtons();
                break;
            case R.id.Button08:
                // UserList receives the display title, such as Bet Big, under the gamemode key,
                // and returns with request code 1.
                Intent scores = new Intent(list, UserList.class);
                scores.putExtra("gamemode", list.title);
                list.startActivityForResult(scores, 1);
                break;
        }
    }
}
