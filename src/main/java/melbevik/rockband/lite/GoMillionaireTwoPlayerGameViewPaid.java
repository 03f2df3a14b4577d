/*
 * Runs a two-player quiz round on Android. It picks twelve questions from the trivia database,
 * graded by the difficulty level that each Question stores in its questionText field, and the two
 * players take turns answering them against a timer. onCreate reads the settings and intent
 * extras, builds the views and animations, and calls loadquestions, which fills alMain1 with
 * questions neither player has used and, when too few are left, tops it up with repeats through
 * filltheanswerlist. showQuestion, checkAnswer and handleTimeOut share the current question in qi
 * and the index nQslno, record each answer in the database and mark a player out after a miss.
 * onActivityResult with request code 9 then decides whose turn comes next, when to ask whether
 * play should go on, and when to open TwoPlayerGameResult; onStart starts the timer created at the
 * end of onCreate, so onCreate must have run first.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Turn state is kept in players (whose turn it is, 1 or 2), nQslno, the
 * nPlayer1InGame/nPlayer2InGame flags and the two lost-stage counters, and request code 9 in
 * onActivityResult reads all of them together.
 */
public class GoMillionaireTwoPlayerGameViewPaid extends Activity {

	/**
	 * Loaded from the database in onCreate. As used here, first switches sound effects, second the
	 * looping ticker, third whether a miss reveals the right answer, fifth black rather than white
	 * text, and sixth opaque rather than rounded backgrounds.
	 */
	private GameSettings settings;
	private TriviaDatabase database;
	/**
	 * Both arrays are indexed with random.nextInt(13), so each resource array needs at least 13
	 * entries or the lookup throws.
	 */
	private CharSequence[] incorrectResponses;
	private CharSequence[] correctResponses;

	private Random random;

	/**
	 * The whole question pool returned by loadQuestionsWithDifficulty; the twelve questions
	 * actually played are copied from it into alMain1.
	 */
	private ArrayList alMain;

	/**
	 * Copied from settings.second; when it is 1, a looping question_timer sound plays while a
	 * question is open.
	 */
	int soundEnabled;

	String title;
	String gameid;

	/**
	 * Inserts a comma before each of the last two three-digit groups, e.g. "25000" becomes
	 * "25,000" and "1000000" splits into "1", "000", "000" and gives "1,000,000"; strings of three
	 * characters or fewer come back unchanged.
	 */
	public static String formatWithCommas(String number) {
		int length = number.length();
		String front = number;
		String middle = "";
		String end = "";
		if (length > 3 && length <= 6) {
			end = number.substring(length - 3);
			front = number.substring(0, length - 3);
			number = front + "," + end;
		} else if (length > 6) {
			end = number.substring(length - 3);
			middle = number.substring(length - 6, length - 3);
			front = number.substring(0, length - 6);
			number = front + "," + middle + "," + end;
		}
		return number;
	}

	/**
	 * Number of the player whose turn it is. checkAnswer, handleTimeOut and markQuestionUsed use
	 * it to pick which player's fields they change.
	 */
	int players = 1;
	/**
	 * Each score is overwritten with the prize for the question just answered correctly; it is not
	 * a running sum.
	 */
	int score1 = 0, score2 = 0;
	String player1, player2;
	/**
	 * Zero-based index into both alMain1 and prize. The display shows nQslno + 1 out of 12.
	 */
	int nQslno = 0;

	/**
	 * A player 1 turn reads the two ...Help1Available flags for the aid buttons, and a player 2
	 * turn reads the two ...Help2Available flags.
	 */
	int nPlayer1Help1Available = 1, nPlayer2Help1Available = 1;
	int nPlayer1Help2Available = 1, nPlayer2Help2Available = 1;
	private int nPlayer2Help1Used = 1;

	/**
	 * One flag per player and question number; markQuestionUsed clears the flag for the current
	 * question.
	 */
	boolean player1Question1Open = true, player1Question2Open = true, player1Question3Open = true, player1Question4Open = true, player1Question5Open = true, player1Question6Open = true,
			player1Question7Open = true, player1Question8Open = true, player1Question9Open = true, player1Question10Open = true,player1Question11Open = true,player1Question12Open = true;

	boolean player2Question1Open = true, player2Question2Open = true, player2Question3Open = true, player2Question4Open = true, player2Question5Open = true, player2Question6Open = true,
			player2Question7Open = true, player2Question8Open = true, player2Question9Open = true, player2Question10Open = true,player2Question11Open = true,player2Question12Open = true;
	/**
	 * 1 while a player is still in the game, set to 0 by a wrong answer or a time-out.
	 */
	int nPlayer1InGame = 1, nPlayer2InGame = 1;

	/**
	 * Per-level counts of chosen questions for levels 1 to 6. loadquestions and filltheanswerlist
	 * both use them as quota counters, and filltheanswerlist resets them.
	 */
	private int qscount = 0, secondcount = 0, thirdcount = 0, fourcount = 0, fivecount = 0, sixcount = 0;
	/**
	 * Filled in onCreate with twelve prize values, one for each question index.
	 */
	private int[] prize;
	private MediaPlayer mp;
	private int questionTickerId;
	private int soundCorrectId;
	private int soundIncorrectId;
	/**
	 * Number of the next question_timer sound to try; nextTicker advances it and wraps it back to
	 * 1.
	 */
	private int nQuestionTicker = 1;
	
	private int temp1 = 0, temp2 = 0;

	LinearLayout llquestion, lltimer, llanswer;
	GoogleAnalyticsTracker tracker;
	/**
	 * multiquestionfinished is set when fewer than twelve unused questions exist, and multistartno
	 * is the index where the repeated questions begin in alMain1.
	 */
	boolean multiquestionfinished;
	int multistartno;
	Resources res;
	
	/**
	 * Read from the launching intent; a player 1 status of "new" makes loadquestions shuffle the
	 * pool or clear the start-again flag.
	 */
	private String strPlayer1Status, strPlayer2Status;
	/**
	 * Lost stage per player: 1 right after that player's miss, and 2 once the other player has
	 * been handed the same question. At stage 3, turn handling moves the other player on to the
	 * next question.
	 */
	int nPlayer1LostStage = 0;
	int nPlayer2LostStage = 0;
	/**
	 * Count of correct answers per player, passed to the result screen.
	 */
	int player1Answered = 0;
	int player2Answered = 0;
	/**
	 * Numbers of the next correct and incorrect sound to try, wrapped back to 1 when the resource
	 * does not exist.
	 */
	private int nStatus1 = 1, nStatus2 = 1;
	HttpClient client;
	HttpPost request;
	String currentCurrency;
	private StringBuffer sqlstmt;

	/**
	 * A single listener instance serves every answer, aid and help button.
	 */
	private View.OnClickListener optionclick = new PaidButtonClickListener(this);

