package melbevik.rockband.lite;

/**
 * Fetches the scores.
 */
final class ScoreListRefreshRunnable implements Runnable {

	private ScoreList parent;

	ScoreListRefreshRunnable(ScoreList parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Only delegates, so the thread that runs this is the one that runs loadScores.
		parent.loadScores();
	}
}
