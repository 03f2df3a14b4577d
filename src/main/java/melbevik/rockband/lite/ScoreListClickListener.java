/*
 * Handles the Score List buttons. Each of the four mode buttons marks itself with the buttonblank
 * background and gives the other three back or back_opaque, depending on settings.sixth. It then
 * clears the list adapter, sets the display title and the gameKey, and calls saveLocalScore
 * followed by startLoading. The remaining buttons scroll to the top, close the screen, or open the
 * user story screen for the current title.
 */
package melbevik.rockband.lite;

import android.content.Intent;
import android.view.View;

/**
 * Button listener for Score List screen.
 */
final class ScoreListClickListener implements View.OnClickListener {

	private ScoreList scoreList;

	ScoreListClickListener(ScoreList scoreList) {
		this.scoreList = scoreList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Button04 : // Go Millionaire button
				// switch background image
				if (scoreList.settings.sixth == 0) {
					// Reached when settings.sixth is 0, which gives unselected buttons the back
					// drawable; any other value takes the else branch with back_opaque. Button04
					// maps to button4, so button4 is the one left blank.
					scoreList.button1.setBackgroundResource(R.drawable.back);
					scoreList.button2.setBackgroundResource(R.drawable.back);
					scoreList.button3.setBackgroundResource(R.drawable.back);
					scoreList.button4.setBackgroundResource(R.drawable.buttonblank);
				}
				else {
					scoreList.button1.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button2.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button3.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button4.setBackgroundResource(R.drawable.buttonblank);
				}
				
				// load scores
				scoreList.adapter.clear();
				// title and gameKey are assigned before saveLocalScore and startLoading run, so
				// anything those calls read from them sees the newly chosen mode.
				scoreList.title = "Go Millionaire";
				scoreList.gameKey = "GoMillionaire";
				scoreList.saveLocalScore();
				scoreList.startLoading();
				break;
				
			case R.id.Button03 : // Go Fast button
				// switch background image
				if (scoreList.settings.sixth == 0) {
					scoreList.button1.setBackgroundResource(R.drawable.back);
					scoreList.button2.setBackgroundResource(R.drawable.back);
					// Button03 pairs with button3, so the third background is the blank,
					// highlighted one.
					scoreList.button3.setBackgroundResource(R.drawable.buttonblank);
					scoreList.button4.setBackgroundResource(R.drawable.back);
				}
				else {
					scoreList.button1.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button2.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button3.setBackgroundResource(R.drawable.buttonblank);
					scoreList.button4.setBackgroundResource(R.drawable.back_opaque);
				}

				// load scores
				scoreList.adapter.clear();
				scoreList.title = "Go Fast";
				scoreList.gameKey = "GoFast";
				scoreList.saveLocalScore();
				scoreList.startLoading();
				break;
				
			case R.id.Button02 : // Bet Big button
				// switch background image
				if (scoreList.settings.sixth == 0) {
					scoreList.button1.setBackgroundResource(R.drawable.back);
					// Button02 pairs with button2, and only that button gets buttonblank in either
					// branch.
					scoreList.button2.setBackgroundResource(R.drawable.buttonblank);
					scoreList.button3.setBackgroundResource(R.drawable.back);
					scoreList.button4.setBackgroundResource(R.drawable.back);
				}
				else {
					scoreList.button1.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button2.setBackgroundResource(R.drawable.buttonblank);
					scoreList.button3.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button4.setBackgroundResource(R.drawable.back_opaque);
				}

				// load scores
				scoreList.adapter.clear();
				scoreList.title = "Bet Big";
				scoreList.gameKey = "BetBig";
				scoreList.saveLocalScore();
				scoreList.startLoading();
				break;

			case R.id.Button01 : // Trivia Fun button
				// switch background image
				if (scoreList.settings.sixth == 0) {
					// Button01 pairs with button1; the background logic mirrors the other three
					// modes.
					scoreList.button1.setBackgroundResource(R.drawable.buttonblank);
					scoreList.button2.setBackgroundResource(R.drawable.back);
					scoreList.button3.setBackgroundResource(R.drawable.back);
					scoreList.button4.setBackgroundResource(R.drawable.back);
				}
				else {
					scoreList.button1.setBackgroundResource(R.drawable.buttonblank);
					scoreList.button2.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button3.setBackgroundResource(R.drawable.back_opaque);
					scoreList.button4.setBackgroundResource(R.drawable.back_opaque);
				}

				// load scores
				scoreList.adapter.clear();
				scoreList.title = "Trivia Fun";
				scoreList.gameKey = "TriviaFun";
				scoreList.saveLocalScore();
				scoreList.startLoading();
				break;

			case R.id.Button07 : // 'Top 10' button
				// Position 0 with offset 0 puts the first score row at the top edge of the list.
				scoreList.scoreListView.setSelectionFromTop(0, 0);
				break;

			case R.id.Button05 : // 'Back' button
				// Closes the screen without saving or reloading anything.
				scoreList.finish();
				break;
				
			case R.id.Button08 : // 'Story' button to display user story
				Intent storyScreen = new Intent(scoreList, UserList.class);
				// Passes the display title, such as Go Fast, rather than the gameKey as the
				// gamemode extra; request code 1 identifies the result.
				storyScreen.putExtra("gamemode", scoreList.title);
				scoreList.startActivityForResult(storyScreen, 1);
				break;
		}
	}
}