	/**
	 * Builds alMain1, the twelve questions for this game. It takes two per difficulty level where
	 * it can, then backfills short levels with easier questions, and finally adds repeats if the
	 * unused pool runs dry.
	 */
	private void loadquestions() {

		database.openDatabase();
		alMain = database.loadQuestionsWithDifficulty(this, getResources()
				.getString(R.string.strAppType));
		database.close();
		
		/*
		 * A new player either clears the start-again flag or gets the
		 * questions in shuffled order.
		 */
		if (strPlayer1Status.equalsIgnoreCase("new")) {

			// The database is opened and closed around every call here, and the same is done
			// throughout this class.
			database.openDatabase();
			boolean flag = database.isStartAgain();
			database.close();

			if (flag) {

				database.openDatabase();
				database.toggleStartAgain();
				database.close();

			} else {
				// Only a new player without the start-again flag gets a shuffled pool; if the flag
				// is set it is toggled and the stored order stays.
				Collections.shuffle(alMain);
			}

			// Marking player 1 as existing keeps this shuffle step from running again in this
			// activity instance.
			strPlayer1Status = "existing";
		}

		// The comparator is applied after the optional shuffle, so the scan below walks the pool
		// in its order.
		Collections.sort(alMain, new TwoPlayerNameOrder(this));

		// A single open connection serves the whole scan. The loop walks the pool from the front
		// and stops as soon as twelve questions are chosen.
		database.openDatabase();
		for (int i = 0; i != alMain.size(); i++) {

			qi = (Question) alMain.get(i);
			String offset = qi.questionId;

			// "Used" means a question is in a player's non-repeat history; "playing" is checked
			// separately, and either player playing a question excludes it outright.
			boolean bPlayer1UsedQuestion = database.hasNonRepeatQuestion(player1, offset);
			boolean bPlayer1PlayingQuestion = database.hasPlayedQuestion(player1, offset);
			boolean bPlayer2PlayingQuestion = database.hasPlayedQuestion(player2, offset);
			boolean bPlayer2UsedQuestion = database.hasNonRepeatQuestion(player2, offset);

			if (bPlayer1PlayingQuestion || bPlayer2PlayingQuestion) {
				// Do nothing
			} else {
			// The caps are cumulative: level n is accepted while the counts for levels 1 to n
			// total less than 2n. For example, with one level-1 question taken, level 2 accepts up
			// to three, because the sum 1+secondcount stays below 4 until secondcount reaches 3.
			if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("1") && qscount < 2) {

				alMain1.add(qi);
				qscount++;
				
			} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("2") && (qscount+ secondcount) < 4) {
				
				alMain1.add(qi);
				secondcount++;							
			} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("3") && (qscount+ secondcount + thirdcount) < 6) {
				
				alMain1.add(qi);
				thirdcount++;	
			} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("4") && (qscount+ secondcount + thirdcount + fourcount) < 8) {
				
				alMain1.add(qi);
				fourcount++;	
			}else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("5") && (qscount+ secondcount + thirdcount + fourcount+ fivecount) < 10) {
				
				alMain1.add(qi);
				fivecount++;	
			}else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("6") && (qscount+ secondcount + thirdcount + fourcount+ fivecount+ sixcount) < 12) {
				
				alMain1.add(qi);
				sixcount++;
			}
			}
			
			// Twelve is the full round; leaving the loop here stops further database queries.
			if (alMain1.size() == 12) {
				break;
			} 
		}

		database.close();

		// Backfill runs when some level found too few unused questions. It fills the missing slots
		// of levels 6, 5, 4, 3 and then 2 with unused questions of lower levels that are not yet
		// in alMain1.
		if (alMain1.size() < 12) {

			if(sixcount < 2)	{
				// Scans from the end of the pool backward, so backfill draws from the opposite end
				// to the main scan.
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{            // from last question to first question
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					database.openDatabase();
					boolean bPlayer1UsedQuestion = database.hasNonRepeatQuestion(player1, offset);
					boolean bPlayer2UsedQuestion = database.hasNonRepeatQuestion(player2, offset);
					database.close();
					
					// Any unused level 1 to 5 question counts toward the level-6 slots; the
					// branches differ only in the level they test, since each question has one
					// level.
					if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("5")) {

						boolean inGame = isQuestionInPlay(offset);
						if (!inGame) {
							alMain1.add(qi);
							sixcount++; 
						}
						
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("4")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							sixcount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("3")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							sixcount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("2")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							sixcount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("1")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							sixcount++; 
						}
					}
					
					if (alMain1.size() == 12) {
						break;
					} 
					
					// At most two questions are taken for level 6; the loop also stops early once
					// the round holds twelve.
					if (sixcount == 2) {
						
						break;
					} 
				}
			
			}	
			// Same pattern for level-5 slots, drawing on levels 1 to 4.
			if(fivecount< 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					database.openDatabase();
					boolean bPlayer1UsedQuestion = database.hasNonRepeatQuestion(player1, offset);
					boolean bPlayer2UsedQuestion = database.hasNonRepeatQuestion(player2, offset);
					database.close();
					
					
					if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("4")) {

						boolean inGame = isQuestionInPlay(offset);
						if (!inGame) {

							alMain1.add(qi);
							fivecount++; 
						}
						
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("3")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							fivecount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("2")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							fivecount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("1")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							fivecount++; 
						}
					}
					
					if (alMain1.size() == 12) {
						break;
					} 
					
					if (fivecount == 2) {
						
						break;
					} 
				}
			}
			// Level-4 slots are filled from levels 1 to 3.
			if(fourcount < 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					database.openDatabase();
					boolean bPlayer1UsedQuestion = database.hasNonRepeatQuestion(player1, offset);
					boolean bPlayer2UsedQuestion = database.hasNonRepeatQuestion(player2, offset);
					database.close();
					
					
					if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("3")) {

						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							fourcount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("2")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							fourcount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("1")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							fourcount++; 
						}
					}

					if (alMain1.size() == 12) {
						break;
					} 

					if (fourcount == 2) {
						break;
					}
				}
			}
			// Level-3 slots are filled from levels 1 and 2.
			if(thirdcount < 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					database.openDatabase();
					boolean bPlayer1UsedQuestion = database.hasNonRepeatQuestion(player1, offset);
					boolean bPlayer2UsedQuestion = database.hasNonRepeatQuestion(player2, offset);
					database.close();
					
					
					if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("2")) {

						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							thirdcount++; 
						}
					} else if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("1")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							thirdcount++; 
						}
					}

					if (alMain1.size() == 12) {
						break;
					} 

					if (thirdcount == 2) {
						break;
					}
				}
			}
			// Level-2 slots can only take level-1 questions, and this loop scans from the front of
			// the pool.
			if(secondcount < 2)	{
				for (int i = 0; i <= (alMain.size()) - 1; i++)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					database.openDatabase();
					boolean bPlayer1UsedQuestion = database.hasNonRepeatQuestion(player1, offset);
					boolean bPlayer2UsedQuestion = database.hasNonRepeatQuestion(player2, offset);
					database.close();
					
					
					if (!bPlayer1UsedQuestion	&& !bPlayer2UsedQuestion	&& qi.questionText.equalsIgnoreCase("1")) {
						
						boolean bInGame = isQuestionInPlay(offset);
						if (!bInGame) {
							alMain1.add(qi);
							secondcount++; 
						}
					}
					
					if (alMain1.size() == 12) {
						break;
					} 
					if (secondcount == 2) {
						break;
					}
				}
			}
		}
		
		
		
		// The chosen questions are put in the order the comparator defines before repeats are
		// appended.
		Collections.sort(alMain1, new TwoPlayerNameSorter(this));
		
		// Still short after backfill means the unused pool is exhausted; the rest of the round is
		// filled with questions the players have seen before.
		if (alMain1.size() < 12) {

			multiquestionfinished = true;
			// Because repeats are appended after the fresh questions, the first repeat sits at
			// index multistartno. For example, 9 fresh questions put the first repeat at index 9,
			// the tenth question.
			multistartno = alMain1.size();
			filltheanswerlist();
		}
		// Debug log of each chosen question's id and its level.
		for (int i = 0; i < alMain1.size(); i++) {
			Log.v("", "Ques no: " + ((Question) alMain1.get(i)).questionId + " Diff: "
					+ ((Question) alMain1.get(i)).questionText);
		}

	}

	/**
	 * It is called when we run out of unused questions from the round based on
	 * difficulty levels.
	 */
	private void filltheanswerlist() {

		/*****
		 * reset the per-difficulty counters
		 ******/
		qscount = 0;
		// Repeats are chosen with fresh per-level counts, so the quota rules below apply to the
		// repeat list alone.
		secondcount = 0;
		thirdcount = 0;
		fourcount = 0;
		fivecount = 0;
		sixcount = 0;

		/**********************************************************/
		alMain3 = new ArrayList();
		// Same cumulative quotas as in loadquestions, but player history is ignored. The target is
		// 12 - alMain1.size(); with 9 fresh questions the loop collects 3.
		for (int i = 0; i != alMain.size(); i++) {

			qi = (Question) alMain.get(i);
			String offset = qi.questionId;
			
			// A question is excluded if it is already in the round (alMain1) or already picked as
			// a repeat (alMain3).
			boolean inGame = isQuestionInPlay(offset);
			boolean bInFill = isQuestionInFallback(offset);
			if (!inGame && !bInFill && qi.questionText.equalsIgnoreCase("1") && qscount < 2) {

				alMain3.add(qi);
				qscount++;
			} else if (!inGame && !bInFill && qi.questionText.equalsIgnoreCase("2")	&& (qscount+ secondcount) < 4) {	

				alMain3.add(qi);
				secondcount++;
			} else if (!inGame && !bInFill && qi.questionText.equalsIgnoreCase("3")	&& (qscount+ secondcount + thirdcount) < 6) {

				alMain3.add(qi);
				thirdcount++;
			} else if (!inGame && !bInFill && qi.questionText.equalsIgnoreCase("4")	&& (qscount+ secondcount + thirdcount + fourcount) < 8) {	

				alMain3.add(qi);
				fourcount++;
			}else if (!inGame && !bInFill && qi.questionText.equalsIgnoreCase("5")	&& (qscount+ secondcount + thirdcount + fourcount+ fivecount) < 10) {	

				alMain3.add(qi);
				fivecount++;
			}else if (!inGame && !bInFill && qi.questionText.equalsIgnoreCase("6")	&& (qscount+ secondcount + thirdcount + fourcount+ fivecount + sixcount) < 12) {

				alMain3.add(qi);
				sixcount++;
			}

			if (alMain3.size() == 12 - alMain1.size()) {
				break;
			} 
		}

		// Backfill mirrors loadquestions: short levels from 6 down to 2 take lower-level questions
		// that are in neither list.
		if (alMain3.size() < 12 - alMain1.size()) {

			if(sixcount < 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					boolean bInGame = isQuestionInPlay(offset);
					boolean bInFill = isQuestionInFallback(offset);
					
					if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("5")) {

						alMain3.add(qi);
						sixcount++; 
					} else if (!bInGame && !bInFill	&& qi.questionText.equalsIgnoreCase("4")) {

						alMain3.add(qi);
						sixcount++; 
					} else if (!bInGame && !bInFill	&& qi.questionText.equalsIgnoreCase("3")) {

						alMain3.add(qi);
						sixcount++; 
					} else if (!bInGame && !bInFill	&& qi.questionText.equalsIgnoreCase("2")) {

						alMain3.add(qi);
						sixcount++; 
					}else if (!bInGame && !bInFill	&& qi.questionText.equalsIgnoreCase("1")) {

						alMain3.add(qi);
						sixcount++; 
					}
					
					if (alMain3.size() == 12 - alMain1.size()) {
						break;
					} 
					
					if (sixcount == 2) {
						break;
					}
				}
			}
			if(fivecount < 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					boolean bInGame = isQuestionInPlay(offset);
					boolean bInFill = isQuestionInFallback(offset);
					
					if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("4")) {
						alMain3.add(qi);
						fivecount++; 
					} else if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("3")) {
						alMain3.add(qi);
						fivecount++; 
					} else if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("2")) {
						alMain3.add(qi);
						fivecount++; 
					} else if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("1")) {
						alMain3.add(qi);
						fivecount++; 
					}
					
					if (alMain3.size() == 12 - alMain1.size()) {
						break;
					} 
					
					if (fivecount == 2) {
						break;
					}
				}
			}
			if(fourcount < 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					boolean bInGame = isQuestionInPlay(offset);
					boolean bInFill = isQuestionInFallback(offset);
					
					if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("3")) {
						alMain3.add(qi);
						fourcount++; 
					} else if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("2")) {
						alMain3.add(qi);
						fourcount++; 
					} else if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("1")) {
						alMain3.add(qi);
						fourcount++; 
					}

					if (alMain3.size() == 12 - alMain1.size()) {
						break;
					} 

					if (fourcount == 2) {
						break;
					}
				}
			}
			if(thirdcount < 2)	{
				for (int i = (alMain.size()) - 1; i >= 0; i--)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					boolean bInGame = isQuestionInPlay(offset);
					boolean bInFill = isQuestionInFallback(offset);
					
					if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("2")) {
						alMain3.add(qi);
						thirdcount++; 
					} else if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("1")) {
						alMain3.add(qi);
						thirdcount++; 
					}

					if (alMain3.size() == 12 - alMain1.size()) {
						break;
					} 

					if (thirdcount == 2) {
						break;
					}
				}
			}
			if(secondcount< 2)	{
				for (int i = 0; i <= (alMain.size()) - 1; i++)	{
					
					qi = (Question) alMain.get(i);
					String offset = qi.questionId;
					
					boolean bInGame = isQuestionInPlay(offset);
					boolean bInFill = isQuestionInFallback(offset);
					
					if (!bInGame && !bInFill && qi.questionText.equalsIgnoreCase("1")) {
						alMain3.add(qi);
						secondcount++;
					}
					
					if (alMain3.size() == 12 - alMain1.size()) {
						break;
					} 
					if (secondcount == 2) {
						break;
					}
				}
			}
		}

		// If the shortfall remains, the method runs again from the top, which resets the counters
		// and starts a new alMain3.
		if (alMain3.size() < 12 - alMain1.size()) {

			filltheanswerlist();
		}

		// Sorted repeats are appended after the fresh questions, so they occupy indexes
		// multistartno to 11.
		Collections.sort(alMain3, new PlayerNameComparator(this));

		for (int i = 0; i < alMain3.size(); i++) {
			alMain1.add((Question) alMain3.get(i));
		}
	}

	/**
	 * Applies the chosen answer button background.
	 */
	public final void updateAnswerBackgrounds() {

		// settings.sixth chooses between opaque and rounded backgrounds for all four answer
		// buttons.
		if (settings.sixth == 1) {
			optionA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			optionD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		} else {
			optionA.setBackgroundResource(R.drawable.answer_round);
			optionB.setBackgroundResource(R.drawable.answer_round);
			optionC.setBackgroundResource(R.drawable.answer_round);
			optionD.setBackgroundResource(R.drawable.answer_round);
		}

	}

	/**
	 * Shows alMain1[questionNumber] and deals its four choices onto the buttons in random order.
	 */
	public final void showQuestion(int questionNumber) {
		/* Shuffle the answer order */
		List<String> list = Arrays.asList(optionLabels);
		// Arrays.asList is backed by optionLabels, so the shuffle reorders the array itself. For
		// example, after it becomes C,A,D,B, optionA shows choice C and is tagged "C".
		Collections.shuffle(list);

		// Later steps such as setOptionLabel, checkAnswer and hideTwoWrongOptions read qi, so it
		// must be set before the labels are filled.
		qi = (Question) alMain1.get(questionNumber);

		// choice1 holds the question text; choice2 to choice5 are the answers lettered A to D.
		questionButton.setText(qi.choice1);
		setOptionLabel(optionLabels[0], optionA);
		setOptionLabel(optionLabels[1], optionB);
		setOptionLabel(optionLabels[2], optionC);
		setOptionLabel(optionLabels[3], optionD);
	}

	/**
	 * Replaces any current sound with soundResource, looping it if asked. Callers use it for both
	 * the ticker and the one-shot effects.
	 */
	public final void playMusic(int soundResource, boolean isLooping) {
		// The previous player, playing or finished, is stopped and released before mp is replaced.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}

		// MediaPlayer.create returns null when the resource cannot be prepared; in that case
		// nothing plays and mp stays null.
		mp = MediaPlayer.create(this, soundResource);
		if (mp != null) {
			mp.setLooping(isLooping);
			mp.start();
		}
	}
	
	/**
	 * Scores the pressed button by comparing its letter tag with qi.correctAnswer, updates the
	 * display and the current player's state, then records the answer in the database.
	 */
	public final void checkAnswer(String Answer, Button buttonpressed) {
		qi = (Question) alMain1.get(nQslno);
		String answer = qi.correctAnswer;

		// Gives an index from 0 to 12 into the response texts.
		int index = random.nextInt(13);
			if (answer.equalsIgnoreCase(Answer)) {

				buttonpressed.setBackgroundResource(R.drawable.rightans);
				imageresult.setImageResource(R.drawable.right);
				textresult.setText(correctResponses[index]);
				if (soundEffects == 1) {

					// Plays correct1, correct2 and so on in turn. If correct3 does not exist,
					// getIdentifier returns 0, the counter resets, correct1 plays and the counter
					// becomes 2.
					soundCorrectId = res.getIdentifier("correct"
							+ nStatus1, "raw", getPackageName());
					if (soundCorrectId == 0) {

						nStatus1 = 1;

						soundCorrectId = res.getIdentifier("correct"
								+ nStatus1, "raw", getPackageName());

					}
					nStatus1 = nStatus1 + 1;

					playMusic(soundCorrectId, false);
				}
				// The score becomes the prize at this index. For example, a correct answer at
				// nQslno 4 sets score1 to 10000, shown as the currency symbol plus "10,000".
				if (players == 1) {
					score1 = (prize[nQslno]);
					player1Answered ++;
					scoredisplay.setText(currentCurrency
							+ formatWithCommas(""
									+ score1));
				} else if (players == 2) {
					score2 = (prize[nQslno]);
					player2Answered ++;
					scoredisplay.setText(currentCurrency
							+ formatWithCommas(""
									+ score2));
				}

			} else {
				buttonpressed.setBackgroundResource(R.drawable.wrongans);
				imageresult.setImageResource(R.drawable.wrong);
				textresult.setText(incorrectResponses[index]);

				// With settings.third on, the button whose tag matches the correct letter is
				// highlighted as right.
				if (settings.third == 1) {
					if (answer.equalsIgnoreCase(optionA.getTag().toString())) {
						optionA.setBackgroundResource(R.drawable.rightans);
					} else if (answer.equalsIgnoreCase(optionB.getTag().toString())) {
						optionB.setBackgroundResource(R.drawable.rightans);
					} else if (answer.equalsIgnoreCase(optionC.getTag().toString())) {
						optionC.setBackgroundResource(R.drawable.rightans);
					} else if (answer.equalsIgnoreCase(optionD.getTag().toString())) {
						optionD.setBackgroundResource(R.drawable.rightans);
					}
				}
				if (soundEffects == 1) {
					playMusic(nextIncorrectSoundId(), false);
				}
				// A miss takes the current player out of the game and sets that player's lost
				// stage to 1, which request code 9 later reads.
				if (players == 1) {
					nPlayer1InGame = 0;
					nPlayer1LostStage = 1;
				} else if (players == 2) {
					nPlayer2Help1Used = 0;
					nPlayer2InGame = 0;
					nPlayer2LostStage = 1;
				}
				
			}

		// The answer is stored in the player's non-repeat history, which loadquestions checks in
		// later games. It is also stored as a temp entry, which is deleted first and then inserted
		// again.
		database.openDatabase();

		if (players == 1) {
			database.insertNonRepeatQuestion(player1, qi.questionId,
					buttonpressed.getTag().toString(), qi.correctAnswer, gameid);

			database.deleteTempNonRepeatQuestion(player1, qi.questionId);
			database.insertTempNonRepeatQuestion(player1, qi.questionId,
					buttonpressed.getTag().toString(), qi.correctAnswer, gameid);

		} else if (players == 2) {
			database.insertNonRepeatQuestion(player2, qi.questionId,
					buttonpressed.getTag().toString(), qi.correctAnswer, gameid);

			database.deleteTempNonRepeatQuestion(player2, qi.questionId);
			database.insertTempNonRepeatQuestion(player2, qi.questionId,
					buttonpressed.getTag().toString(), qi.correctAnswer, gameid);

		}
		database.close();
	}

	public final void enableOptions() {

		optionA.setClickable(true);
		optionB.setClickable(true);
		optionC.setClickable(true);
		optionD.setClickable(true);
	}

	/**
	 * Buttons stay visible but ignore taps while they are not clickable.
	 */
	public final void disableOptions() {

		optionA.setClickable(false);
		optionB.setClickable(false);
		optionC.setClickable(false);
		optionD.setClickable(false);
	}

	/**
	 * Handles the end of the answer time as a wrong answer: it stops the sound and timer, marks
	 * the question used, reveals the answer if enabled, records "Time Out" and takes the player
	 * out.
	 */
	public final void handleTimeOut() {

		timerText.setText("0");
		stopSound();

		// Cancelling the timer and disabling the options comes first, so the expired question
		// cannot also be answered through checkAnswer.
		timer.cancel();
		markQuestionUsed();
		disableOptions();

		qi = (Question) alMain1.get(nQslno);
		String answer = qi.correctAnswer;
		
		int index = random.nextInt(13);
				imageresult.setImageResource(R.drawable.wrong);
				textresult.setText(incorrectResponses[index]);

				if (settings.third == 1) {
					if (answer.equalsIgnoreCase(optionA.getTag().toString())) {
						optionA.setBackgroundResource(R.drawable.rightans);
					} else if (answer.equalsIgnoreCase(optionB.getTag().toString())) {
						optionB.setBackgroundResource(R.drawable.rightans);
					} else if (answer.equalsIgnoreCase(optionC.getTag().toString())) {
						optionC.setBackgroundResource(R.drawable.rightans);
					} else if (answer.equalsIgnoreCase(optionD.getTag().toString())) {
						optionD.setBackgroundResource(R.drawable.rightans);
					}
				}
				
		// "Time Out" is stored where checkAnswer stores the chosen letter, so the history shows
		// the question as asked but unanswered.
		database.openDatabase();
		if (players == 1) {
			nPlayer1InGame = 0;
			nPlayer1LostStage = 1;
			database.insertNonRepeatQuestion(player1, qi.questionId, "Time Out", qi.correctAnswer, gameid);
			database.deleteTempNonRepeatQuestion(player1, qi.questionId);
			database.insertTempNonRepeatQuestion(player1, qi.questionId, "Time Out", qi.correctAnswer, gameid);
		} else if (players == 2) {
			database.insertNonRepeatQuestion(player2, qi.questionId, "Time Out", qi.correctAnswer, gameid);
			database.deleteTempNonRepeatQuestion(player2, qi.questionId);
			database.insertTempNonRepeatQuestion(player2, qi.questionId, "Time Out", qi.correctAnswer, gameid);
			nPlayer2Help1Used = 0;
			nPlayer2InGame = 0;
			nPlayer2LostStage = 1;
		}
		database.close();
		// Waits one second on the calling thread, then swaps the result panel in for the question
		// panel and plays an incorrect sound. If the wait is interrupted, the same steps run in
		// the catch block.
		try {
			timerText.setText("0");
			Thread.sleep(1000);
			if (timerText.getText().toString().equalsIgnoreCase("0")) {
				llquestion.setVisibility(View.VISIBLE);
				lltimer.setVisibility(View.GONE);
				if (soundEffects == 1) {
					playMusic(nextIncorrectSoundId(), false);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			if (timerText.getText().toString().equalsIgnoreCase("0")) {
				llquestion.setVisibility(View.VISIBLE);
				lltimer.setVisibility(View.GONE);
				if (soundEffects == 1) {
					playMusic(nextIncorrectSoundId(), false);
				}
			}
		}
	}

	/**
	 * Turns looping off, stops only a player that is playing, then releases it, so mp is null
	 * afterward and playMusic creates a new one.
	 */
	public final void stopSound() {

		if (mp != null) {
			if (mp.isLooping()) {
				mp.setLooping(false);
			}
			if (mp.isPlaying())
				mp.stop();
			mp.release();
			mp = null;
		}

	}

	/**
	 * Request code 1 comes back from TwoPlayerGameResult and is passed up to the caller. Request
	 * code 9 moves the game to the next turn, and request code 10 resumes the current turn.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String strhomestatus;

		switch (requestCode) {

		case 1:

			// A "Home" extra of "Yes" or "play again" is passed back as is; any other value is
			// passed back as "No". In every case this activity then finishes.
			if (resultCode == RESULT_OK) {

				strhomestatus = data.getStringExtra("Home");

				if (strhomestatus.equalsIgnoreCase("Yes")) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "Yes");
					setResult(RESULT_OK, returnIntent);
					finish();

				} else if (strhomestatus.equalsIgnoreCase("play again")) {

					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "play again");
					setResult(RESULT_OK, returnIntent);
					finish();

				} else {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("Home", "No");
					setResult(RESULT_OK, returnIntent);
					finish();
				}

			}
			break;
		// The turn logic first checks whether both players are out, then whether questions remain,
		// and then looks at who just played and each player's in-game flag and lost stage.
		case 9:

			stopSound();

			// With both players out, the game ends and both scores and correct-answer counts go to
			// the result screen.
			if (nPlayer1InGame == 0 && nPlayer2InGame == 0) {

				Intent myintent = new Intent(this, TwoPlayerGameResult.class);
				myintent.putExtra("user1", player1);
				myintent.putExtra("user2", player2);
				myintent.putExtra("gameid", gameid);
				myintent.putExtra("score1", "" + score1);
				myintent.putExtra("score2", "" + score2);
				myintent.putExtra("player_1_answer_given",player1Answered);
				myintent.putExtra("player_2_answer_given",player2Answered);
				myintent.putExtra("title", title);
				startActivityForResult(myintent, 1);
			} else if (nQslno != alMain1.size()) {

				// Player 1 has just had the turn.
				if (players == 1) {
					// With both players still in, player 2 answers the same question index, so
					// nQslno does not advance.
					if(nPlayer1InGame != 0	&& nPlayer2InGame != 0){

						players = 2;
						
						scoredisplay.setText(currentCurrency
								+ formatWithCommas("" + score2));
						// The aid buttons switch to player 2's flags, and each button is enabled
						// and lit only if its flag is 1.
						if (nPlayer1Help2Available == 1) {
							m_rounds_aid1.setClickable(true);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1on);
						} else {
							m_rounds_aid1.setClickable(false);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1off);
						}

						if (nPlayer2Help2Available == 1) {
							m_rounds_aid2.setClickable(true);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2on);
						} else {
							m_rounds_aid2.setClickable(false);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2off);
						}
						

						showQuestion(nQslno);
						updateAnswerBackgrounds();
						runcounter.setText((nQslno + 1) + "/12");
						if (soundEnabled == 1) {
							playMusic(nextTicker(), true);
						}
						

						tracker.trackPageView("/Android/Question");

						
						// Reaching the first repeated question shows the complete dialog and
						// leaves the timer stopped; the bonus listener's return through request
						// code 10 resumes the turn.
						if (multiquestionfinished == true && multistartno == nQslno) {
							showMultiPlayerQuestionsComplete();
							break;
						}
						
						lltimer.setVisibility(View.VISIBLE);
						llquestion.setVisibility(View.GONE);
						optionA.setVisibility(View.VISIBLE);
						optionB.setVisibility(View.VISIBLE);
						optionC.setVisibility(View.VISIBLE);
						optionD.setVisibility(View.VISIBLE);
						llanswer.setLayoutAnimation(lac);
						lltimer.startAnimation(animation);

						enableOptions();
						if (soundEnabled == 1) {
							playMusic(nextTicker(), true);
						}
						timer.start();

						
					} else if(nPlayer1InGame == 0 && nPlayer2InGame != 0){
						
						// Player 1 has just lost: stage 1 becomes 2, and player 2 still gets the
						// same question.
						if (nPlayer1LostStage == 1) {
							nPlayer1LostStage = 2;
							
							players = 2;
							
							scoredisplay.setText(currentCurrency
									+ formatWithCommas("" + score2));
							if (nPlayer1Help2Available == 1) {
								m_rounds_aid1.setClickable(true);
								m_rounds_aid1
										.setBackgroundResource(R.drawable.life1on);
							} else {
								m_rounds_aid1.setClickable(false);
								m_rounds_aid1
										.setBackgroundResource(R.drawable.life1off);
							}

							if (nPlayer2Help2Available == 1) {
								m_rounds_aid2.setClickable(true);
								m_rounds_aid2
										.setBackgroundResource(R.drawable.life2on);
							} else {
								m_rounds_aid2.setClickable(false);
								m_rounds_aid2
										.setBackgroundResource(R.drawable.life2off);
							}
							

							showQuestion(nQslno);
							updateAnswerBackgrounds();
							runcounter.setText((nQslno + 1) + "/12");
							
							tracker.trackPageView("/Android/Question");

							if (multiquestionfinished == true && multistartno == nQslno) {
								showMultiPlayerQuestionsComplete();
							}else {
									
								lltimer.setVisibility(View.VISIBLE);
								llquestion.setVisibility(View.GONE);
								optionA.setVisibility(View.VISIBLE);
								optionB.setVisibility(View.VISIBLE);
								optionC.setVisibility(View.VISIBLE);
								optionD.setVisibility(View.VISIBLE);
								llanswer.setLayoutAnimation(lac);
								lltimer.startAnimation(animation);
	
								enableOptions();
								if (soundEnabled == 1) {
									stopSound();
									playMusic(nextTicker(), true);
								}
								timer.start();
							}
							
						}else if (nPlayer1LostStage == 2 ) {

							// At stage 2, play waits for the keep-playing answer. The flag makes
							// onStart skip restarting the timer meanwhile.
							awaitingKeepPlaying = true;
							new AlertDialog.Builder(this)
									.setMessage(
											"Player 1 has lost.  Do you wish to keep playing?")
									.setPositiveButton("Yes",
											new PaidPlayer2AnswerListener(this))
									.setNegativeButton("No",
											new PaidTimeoutResultListener(this))
									.create().show();
						}
						// This is a separate if, not an else-if, so a stage changed above this
						// same call does not fall into it.
						if (nPlayer1LostStage == 3 ) {

							players = 2;					
							// At stage 3, player 2 plays alone and moves one question further each
							// turn.
							nQslno = nQslno + 1;
							scoredisplay.setText(currentCurrency
									+ formatWithCommas("" + score2));
							if (nPlayer1Help2Available == 1) {
								m_rounds_aid1.setClickable(true);
								m_rounds_aid1
										.setBackgroundResource(R.drawable.life1on);
							} else {
								m_rounds_aid1.setClickable(false);
								m_rounds_aid1
										.setBackgroundResource(R.drawable.life1off);
							}

							if (nPlayer2Help2Available == 1) {
								m_rounds_aid2.setClickable(true);
								m_rounds_aid2
										.setBackgroundResource(R.drawable.life2on);
							} else {
								m_rounds_aid2.setClickable(false);
								m_rounds_aid2
										.setBackgroundResource(R.drawable.life2off);
							}
							

							showQuestion(nQslno);
							updateAnswerBackgrounds();
							runcounter.setText((nQslno + 1) + "/12");

							tracker.trackPageView("/Android/Question");

							if (multiquestionfinished == true
									&& multistartno == nQslno) {
								showMultiPlayerQuestionsComplete();
							} else {

								lltimer.setVisibility(View.VISIBLE);
								llquestion.setVisibility(View.GONE);
								optionA.setVisibility(View.VISIBLE);
								optionB.setVisibility(View.VISIBLE);
								optionC.setVisibility(View.VISIBLE);
								optionD.setVisibility(View.VISIBLE);
								llanswer.setLayoutAnimation(lac);
								lltimer.startAnimation(animation);

								enableOptions();
								if (soundEnabled == 1) {
									playMusic(nextTicker(), true);
								}
								timer.start();
							}
						}
					} else if(nPlayer1InGame != 0 && nPlayer2InGame == 0 && nPlayer2LostStage == 2){
						
						// Player 2 is out and past stage 1, so player 1 carries on alone with the
						// next question.
						players = 1;						
						scoredisplay.setText(currentCurrency
								+ formatWithCommas("" + score1));
						nQslno = nQslno + 1;
						if (nPlayer1Help1Available == 1) {
							m_rounds_aid1.setClickable(true);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1on);
						} else {
							m_rounds_aid1.setClickable(false);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1off);
						}

						if (nPlayer2Help1Available == 1) {
							m_rounds_aid2.setClickable(true);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2on);
						} else {
							m_rounds_aid2.setClickable(false);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2off);
						}
						

						showQuestion(nQslno);
						updateAnswerBackgrounds();

						runcounter.setText((nQslno + 1) + "/12");
						tracker.trackPageView("/Android/Question");

						if (multiquestionfinished == true
								&& multistartno == nQslno) {
							showMultiPlayerQuestionsComplete();
							break;
						}

						optionA.setVisibility(View.VISIBLE);
						optionB.setVisibility(View.VISIBLE);
						optionC.setVisibility(View.VISIBLE);
						optionD.setVisibility(View.VISIBLE);
						lltimer.setVisibility(View.VISIBLE);
						llquestion.setVisibility(View.GONE);
						llanswer.setLayoutAnimation(lac);
						lltimer.startAnimation(animation);

						enableOptions();
						if (soundEnabled == 1) {
							playMusic(nextTicker(), true);
						}
						timer.start();
					}
				} else if (players == 2) {

					// Player 2 has just had the turn; with both out, the timer is cancelled and
					// the result screen opens.
					if (nPlayer1InGame == 0 && nPlayer2InGame == 0) {

						timer.cancel();							
						Intent myintent = new Intent(this, TwoPlayerGameResult.class);						
						myintent.putExtra("user1", player1);
						myintent.putExtra("user2", player2);
						myintent.putExtra("gameid", gameid);
						myintent.putExtra("score1", "" + score1);
						myintent.putExtra("score2", "" + score2);
						myintent.putExtra("player_1_answer_given",player1Answered);
						myintent.putExtra("player_2_answer_given",player2Answered);
						myintent.putExtra("title", title);
						startActivityForResult(myintent, 1);
					} else if(nPlayer1InGame != 0 && nPlayer2InGame !=0){
						
						// With both still in, the turn returns to player 1 on the next question,
						// so a full pair of turns advances nQslno by one.
						players =1;						
						scoredisplay.setText(currentCurrency
								+ formatWithCommas("" + score1));
						nQslno = nQslno + 1;
						if (nPlayer1Help1Available == 1) {
							m_rounds_aid1.setClickable(true);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1on);
						} else {
							m_rounds_aid1.setClickable(false);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1off);
						}

						if (nPlayer2Help1Available == 1) {
							m_rounds_aid2.setClickable(true);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2on);
						} else {
							m_rounds_aid2.setClickable(false);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2off);
						}
						

						showQuestion(nQslno);
						updateAnswerBackgrounds();

						runcounter.setText((nQslno + 1) + "/12");
						tracker.trackPageView("/Android/Question");

						if (multiquestionfinished == true
								&& multistartno == nQslno) {
							showMultiPlayerQuestionsComplete();
							break;
						}

						lltimer.setVisibility(View.VISIBLE);
						llquestion.setVisibility(View.GONE);
						optionA.setVisibility(View.VISIBLE);
						optionB.setVisibility(View.VISIBLE);
						optionC.setVisibility(View.VISIBLE);
						optionD.setVisibility(View.VISIBLE);
						llanswer.setLayoutAnimation(lac);
						lltimer.startAnimation(animation);

						enableOptions();
						if (soundEnabled == 1) {
							playMusic(nextTicker(), true);
						}
						timer.start();
					} else if(nPlayer1InGame == 0 && nPlayer2InGame != 0 && nPlayer1LostStage == 2){

						// Player 1 is out and at stage 2, so the keep-playing prompt shows instead
						// of a new question.
						awaitingKeepPlaying = true;
						new AlertDialog.Builder(this)
								.setMessage(
										"Player 1 has lost.  Do you wish to keep playing?")
								.setPositiveButton("Yes",
										new PaidPlayer2LifeListener(this))
								.setNegativeButton("No",
										new PaidQuitConfirmListener(this))
								.create().show();
					} else if(nPlayer1InGame == 0 && nPlayer2InGame != 0 && nPlayer1LostStage == 3){
						
						// Player 1 is out at stage 3, so player 2 continues alone on the next
						// question.
						players = 2;					
						scoredisplay.setText(currentCurrency
								+ formatWithCommas("" + score2));
						nQslno = nQslno + 1;
						if (nPlayer1Help2Available == 1) {
							m_rounds_aid1.setClickable(true);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1on);
						} else {
							m_rounds_aid1.setClickable(false);
							m_rounds_aid1
									.setBackgroundResource(R.drawable.life1off);
						}

						if (nPlayer2Help2Available == 1) {
							m_rounds_aid2.setClickable(true);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2on);
						} else {
							m_rounds_aid2.setClickable(false);
							m_rounds_aid2
									.setBackgroundResource(R.drawable.life2off);
						}
						

						showQuestion(nQslno);
						updateAnswerBackgrounds();

						runcounter.setText((nQslno + 1) + "/12");
						tracker.trackPageView("/Android/Question");

						if (multiquestionfinished == true
								&& multistartno == nQslno) {
							showMultiPlayerQuestionsComplete();
							break;
						}

						
						lltimer.setVisibility(View.VISIBLE);
						llquestion.setVisibility(View.GONE);
						optionA.setVisibility(View.VISIBLE);
						optionB.setVisibility(View.VISIBLE);
						optionC.setVisibility(View.VISIBLE);
						optionD.setVisibility(View.VISIBLE);
						llanswer.setLayoutAnimation(lac);
						lltimer.startAnimation(animation);

						enableOptions();
						if (soundEnabled == 1) {
							playMusic(nextTicker(), true);
						}
						timer.start();
					} else if(nPlayer1InGame != 0 && nPlayer2InGame == 0){
						
						// Player 2 has just lost while player 1 is still in, so the keep-playing
						// prompt shows for player 2's loss.
						awaitingKeepPlaying = true;
						new AlertDialog.Builder(this)
								.setMessage(
										"Player 2 has lost.  Do you wish to keep playing?")
								.setPositiveButton("Yes",
										new PaidPlayer1AnswerListener(this))
								.setNegativeButton("No",
										new PaidResultDialogListener(this))
								.create().show();
					}					
				}
			} else {
				
				// nQslno equals the round size, so every question has been played and the result
				// screen opens.
				Intent myintent = new Intent(this, TwoPlayerGameResult.class);
				
				myintent.putExtra("user1", player1);
				myintent.putExtra("user2", player2);
				myintent.putExtra("gameid", gameid);
				myintent.putExtra("score1", "" + score1);
				myintent.putExtra("score2", "" + score2);
				myintent.putExtra("player_1_answer_given",player1Answered);
				myintent.putExtra("player_2_answer_given",player2Answered);
				myintent.putExtra("title", title);
				startActivityForResult(myintent, 1);
			}
			break;
		// Request code 10 returns from Bonus (TwoPlayerBonusListener) and resumes the same turn.
		case 10:
			// With no fresh questions at all (multistartno 0), the panels are not shown again
			// here; only the ticker and timer restart.
			if (multistartno > 0) {
				lltimer.setVisibility(View.VISIBLE);
				llquestion.setVisibility(View.GONE);
				optionA.setVisibility(View.VISIBLE);
				optionB.setVisibility(View.VISIBLE);
				optionC.setVisibility(View.VISIBLE);
				optionD.setVisibility(View.VISIBLE);
				llanswer.setLayoutAnimation(lac);
				lltimer.startAnimation(animation);
				enableOptions();
			}
			if (soundEnabled == 1) {
				playMusic(nextTicker(), true);
			}
			timer.start();
			break;
		}

	}

	/**
	 * Animations built once in onCreate and reused each time a question is shown.
	 */
	LayoutAnimationController lac;
	Animation animation;

	private int soundEffects;
	TextView timerText;
	private TextView textresult;
	
	Button optionA, optionB, optionC, optionD;
	Button scoredisplay;
	Button runcounter;
	Button m_rounds_aid2;
	Button m_rounds_aid1;
	private Button m_roundsbuttonleftaid, m_roundsbuttonrightaid;
	private Button questionButton;
	private Button m_rounds_aid, m_rounds_aid_add, button12;
	private ImageView imageresult;

	private LinearLayout lineHelp;
	private Button helpButton;
	private TextView texthelp1, texthelp2;

	/**
	 * Clears the open flag for the current question of the player whose turn it is. nQslno + 1
	 * gives the question number, so index 0 clears ...Question1Open; numbers outside 1 to 12
	 * change nothing.
	 */
	final void markQuestionUsed() {
		if (players == 1) {
			switch (nQslno + 1) {
			case 1:
				player1Question1Open = false;
				break;
			case 2:
				player1Question2Open = false;
				break;
			case 3:
				player1Question3Open = false;
				break;
			case 4:
				player1Question4Open = false;
				break;
			case 5:
				player1Question5Open = false;
				break;
			case 6:
				player1Question6Open = false;
				break;
			case 7:
				player1Question7Open = false;
				break;
			case 8:
				player1Question8Open = false;
				break;
			case 9:
				player1Question9Open = false;
				break;
			case 10:
				player1Question10Open = false;
				break;

			case 11:
				player1Question11Open = false;
				break;

			case 12:
				player1Question12Open = false;
				break;

			default:
				break;

			}
		} else if (players == 2) {
			switch (nQslno + 1) {
			case 1:
				player2Question1Open = false;
				break;
			case 2:
				player2Question2Open = false;
				break;
			case 3:
				player2Question3Open = false;
				break;
			case 4:
				player2Question4Open = false;
				break;
			case 5:
				player2Question5Open = false;
				break;
			case 6:
				player2Question6Open = false;
				break;
			case 7:
				player2Question7Open = false;
				break;
			case 8:
				player2Question8Open = false;
				break;
			case 9:
				player2Question9Open = false;
				break;
			case 10:
				player2Question10Open = false;
				break;

			case 11:
				player2Question11Open = false;
				break;

			case 12:
				player2Question12Open = false;
				break;

			default:
				break;

			}
		}
	}
	
	/**
	 * Sets up the screen, settings, question round and listeners. The timer is created last and
	 * left for onStart to start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*******************************************************************
		 * currency Symbol
		 * *******************************************************************/
		res = getResources();
		// Currency.getInstance throws if the locale has no country. The "$" then stays.
		currentCurrency = "$";
		try {
			Currency currency = Currency.getInstance(res.getConfiguration().locale);
			if (currency != null)
				currentCurrency = currency.getSymbol();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		/***********************************************************************/
		
		tracker = GoogleAnalyticsTracker.getInstance();
		
		res = getResources();

		// The tracking code and page tag are passed to the analytics tracker below.
		final String TRACKING_CODE = "UA-XXXXXXXX-X";
		final String TRACKING_TAG = "/Android/Question";
		/*
		 * Initialise the tracker and start tracking the application.
		 */
		client = new DefaultHttpClient();
		// The request URL is the server_path resource followed by the insert script name.
		request = new HttpPost(res.getString(R.string.server_path)
				+ "/insert_gotrivia.php");
		sqlstmt = new StringBuffer();

		// Starts the tracker with a dispatch interval of 10.
		tracker.start(TRACKING_CODE, 10, this);

		String TRACKING_PAGE_VIEW_TAG = TRACKING_TAG;

		tracker.trackPageView(TRACKING_PAGE_VIEW_TAG);
		
		// The four answer letters; showQuestion reshuffles this array for every question.
		optionLabels = new String[]{"A", "B", "C", "D"};
		// Twelve prize steps, one per question index, running from 500 at index 0 up to 1000000 at
		// index 11.
		prize = new int[]{500, 1000, 2000, 5000, 10000, 25000, 50000, 100000, 250000, 350000, 500000, 1000000};
		
		setContentView(R.layout.gomillionaireoneplayergameview1);
		random = new Random();
		correctResponses = res
				.getTextArray(R.array.CorrectResponses);
		incorrectResponses = res
				.getTextArray(R.array.IncorrectResponses);
		// Without extras, the player names, game id and statuses stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			player1 = bundle.getString("user1");
			player2 = bundle.getString("user2");
			gameid = bundle.getString("gameid");
			title = bundle.getString("title");
			strPlayer1Status = bundle.getString("user_status1");
			strPlayer2Status = bundle.getString("user_status2");
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		database = new TriviaDatabase(this);
		settings = new GameSettings();
		alMain = new ArrayList();
		alMain1 = new ArrayList();
		llquestion = (LinearLayout) findViewById(R.id.LinearLayout03);
		lltimer = (LinearLayout) findViewById(R.id.LinearLayout06);

		llquestion.setVisibility(View.GONE);

		timerText = (TextView) findViewById(R.id.TextView01);
		textresult = (TextView) findViewById(R.id.TextView02);
		imageresult = (ImageView) findViewById(R.id.ImageView01);

		questionButton = (Button) findViewById(R.id.Button01);
		optionA = (Button) findViewById(R.id.Button02);
		optionB = (Button) findViewById(R.id.Button03);
		optionC = (Button) findViewById(R.id.Button04);
		optionD = (Button) findViewById(R.id.Button05);
		m_rounds_aid = (Button) findViewById(R.id.Button06);
		scoredisplay = (Button) findViewById(R.id.Button07);
		runcounter = (Button) findViewById(R.id.Button08);
		m_rounds_aid_add = (Button) findViewById(R.id.Button09);
		m_roundsbuttonleftaid = (Button) findViewById(R.id.Button10);
		m_roundsbuttonrightaid = (Button) findViewById(R.id.Button11);
		button12 = (Button) findViewById(R.id.Button12);
		m_rounds_aid1 = (Button) findViewById(R.id.Button13);
		m_rounds_aid2 = (Button) findViewById(R.id.Button14);
		gameView = (LinearLayout) findViewById(R.id.gameview);
		gameHelpView = (LinearLayout) findViewById(R.id.gamehelp);
		lineHelp = (LinearLayout) findViewById(R.id.gamehelp1);
		helpButton = (Button) findViewById(R.id.gamehelpbutton);
		texthelp1 = (TextView) findViewById(R.id.gametext1);
		texthelp2 = (TextView) findViewById(R.id.gametext3);
		String strHelp1 = "", strHelp2 = "";

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		String strAppName = res.getString(R.string.strAppType);
		strHelp1 = res.getString(R.string.help_text);
		// Builds the help text from the app version name, the app type, the stored database
		// version and the special thanks string.
		strHelp2 = String.format(res.getString(R.string.display_version_on_help),pInfo.versionName, strAppName);				
		strHelp2 = strHelp2 + "\nDB Version:" + preferences.getString("dbversion", "");	
		
		String specialthanksstring = res.getString(R.string.SpecialThanks);
		
		strHelp2 = strHelp1 + "\n\n" + strHelp2 + "\n\n" + specialthanksstring;
		
		texthelp2.setText(strHelp2);

		// The question panel slides in from the left over 500 ms, after a 500 ms delay.
		animation = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		animation.setDuration(500);
		animation.setStartOffset(500);

		llanswer = (LinearLayout) findViewById(R.id.LinearLayout04);

		ganim = new GoMillionaireAnimationListener(this);
		anim = new AnimationSet(true);

		// The answers rise from one parent height below into place over one second, after half a
		// second; ganim receives the animation events.
		translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		translateAnimation.setDuration(1000);
		translateAnimation.setStartOffset(500);
		translateAnimation.setAnimationListener(ganim);
		anim.addAnimation(translateAnimation);
		// A delay of 0 animates all answer buttons at the same time instead of one after another.
		lac = new LayoutAnimationController(anim, 0f);

		// Sound flags are copied out of the settings so later code reads them without opening the
		// database.
		database.openDatabase();
		settings = database.getSettings();
		soundEnabled = settings.second;
		soundEffects = settings.first;
		database.close();

		updateAnswerBackgrounds();
		/**
		 * text color follows the settings
		 */
		if (settings.fifth == 1) {
			timerText.setTextColor(Color.BLACK);
			textresult.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			optionA.setTextColor(Color.BLACK);
			optionB.setTextColor(Color.BLACK);
			optionC.setTextColor(Color.BLACK);
			optionD.setTextColor(Color.BLACK);
			m_roundsbuttonleftaid.setTextColor(Color.BLACK);
			m_roundsbuttonrightaid.setTextColor(Color.BLACK);
			texthelp1.setTextColor(Color.BLACK);
			texthelp2.setTextColor(Color.BLACK);
		} else {
			timerText.setTextColor(Color.WHITE);
			textresult.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			optionA.setTextColor(Color.WHITE);
			optionB.setTextColor(Color.WHITE);
			optionC.setTextColor(Color.WHITE);
			optionD.setTextColor(Color.WHITE);
			m_roundsbuttonleftaid.setTextColor(Color.WHITE);
			m_roundsbuttonrightaid.setTextColor(Color.WHITE);
			texthelp1.setTextColor(Color.WHITE);
			texthelp2.setTextColor(Color.WHITE);
		}
		if (settings.sixth == 1) {
			llquestion.setBackgroundResource(R.drawable.question_view_opaque);
			lltimer.setBackgroundResource(R.drawable.question_view_timer_opaque);
			texthelp1.setBackgroundResource(R.drawable.heading_opaque);
			lineHelp.setBackgroundResource(R.drawable.help_base_opaque);
		} else {
			llquestion.setBackgroundResource(R.drawable.question_round);
			lltimer.setBackgroundResource(R.drawable.question_view_timer);
			texthelp1.setBackgroundResource(R.drawable.transparent_background);
			lineHelp.setBackgroundResource(R.drawable.help_base);
		}
		/**********************************************************************/

		m_rounds_aid.setTextColor(Color.WHITE);
		scoredisplay.setTextColor(Color.WHITE);
		runcounter.setTextColor(Color.WHITE);
		m_rounds_aid_add.setTextColor(Color.WHITE);
		button12.setTextColor(Color.WHITE);

		m_rounds_aid1.setBackgroundResource(R.drawable.life1on);
		m_rounds_aid2.setBackgroundResource(R.drawable.life2on);

		m_roundsbuttonleftaid.setBackgroundResource(R.drawable.back);
		m_roundsbuttonrightaid.setBackgroundResource(R.drawable.back);

		scoredisplay.setText(currentCurrency
				+ formatWithCommas("" + score1)); 
		runcounter.setText((nQslno + 1) + "/12");
		// If register_status was set earlier and getReg now returns "yes", each player's
		// non-repeat history is replaced by the copy kept in the temp table.
		database.openDatabase();
		String strDupStatus = database.getReg();
		if (preferences.getBoolean("register_status", false) && strDupStatus.equalsIgnoreCase("yes")) {

			try {
				
				database.deleteNonRepeatQuestionsOfUser(player1);
				database.deleteNonRepeatQuestionsOfUser(player2);
				database.copyTempNonRepeatQuestions(player1);
				database.copyTempNonRepeatQuestions(player2);
				// The flag is cleared so this restore runs only once.
				preferences.edit().putBoolean("register_status", false).commit();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		database.close();
		// The round is built before any question is shown, and alMain1 is sorted again afterward.
		loadquestions();
		Collections.sort(alMain1, new TwoPlayerNameComparator(this));

		// nQslno is still 0 here, so the first question of the round is shown.
		showQuestion(nQslno);
		optionA.setOnClickListener(optionclick);
		optionB.setOnClickListener(optionclick);
		optionC.setOnClickListener(optionclick);
		optionD.setOnClickListener(optionclick);

		m_rounds_aid.setOnClickListener(optionclick);
		m_rounds_aid_add.setOnClickListener(optionclick);
		m_roundsbuttonleftaid.setOnClickListener(optionclick);
		m_roundsbuttonrightaid.setOnClickListener(optionclick);
		m_rounds_aid1.setOnClickListener(optionclick);
		m_rounds_aid2.setOnClickListener(optionclick);

		helpButton.setOnClickListener(optionclick);
		lltimer.startAnimation(animation);
		llanswer.setLayoutAnimation(lac);

		// The timer needs the activity to exist; onStart, which runs after onCreate, starts it.
		timer = new GoMillionaireCountdownTimer(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the tracker started in onCreate.
		tracker.stop();
	}

	private String[] optionLabels;
	private ArrayList alMain3;
	ArrayList alMain1;
	Question qi;

	LinearLayout gameView, gameHelpView;
	private GoMillionaireAnimationListener ganim;
	private AnimationSet anim;
	private Animation translateAnimation;

	/**
	 * @param szChoice: A/B/C/D
	 * @param bt: One of optionA or optionB or optionC or optionD
	 */
	private void setOptionLabel(String szChoice, Button bt) {

		// The tag keeps the letter with its choice wherever the button sits, so checkAnswer and
		// the reveal code compare tags with correctAnswer rather than button positions.
		if (szChoice.equalsIgnoreCase("A")) {
			
			bt.setText(qi.choice2);
			bt.setTag("A");

		} else if (szChoice.equalsIgnoreCase("B")) {

			bt.setText(qi.choice3);
			bt.setTag("B");

		}  else if (szChoice.equalsIgnoreCase("C")) {
			
			bt.setText(qi.choice4);
			bt.setTag("C");

		}  else if (szChoice.equalsIgnoreCase("D")) {
			
			bt.setText(qi.choice5);
			bt.setTag("D");

		}
	}
	
	/***
	 * Check if question is already present in the InGame list.
	 */
	private boolean isQuestionInPlay(String questionOffset) {

		// Searches the round list with a linear, case-insensitive comparison of question ids.
		boolean bFound = false;
		for (int j = 0; j < alMain1.size(); j++) {

			if (questionOffset
					.equalsIgnoreCase(((Question) alMain1
							.get(j)).questionId)) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/***
	 * Check if question is already present in the fallback list.
	 */
	private boolean isQuestionInFallback(String questionOffset) {

		// alMain3 is created at the start of filltheanswerlist, so this check is used only inside
		// that method.
		boolean bFound = false;
		for (int j = 0; j < alMain3.size(); j++) {

			if (questionOffset
					.equalsIgnoreCase(((Question) alMain3
							.get(j)).questionId)) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/***
	 * Cycles through the raw "incorrect" sounds, starting over when one is missing.
	 */
	private int nextIncorrectSoundId() {

		// Plays incorrect1, incorrect2 and so on in turn. If incorrect4 does not exist,
		// getIdentifier returns 0, incorrect1 is chosen and the counter becomes 2.
		soundIncorrectId = res.getIdentifier("incorrect"
				+ nStatus2, "raw", getPackageName());
		if (soundIncorrectId == 0) {

			nStatus2 = 1;
			soundIncorrectId = res.getIdentifier("incorrect"
					+ nStatus2, "raw", getPackageName());
		}
		nStatus2 = nStatus2 + 1;
		
		return soundIncorrectId;
	}
	
	/***
	 * Cycles through the raw "question_timer" sounds, starting over when one is missing.
	 */		
	public final int nextTicker() {
		// Same wrap-around as for the incorrect sounds, applied to the question_timer resources
		// that the ticker uses.
		questionTickerId = res.getIdentifier("question_timer"
				+ nQuestionTicker, "raw", getPackageName());
		if (questionTickerId == 0) {
			nQuestionTicker = 1;
			questionTickerId = res.getIdentifier("question_timer"
					+ nQuestionTicker, "raw", getPackageName());
		}
		nQuestionTicker = nQuestionTicker + 1;
		return questionTickerId;
	}
	
	/**
	 * Hides exactly two wrong answers at random. Of the three shuffled positions checked, at most
	 * one can hold the correct answer, so at least two are wrong and the loop stops at two.
	 */
	public final void hideTwoWrongOptions() {
		
		Integer randomAnswerIndex[] = {1, 2, 3, 4};
		List<Integer> list = Arrays.asList(randomAnswerIndex);
		// Shuffling the list reorders randomAnswerIndex itself, because Arrays.asList is backed by
		// that array.
		Collections.shuffle(list);
		
		qi = (Question) alMain1.get(nQslno);
		String answer = qi.correctAnswer;
		
		int iRemoveCount = 0;
		for(int i = 0; i < 3; i++) {
			
			switch(randomAnswerIndex[i]) {
			case 1:
				if(!answer.equalsIgnoreCase(optionA.getTag().toString())) {
					optionA.setVisibility(View.INVISIBLE);
					iRemoveCount++;
				}
				break;
			case 2:
				if(!answer.equalsIgnoreCase(optionB.getTag().toString())) {
					optionB.setVisibility(View.INVISIBLE);
					iRemoveCount++;
				}
				break;
			case 3:
				if(!answer.equalsIgnoreCase(optionC.getTag().toString())) {
					optionC.setVisibility(View.INVISIBLE);
					iRemoveCount++;
				}
				break;
			case 4:
				if(!answer.equalsIgnoreCase(optionD.getTag().toString())) {
					optionD.setVisibility(View.INVISIBLE);
					iRemoveCount++;
				}
				break;
			default:
				break;
			}
			
			if(iRemoveCount == 2) {
				break;
			}
		}
	}
	
	/**
	 * For use in multiplayer games.
	 */
	public final void showMultiPlayerQuestionsComplete() {

		// Clears both players' non-repeat history, so questions can be asked again, and adds one to
		// player 1's completion count.
		database.openDatabase();
		// The count shown in the dialog is the size of the whole pool, not of the round.
		int nTotalNumberOfQuestions = alMain.size();
		database.deleteUserNonRepeatQuestions(player1);
		database.deleteUserNonRepeatQuestions(player2);
		int nCompleteCount = database.getCompleteQuestionCount(player1);
		String strDupStatus = database.getReg();
		// A getReg value of "no" sets register_status, which lets onCreate later restore history
		// from the temp table.
		if (strDupStatus.equalsIgnoreCase("no")) {
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("register_status", true);
			editor.commit();
		}

		/*
		 * update the completeQuestion count in database.
		 */
		database.updateCompleteQuestionCount(player1, nCompleteCount+1);

		database.close();
		String strAppTopic = res.getString(R.string.application_topic);
		// The dialog's TwoPlayerBonusListener receives the registration status and the pool size.
		new AlertDialog.Builder(this)
				.setMessage(
						"All "+nTotalNumberOfQuestions+" " + strAppTopic
								+ " questions have been used. Questions now will be repeated.")
				.setPositiveButton("Ok", new TwoPlayerBonusListener(this,strDupStatus,nTotalNumberOfQuestions)).create().show();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		// Back asks for confirmation before quitting; TwoPlayerExitListener and
		// SetBackKeyFlagListener handle the answers.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				new AlertDialog.Builder(this)
						.setMessage("Quit game and return to the main menu?")
						.setPositiveButton("Yes",
								new TwoPlayerExitListener(this))
						.setNegativeButton("No",
								new SetBackKeyFlagListener(this))
						.create().show();
		}
		// The return value for every key, Back or not, is backKeyEnabled, which starts out false.
		return backKeyEnabled;
	}

	boolean backKeyEnabled;
	private boolean awaitingKeepPlaying = false;
	private SharedPreferences preferences;
	
	
	/**
	 * Runs each time the activity becomes visible. It sets the stored background image and then
	 * either reports that fresh questions are used up or starts the timer.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		database.openDatabase();
		getResources();
		// The database's background bitmap is applied to both the game view and the help view.
		Bitmap b = database.getBackgroundImage();
		Drawable dr = new BitmapDrawable(b);
		gameView.setBackgroundDrawable(dr);
		gameHelpView.setBackgroundDrawable(dr);
		database.close();
		
		// With no fresh questions at all, the complete dialog shows at once, and clearing the flag
		// keeps it from showing again on the next start.
		if (multiquestionfinished == true && multistartno == 0) {
			showMultiPlayerQuestionsComplete();
			multiquestionfinished = false;
		} else {
			// a keep-playing prompt is still open
			if (awaitingKeepPlaying) {
				return;
			}
			if (soundEnabled == 1) {
				stopSound();
			}
			// The timer restarts on every start unless a keep-playing prompt is waiting.
			timer.start();
			
			final Handler handler = new Handler();		
			if (soundEnabled == 1) {
				// When music is enabled, PaidLoadQuestionTask runs after the delay in milliseconds
				// given by the sound_delay string resource.
				handler.postDelayed(new PaidLoadQuestionTask(this), Long.parseLong(res.getString(R.string.sound_delay)));
			}
		}
		
		// Logs a game-start event with the game title to the analytics tracker.
		tracker.trackEvent(res.getString(R.string.strPlatformTopic), "Game_Start",title, 2);
		
	}
	
	GoMillionaireCountdownTimer timer;
	
	@Override
	protected void onStop() {		
		super.onStop();
		// Each stop writes 0 into the system-wide window animation scale setting.
		Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
	
}
