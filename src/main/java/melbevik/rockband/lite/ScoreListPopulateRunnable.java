/*
 * Fills the score list adapter from scoreList.scores, closes the progress dialog, and scrolls to
 * the user's entry.
 */
package melbevik.rockband.lite;

/**
 * Populates the scores.
 */
final class ScoreListPopulateRunnable implements Runnable {

	private ScoreList scoreList;

	ScoreListPopulateRunnable(ScoreList scoreList) {
		this.scoreList = scoreList;
	}

	@Override
	public void run() {
		if (this.scoreList.scores != null && this.scoreList.scores.size() > 0) {
			this.scoreList.adapter.notifyDataSetChanged();
			for (int i = 0; i < this.scoreList.scores.size(); i++)
				this.scoreList.adapter.add(this.scoreList.scores.get(i));

			this.scoreList.progressDialog.dismiss();
			this.scoreList.adapter.notifyDataSetChanged();
			
			// -1 means no match. For a first match at index 5 the list shows from index 4, keeping
			// one row above the user, while index 0 stays at 0.
			int userRank = -1;
			for (int i = 0; i < this.scoreList.scores.size(); i++) {
				if (((ScoreEntry) this.scoreList.scores.get(i)).name.equals(this.scoreList.userName)) {
					userRank = i;
					break;
				}
			}

			if (userRank != -1) {
				if (userRank != 0) this.scoreList.scoreListView.setSelectionFromTop(userRank - 1, 0);
				else this.scoreList.scoreListView.setSelectionFromTop(userRank, 0);
			}
		}
							
		// Also runs when scores is null or empty, so the dialog closes even with nothing to show.
		this.scoreList.progressDialog.dismiss();
	}
}
