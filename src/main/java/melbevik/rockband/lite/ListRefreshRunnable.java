/*
 * Reloads the global scores for the list's current listMode through retrieveScores, then
 * re-enables the list's buttons.
 */
package melbevik.rockband.lite;

final class ListRefreshRunnable implements Runnable {
    private GlobalScoreList list;

    ListRefreshRunnable(GlobalScoreList list) {
        this.list = list;
    }
    
    @Override
    public final void run() {
        GlobalScoreList.retrieveScores(list, list.listMode);
        list.enableButtons();
    }
}
