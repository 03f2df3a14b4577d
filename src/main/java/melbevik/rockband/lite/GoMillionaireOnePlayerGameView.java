/*
 * Runs one single-player quiz game of twelve questions, with rising prize amounts, inside an
 * Android activity. onCreate reads the display and sound settings from TriviaDatabase and builds
 * the question list through loadQuestions, falling back to fillFromBackup when too few fresh
 * questions exist. It then shows the first question. Each answer or time-out goes through
 * checkAnswer or onTimeUp, which record it locally and post it to the server. onActivityResult
 * then moves on to the next question or to OnePlayerGameResult. The fields questions,
 * questionIndex, playing and player are shared by all of these steps.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Several helper classes (click, animation and dialog listeners, the timer, runnables) receive
 * this activity and call its package-visible and public final methods.
 */
public class GoMillionaireOnePlayerGameView extends Activity {

	/**
	 * Every use opens it and closes it again right after, so no connection stays open between
	 * calls.
	 */
	private TriviaDatabase db;
	/**
	 * Read from the "dbversion" preference in onCreate, shown in the help text and sent with each
	 * history record.
	 */
	private String dbVersion;
	Question currentQuestion;
	String userName, gameId, gameTitle;
	private String userStatus;
	/**
	 * Every question returned for the app type; the pool that both selection passes scan.
	 */
	private ArrayList allQuestions;
	/**
	 * The questions chosen for this game, in play order; questionIndex indexes it and the code
	 * expects twelve entries.
	 */
	ArrayList questions;
	private Button questionButton, quitButton, moneyButton, navButton,
			firstBackButton, secondBackButton, labelButton;
	Button optionA, optionB, optionC, optionD, questionCounter,
			life1Button, life2Button;
	private ImageView resultImage;
	private LinearLayout helpPanel;
	private Button helpButton;
	private TextView commentText, headingText, helpText;
	private int spareCount = 0;
	private MediaPlayer player;
	/**
	 * Prize reached so far. It is set only on a correct answer, so a wrong answer keeps the last
	 * prize won.
	 */
	int currentPrize = 0;
	/**
	 * Prize for each question position; prizeAmounts[questionIndex] is awarded on a correct
	 * answer, so index 0 gives 500 and index 11 gives 1000000.
	 */
	private int[] prizeAmounts;
	/**
	 * Shuffled for each question to decide which of the four choices lands on which button.
	 */
	private String[] answerLetters;
	private String currencySymbol;
	private int spareIndex = 0;
	int timerSoundEnabled;
	/**
	 * While one of these is 1, moving to a new question makes the matching lifeline button
	 * clickable again.
	 */
	int phoneLifelineOn = 1;
	int audienceLifelineOn = 1;
	private int timerSoundIndex = 1, correctSoundIndex = 1,
			incorrectSoundIndex = 1;
	/**
	 * 1 while more questions may follow; 0 after a wrong answer, a time-out or the start of the
	 * last question, which sends the next request-code-9 result to the result screen.
	 */
	int playing = 1;
	private int soundsEnabled;
	private Random random;
	private CharSequence[] correctResponses, incorrectResponses;
	private int timerSoundId,correctSoundId,incorrectSoundId;

	private int level1Count = 0, level2Count = 0, level3Count = 0,
			level4Count = 0, level5Count = 0, level6Count = 0;

	/**
	 * Per-position flags that markQuestionUsed clears; position n maps to questionIndex n-1.
	 */
	boolean question1Available = true, question2Available = true, question3Available = true, question4Available = true;
	boolean question5Available = true, question6Available = true, question7Available = true, question8Available = true;
	boolean question9Available = true, question10Available = true, question11Available = true, question12Available = true;
	/**
	 * Checked and reset inside sendHistory after a successful post; when true, that post also
	 * deletes the user's non-repeat question records.
	 */
	boolean saveHistoryOnFinish = false;
	/**
	 * Also consumed in sendHistory after a successful post, where it triggers checkUpgradeUrl.
	 */
	boolean checkUpgradeOnFinish = false;
	/**
	 * onKeyDown returns this value as is, so it decides whether the back key counts as handled.
	 */
	boolean keyConsumed;

	private GameSettings settings;
	private Handler uiHandler = new Handler();
	/**
	 * True when loadQuestions could not find twelve fresh questions and appended backup ones;
	 * onStart and onActivityResult use it to decide when to show the upgrade dialog.
	 */
	private boolean usingFallbackQuestions;
	/**
	 * Questions chosen by fillFromBackup; it is recreated at the start of each call to that
	 * method.
	 */
	private ArrayList backupQuestions;

	private Animation translateAnim;
	private GoMillionaireOneAnimationListener animEndListener;
	private AnimationSet animationSet;
	LayoutAnimationController layoutAnim;
	/**
	 * Position of the current question in questions, from 0 to questions.size() - 1.
	 */
	int questionIndex = 0;

	MillionaireTimer countdown;
	TextView timerText;
	LinearLayout questionPanel;
	LinearLayout timeoutPanel;
	LinearLayout helpLayout;
	LinearLayout gameLayout;
	/**
	 * Count of fresh questions picked before backup filling; an index equal to it marks the first
	 * backup question.
	 */
	int remainingQuestions;
	LinearLayout answerList;
	Animation slideInAnim;
	private Runtime runtime;
	com.google.android.apps.analytics.GoogleAnalyticsTracker trackerSession;
	HttpClient httpClient;
	Resources res;
	private StringBuffer pendingResponse;
	private SharedPreferences prefs;
	HttpPost insertPost;

	/**
	 * A single listener handles the four answer buttons, quit, navigation, both back buttons, both
	 * lifelines and help, so it must tell them apart by view.
	 */
	private View.OnClickListener clickListener = new GameButtonClickListener6(
			this);

	/**
	 * The prompt shown on questionButton comes from choice1; the four answers come from choice2 to
	 * choice5 through setOptionLabel.
	 */
	private void showQuestion(int questionIndex) {
		// Arrays.asList is a view backed by the array, so the shuffle reorders answerLetters
		// itself. Each call therefore gives a new letter-to-button mapping.
		Collections.shuffle(Arrays.asList(answerLetters));
		// Caller must pass an index below questions.size(), or get throws
		// IndexOutOfBoundsException.
		currentQuestion = (Question) questions.get(questionIndex);
		questionButton.setText(currentQuestion.choice1);
		setOptionLabel(answerLetters[0], optionA);
		setOptionLabel(answerLetters[1], optionB);
		setOptionLabel(answerLetters[2], optionC);
		setOptionLabel(answerLetters[3], optionD);
	}

	/**
	 * Posts one answer record to storehistory.php as XML in a single form field named "str". After
	 * the reply is fully read, it runs any pending follow-up work flagged by saveHistoryOnFinish
	 * or checkUpgradeOnFinish. It runs the HTTP call synchronously on the calling thread.
	 */
	private void sendHistory(String questionNo, String username,
			String userAnswer, String correctAnswer) {
		String appType = null, productId = null, deviceId = null;
		SharedPreferences deviceSettings = this.getSharedPreferences(
				"device_id.xml", Context.MODE_PRIVATE);
		// Falls back to null, which concatenation below writes out as the text "null", when no
		// device id was stored.
		deviceId = deviceSettings.getString("device_id", null);

		// The product id sent depends on whether the app-type string resource equals "Paid".
		appType = res.getString(R.string.strAppType);
		if (appType.equals("Paid")) {
			productId = res.getString(R.string.product_id_paid);
		} else {
			productId = res.getString(R.string.product_id_lite);
		}

		// Uses its own client and request, not the httpClient and insertPost fields created in
		// onCreate.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost insertPost = new HttpPost(
				res.getString(R.string.server_path) + "/storehistory.php");

		StringBuffer answerString = new StringBuffer();
		// The XML wraps a single history element inside allhistory; values are concatenated into
		// it as they are.
		String strXMLData = "<allhistory>", nameValuePair = "str";

		strXMLData += "<history><deviceid>";
		strXMLData += deviceId;
		strXMLData += "</deviceid><username>";
		strXMLData += username;
		strXMLData += "</username><productid>";
		strXMLData += productId;
		strXMLData += "</productid><apptype>";
		strXMLData += appType;
		strXMLData += "</apptype><ques_id>";
		strXMLData += questionNo;
		strXMLData += "</ques_id><dbversion>";
		strXMLData += dbVersion;
		strXMLData += "</dbversion><userans>";
		strXMLData += userAnswer;
		strXMLData += "</userans><correct>";
		strXMLData += correctAnswer;
		strXMLData += "</correct></history>";

		strXMLData += "</allhistory>";
		try {
			// Add your data (key and data)
			List nameValuePairs = new ArrayList(1);
			nameValuePairs.add(new BasicNameValuePair(nameValuePair, strXMLData));
			// A 20000 ms connection timeout; this parameter covers only setting up the connection.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));
			insertPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Any exception here skips the flag handling below, so both follow-up flags stay set
			// for a later call.
			HttpResponse response = httpClient.execute(insertPost);
			InputStream inputStream = (InputStream) response.getEntity()
					.getContent();
			int ByteContent = (int) response.getEntity().getContentLength();

			// getContentLength returns a negative value when the length is unknown; the loop below
			// still reads until the stream ends.
			if (ByteContent < 0)
				Log.e("Long Data", "The HTTP response is too long.");

			byte[] data = new byte[256];
			int count = 0;
			// Reads the body in 256-byte chunks; each chunk is decoded on its own with the
			// platform charset.
			while ((count = inputStream.read(data)) != -1) {
				answerString.append(new String(data, 0, count));
			}
			inputStream.close();
			String result = answerString.toString();

			// Reset before acting so the deletion happens once per flag set.
			if (saveHistoryOnFinish) {
				saveHistoryOnFinish = false;
				db.openDatabase();
				db.deleteUserNonRepeatQuestions(userName);
				db.close();
			}

			// Reset first, then fetches the upgrade URL and opens it in a browser.
			if (checkUpgradeOnFinish) {
				checkUpgradeOnFinish = false;
				checkUpgradeUrl();
			}

		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured."
					+ e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
	}

	/**
	 * Returns true when a question with the given id is already in questions. The id match ignores
	 * case. The search is linear and is used to avoid adding the same question twice.
	 */
	private boolean wasAnswered(String s) {
		int i;
		boolean found = false;

		for (i = 0; i < questions.size(); i++) {
			if (s.equalsIgnoreCase(((Question) questions.get(i)).questionId)) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Maps letter A, B, C or D to choice2, choice3, choice4 or choice5 and stores the letter as
	 * the button tag. checkAnswer compares that tag with correctAnswer, so the tag, not the button
	 * position, identifies the answer. Other letters leave the button unchanged.
	 */
	private void setOptionLabel(String label, Button optionButton) {
		if (label.equalsIgnoreCase("A")) {
			optionButton.setText(currentQuestion.choice2);
			optionButton.setTag("A");
		} else if (label.equalsIgnoreCase("B")) {
			optionButton.setText(currentQuestion.choice3);
			optionButton.setTag("B");
		} else if (label.equalsIgnoreCase("C")) {
			optionButton.setText(currentQuestion.choice4);
			optionButton.setTag("C");
		} else if (label.equalsIgnoreCase("D")) {
			optionButton.setText(currentQuestion.choice5);
			optionButton.setTag("D");
		}
	}

	/**
	 * Same linear, case-insensitive id search as wasAnswered, but over backupQuestions, so
	 * fillFromBackup does not pick a question twice.
	 */
	private boolean wasShown(String s) {
		int i;
		boolean found = false;

		for (i = 0; i < backupQuestions.size(); i++) {
			if (s.equalsIgnoreCase(((Question) backupQuestions.get(i)).questionId)) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Inserts thousands separators into a string of digits: "500" stays "500", "25000" becomes
	 * "25,000", and "1000000" becomes "1" + "," + "000" + "," + "000" = "1,000,000".
	 */
	private static String formatMoney(String value) {
		int valueLength = value.length();

		if (valueLength > 3 && valueLength <= 6) {
			String remainder = value.substring(valueLength - 3);
			value = value.substring(0, valueLength - 3) + ","
					+ remainder;
		} else if (valueLength > 6) {
			// Seven or more digits: the last six are split into two groups of three, and
			// everything before them is kept as one leading group.
			String remainder = value.substring(valueLength - 3);
			String middle = value.substring(valueLength - 6,
					valueLength - 3);
			value = value.substring(0, valueLength - 6) + ","
					+ middle + "," + remainder;
		}

		return value;
	}

	/**
	 * Answer buttons get the opaque background when settings.sixth is 1. This is called again
	 * after each new question to clear the right or wrong colouring from the last one.
	 */
	private void applyButtonBackgrounds() {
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
	 * Cycles through raw resources named incorrect1, incorrect2 and so on. getIdentifier returns 0
	 * for a missing name, which wraps the index back to 1. With incorrect1 to incorrect3 present,
	 * index 4 misses and yields incorrect1, and the index becomes 2.
	 */
	private int nextIncorrectSound() {
		incorrectSoundId = res.getIdentifier("incorrect" + incorrectSoundIndex, "raw", getPackageName());

		// If even incorrect1 is missing, the returned id stays 0.
		if(incorrectSoundId == 0){
			incorrectSoundIndex = 1;
			incorrectSoundId = res.getIdentifier("incorrect" + incorrectSoundIndex, "raw", getPackageName());
		}
		
		incorrectSoundIndex++;
		return incorrectSoundId;
	}

	/**
	 * Picks up to twelve questions from allQuestions. The level is read from questionText, with
	 * values "1" to "6". The first pass takes questions the user has no non-repeat record for.
	 * Each level is capped so that levels 1..k together hold fewer than 2k questions. Levels that
	 * end up short are then filled from easier levels, and any remaining gap is passed to
	 * fillFromBackup. userStatus must be non-null here.
	 */
	private void loadQuestions() {
		String strApptype = getResources().getString(R.string.strAppType);
		
		db.openDatabase();
		allQuestions = db.loadQuestionsWithDifficulty(this, strApptype);
		db.close();
		
		int i;
		// For a new user, the shuffle is skipped once when the start-again flag is set, and that
		// flag is toggled instead. After this the user counts as existing for the rest of the
		// game.
		if (userStatus.equalsIgnoreCase("new")) {
			db.openDatabase();
			boolean answeredAllQuestions = db.isStartAgain();
			db.close();
			if (answeredAllQuestions) {
				db.openDatabase();
				db.toggleStartAgain();
				db.close();
			} else {
				Collections.shuffle(allQuestions);
			}
			userStatus = "existing";
		}

		// Collections.sort is stable, so an earlier shuffle still decides the order among
		// questions this comparator treats as equal, and therefore which ones get picked.
		Collections.sort(allQuestions, new OnePlayerNameSorter(this));

		// Caps are cumulative. If only one level-1 question is free, level1Count stays 1 and level
		// 2 may take up to 3 (1 + 3 < 4 fails at the fourth), so the total still reaches 4 by the
		// end of level 2.
		for (i = 0; i != allQuestions.size(); i++) {
			currentQuestion = (Question) allQuestions.get(i);
			String qid = currentQuestion.questionId;
			boolean answered = false;
			db.openDatabase();
			answered = db.hasNonRepeatQuestion(userName, qid);
			db.close();
			// hasNonRepeatQuestion is checked with an open and close per question, so a large pool
			// means many database round trips.
			if (!answered && currentQuestion.questionText.equalsIgnoreCase("1")
					&& level1Count < 2) {
				questions.add(currentQuestion);
				level1Count++;
			} else if (!answered && currentQuestion.questionText.equalsIgnoreCase("2")
					&& (level1Count + level2Count) < 4) {
				questions.add(currentQuestion);
				level2Count++;
			} else if (!answered && currentQuestion.questionText.equalsIgnoreCase("3")
					&& (level1Count + level2Count + level3Count) < 6) {
				questions.add(currentQuestion);
				level3Count++;
			} else if (!answered
					&& currentQuestion.questionText.equalsIgnoreCase("4")
					&& (level1Count + level2Count + level3Count + level4Count) < 8) {
				questions.add(currentQuestion);
				level4Count++;
			} else if (!answered
					&& currentQuestion.questionText.equalsIgnoreCase("5")
					&& (level1Count + level2Count + level3Count + level4Count + level5Count) < 10) {
				questions.add(currentQuestion);
				level5Count++;
			} else if (!answered
					&& currentQuestion.questionText.equalsIgnoreCase("6")
					&& (level1Count + level2Count + level3Count + level4Count + level5Count + level6Count) < 12) {
				questions.add(currentQuestion);
				level6Count++;
			}
			// Stops scanning once twelve are chosen; later questions are never checked.
			if (questions.size() == 12) {
				break;
			}
		}
		// Each fill-in block runs only while its level holds fewer than two questions. It takes
		// easier-level questions not yet in the list and stops at twelve in total or two for that
		// level.
		if (questions.size() < 12) {
			// We went through the whole list and still didn't find 12
			if (level6Count < 2) {
				// Scans from the end of the sorted pool, and the order of the else-if branches
				// prefers level 5, then 4, 3, 2 and 1 for a question taken at this position.
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String strQid = currentQuestion.questionId;
					boolean isQuestionExists = false;
					db.openDatabase();
					isQuestionExists = db.hasNonRepeatQuestion(userName, strQid);
					db.close();
					if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("5")) {

						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level6Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("4")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level6Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("3")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level6Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level6Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level6Count++;
						}
					}

					// Either limit ends the scan: the list is full, or the level-6 slots reached
					// two.
					if (questions.size() == 12 || level6Count == 2) {
						break;
					}
				}
			}
			// May need to use repeated questions
			if (level5Count < 2) {
				// Same fill-in for the level-5 slots, limited to levels 4 down to 1.
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String str_Qid = currentQuestion.questionId;
					boolean isQuestionExists = false;

					db.openDatabase();
					isQuestionExists = db.hasNonRepeatQuestion(userName, str_Qid);
					db.close();
					if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("4")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level5Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("3")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level5Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level5Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level5Count++;
						}
					}

					if (questions.size() == 12 || level5Count == 2) {
						break;
					}
				}
			}
			if (level4Count < 2) {
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String str_Qid = currentQuestion.questionId;
					boolean isQuestionExists = false;
					db.openDatabase();
					isQuestionExists = db.hasNonRepeatQuestion(userName, str_Qid);
					db.close();
					if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("3")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level4Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level4Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level4Count++;
						}
					}
					if (questions.size() == 12 || level4Count == 2) {
						break;
					}
				}
			}
			if (level3Count < 2) {
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String str_Qid = currentQuestion.questionId;
					boolean isQuestionExists = false;
					db.openDatabase();
					isQuestionExists = db.hasNonRepeatQuestion(userName, str_Qid);
					db.close();
					if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level3Count++;
						}
					} else if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level3Count++;
						}
					}
					if (questions.size() == 12 || level3Count == 2) {
						break;
					}
				}
			}
			// The level-2 fill-in alone scans from the start of the pool, and it can draw only
			// level-1 questions.
			if (level2Count < 2) {
				for (i = 0; i <= allQuestions.size() - 1; i++) {
					currentQuestion = (Question) allQuestions.get(i);
					String str_Qid = currentQuestion.questionId;
					boolean isQuestionExists = false;
					db.openDatabase();
					isQuestionExists = db.hasNonRepeatQuestion(userName, str_Qid);
					db.close();
					if (!isQuestionExists
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						boolean isIncluded = wasAnswered(currentQuestion.questionId);
						if (!isIncluded) {
							questions.add(currentQuestion);
							level2Count++;
						}
					}
					if (questions.size() == 12 || level2Count == 2) {
						break;
					}
				}
			}
		}

		// Final play order comes from this comparator, so positions and prizes follow it rather
		// than the selection order.
		Collections.sort(questions, new OnePlayerNameOrder(this));
		// Records how many fresh questions were found before backup ones are appended; the upgrade
		// dialog appears when play reaches that index.
		if (questions.size() < 12) {
			usingFallbackQuestions = true;
			remainingQuestions = questions.size();
			fillFromBackup();
		}
	}

	/**
	 * Fills the slots loadQuestions left empty, taking questions not already in questions or
	 * backupQuestions, with the same level caps and hard-to-easy fill-in order. The user's answer
	 * history is ignored here, so already-answered questions can return. The chosen questions are
	 * sorted and appended to questions.
	 */
	private void fillFromBackup() {
		backupQuestions = new ArrayList();
		int i;

		// The counters reset because the caps here apply to the backup picks alone, not to the
		// questions already chosen.
		level1Count = 0;
		level2Count = 0;
		level3Count = 0;
		level4Count = 0;
		level5Count = 0;
		level6Count = 0;

		// First, try to find questions for each level that have not been
		// answered
		for (i = 0; i != allQuestions.size(); i++) {
			currentQuestion = (Question) allQuestions.get(i);
			String qid = currentQuestion.questionId;
			boolean answered = false;
			boolean shown = false;

			answered = wasAnswered(qid);
			shown = wasShown(qid);

			if (!answered && !shown
					&& currentQuestion.questionText.equalsIgnoreCase("1")
					&& level1Count < 2) {
				backupQuestions.add(currentQuestion);
				level1Count++;
			} else if (!answered && !shown
					&& currentQuestion.questionText.equalsIgnoreCase("2")
					&& (level1Count + level2Count) < 4) {
				backupQuestions.add(currentQuestion);
				level2Count++;
			} else if (!answered && !shown
					&& currentQuestion.questionText.equalsIgnoreCase("3")
					&& (level1Count + level2Count + level3Count) < 6) {
				backupQuestions.add(currentQuestion);
				level3Count++;
			} else if (!answered
					&& !shown
					&& currentQuestion.questionText.equalsIgnoreCase("4")
					&& (level1Count + level2Count + level3Count + level4Count) < 8) {
				backupQuestions.add(currentQuestion);
				level4Count++;
			} else if (!answered
					&& !shown
					&& currentQuestion.questionText.equalsIgnoreCase("5")
					&& (level1Count + level2Count + level3Count + level4Count + level5Count) < 10) {
				backupQuestions.add(currentQuestion);
				level5Count++;
			} else if (!answered
					&& !shown
					&& currentQuestion.questionText.equalsIgnoreCase("6")
					&& (level1Count + level2Count + level3Count + level4Count + level5Count + level6Count) < 12) {
				backupQuestions.add(currentQuestion);
				level6Count++;
			}

			// The target is the number of free slots; for example, nine questions already chosen
			// means three are needed here.
			if (backupQuestions.size() == (12 - questions.size())) {
				break;
			}
		}
		// The fill-in blocks below mirror those in loadQuestions but check against both lists in
		// memory instead of the database.
		if (backupQuestions.size() < (12 - questions.size())) {
			// We went through the whole list and still didn't find 12 (or
			// whatever number is still needed to be filled), so fill the
			// remaining slots for each level, going from hard to easy
			if (level6Count < 2) {
				// Scans from the end, and the branch order prefers level 5, then 4, 3, 2 and 1.
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String qid = currentQuestion.questionId;
					boolean answered = false;
					boolean shown = false;

					answered = wasAnswered(qid);
					shown = wasShown(qid);

					if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("5")) {
						backupQuestions.add(currentQuestion);
						level6Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("4")) {
						backupQuestions.add(currentQuestion);
						level6Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("3")) {
						backupQuestions.add(currentQuestion);
						level6Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						backupQuestions.add(currentQuestion);
						level6Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						backupQuestions.add(currentQuestion);
						level6Count++;
					}

					if (backupQuestions.size() == (12 - questions.size())
							|| level6Count == 2) {
						break;
					}
				}
			}

			// May need to use repeated questions
			if (level5Count < 2) {
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String qid = currentQuestion.questionId;
					boolean answered = false;
					boolean shown = false;

					answered = wasAnswered(qid);
					shown = wasShown(qid);

					if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("4")) {
						backupQuestions.add(currentQuestion);
						level5Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("3")) {
						backupQuestions.add(currentQuestion);
						level5Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						backupQuestions.add(currentQuestion);
						level5Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						backupQuestions.add(currentQuestion);
						level5Count++;
					}

					if (backupQuestions.size() == (12 - questions.size())
							|| level5Count == 2) {
						break;
					}
				}
			}
			if (level4Count < 2) {
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String qid = currentQuestion.questionId;
					boolean answered = false;
					boolean shown = false;

					answered = wasAnswered(qid);
					shown = wasShown(qid);

					if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("3")) {
						backupQuestions.add(currentQuestion);
						level4Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						backupQuestions.add(currentQuestion);
						level4Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						backupQuestions.add(currentQuestion);
						level4Count++;
					}

					if (backupQuestions.size() == (12 - questions.size())
							|| level4Count == 2) {
						break;
					}
				}
			}
			if (level3Count < 2) {
				for (i = allQuestions.size() - 1; i >= 0; i--) {
					currentQuestion = (Question) allQuestions.get(i);
					String qid = currentQuestion.questionId;
					boolean answered = false;
					boolean shown = false;

					answered = wasAnswered(qid);
					shown = wasShown(qid);

					if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("2")) {
						backupQuestions.add(currentQuestion);
						level3Count++;
					} else if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						backupQuestions.add(currentQuestion);
						level3Count++;
					}

					if (backupQuestions.size() == (12 - questions.size())
							|| level3Count == 2) {
						break;
					}
				}
			}
			if (level2Count < 2) {
				for (i = 0; i <= allQuestions.size() - 1; i++) {
					currentQuestion = (Question) allQuestions.get(i);
					String qid = currentQuestion.questionId;
					boolean answered = false;
					boolean shown = false;

					answered = wasAnswered(qid);
					shown = wasShown(qid);

					if (!answered && !shown
							&& currentQuestion.questionText.equalsIgnoreCase("1")) {
						backupQuestions.add(currentQuestion);
						level2Count++;
					}
					if (backupQuestions.size() == (12 - questions.size())
							|| level2Count == 2) {
						break;
					}
				}
			}
		}

		// When still short, the method calls itself again, which starts over with a new
		// backupQuestions and reset counters.
		if (backupQuestions.size() < (12 - questions.size())) {
			fillFromBackup();
		}

		// Only the backup picks are sorted; they are appended after the fresh questions, which
		// keep their own order.
		Collections.sort(backupQuestions, new OnePlayerNameComparator(this));

		// Appending here puts backup questions at indices from remainingQuestions upward, which is
		// the index onActivityResult compares against.
		for (i = 0; i < backupQuestions.size(); i++) {
			questions.add((Question) backupQuestions.get(i));
		}
	}

	/**
	 * Clears the user's non-repeat records so questions can repeat, and raises the stored
	 * completed count by one. It reads the registration values the dialog listeners need, then
	 * asks whether to view upgrade options. Both choices are handled by listener classes given the
	 * question count and status.
	 */
	private void showUpgradeDialog() {
		int totalQuestionCount = 0;
		int oldMaxIndex = 0;
		int newMaxIndex = 0;
		String userStatus = "existing";
		String userReset = "";
		db.openDatabase();
		// The total question count is read before the records are deleted and is quoted in the
		// dialog text.
		totalQuestionCount = db.getQuestionCount();
		db.deleteUserNonRepeatQuestions(userName);
		oldMaxIndex = db.getCompleteQuestionCount(userName);
		newMaxIndex = oldMaxIndex + 1;
		// For example, a stored count of 2 becomes 3.
		db.updateCompleteQuestionCount(userName, newMaxIndex);
		userStatus = db.getRegistrationStatus();
		userReset = db.getReg();

		// getReg returning "no" sets register_status, which onCreate later combines with getReg
		// returning "yes" to restore records from the temporary table.
		if (userReset.equalsIgnoreCase("no")) {
			prefs.edit().putBoolean("register_status", true).commit();
		}

		db.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of "
						+ totalQuestionCount + " questions?").setPositiveButton(
				"Yes", new UpgradeYesListener5(this, totalQuestionCount,
						userStatus));

		// The No listener also receives userReset, which the Yes listener does not.
		builder.setNegativeButton("No", new NoUpgradeListener(this,
				totalQuestionCount, userReset, userStatus));

		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Posts productid, apptype and param_type=upgrade to androidreturnurl.php and treats the whole
	 * reply body as a URL to open in a browser. A connection error runnable is posted to uiHandler
	 * only when the reply reports no positive length; exceptions are just logged.
	 */
	private void checkUpgradeUrl() {
		HttpClient httpClient = new DefaultHttpClient();

		// Prepare a request object
		HttpPost httpGet = new HttpPost(this.getResources().getString(
				R.string.server_path)
				+ "/androidreturnurl.php");

		// Execute the request
		HttpResponse response;
		StringBuffer contentBytes = new StringBuffer();
		try {
			// The product id is chosen the same way as in sendHistory, from the app-type string
			// resource.
			List nameValuePairs = new ArrayList(1);
			String appType = this.getResources().getString(
					R.string.strAppType);
			String productId;

			if (appType.equals("Paid")) {
				productId = this.getResources().getString(
						R.string.product_id_paid);
			} else {
				productId = this.getResources().getString(
						R.string.product_id_lite);
			}

			// Add your data
			nameValuePairs.add(new BasicNameValuePair("productid", productId));
			nameValuePairs.add(new BasicNameValuePair("apptype", appType));
			nameValuePairs.add(new BasicNameValuePair("param_type", "upgrade"));

			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(20000));
			httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Runs synchronously on the calling thread, with a 20000 ms connection timeout.
			response = httpClient.execute(httpGet);

			// Get hold of the response entity
			HttpEntity entity = response.getEntity();

			InputStream instream = entity.getContent();
			// A reply without a Content-Length header reports -1 here and so takes the error
			// branch below even when a body was read.
			int ByteContent = (int) entity.getContentLength();

			if (ByteContent < 0)
				Log.e("Long Data", "The HTTP response is too long.");

			byte[] data = new byte[256];
			int count = 0;
			while ((count = instream.read(data)) != -1) {
				contentBytes.append(new String(data, 0, count));
			}
			instream.close();

			String result = contentBytes.toString();
			// A body that does not parse as a valid URL still builds an Intent; startActivity
			// fails only if no activity can handle the VIEW action.
			if (ByteContent > 0) {
				Uri merchantURI = Uri.parse(result);
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						merchantURI);
				viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				// A null component lets the system resolve the intent by action, data and
				// category.
				viewIntent.setComponent(null);
				startActivity(viewIntent);
			} else {
				// Report Connection Error
				uiHandler
						.post(new GoMillionaireConnectionErrorRunnable(this));
			}

		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured."
					+ e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
					
		}
	}

	public final void enableOptions() {
		optionA.setClickable(true);
		optionB.setClickable(true);
		optionC.setClickable(true);
		optionD.setClickable(true);
	}

	/**
	 * Only one MediaPlayer exists at a time. The previous one is stopped and released before the
	 * new clip is created, so a looping timer sound ends when a result sound starts.
	 * MediaPlayer.create returns null when the resource cannot be played, and the sound is then
	 * skipped.
	 */
	public final void playSound(int soundId, boolean repeat) {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}

		player = MediaPlayer.create(this, soundId);
		if (player != null) {
			player.setLooping(repeat);
			player.start();
		}
	}

	/**
	 * Compares the letter tag of the pressed button with correctAnswer, ignoring case, then
	 * updates colours, the comment text, sound and prize. The answer is stored in the permanent
	 * and temporary non-repeat tables and posted to the server. A wrong answer sets playing to 0,
	 * which ends the game at the next request-code-9 result.
	 */
	public final void checkAnswer(String answer, Button buttonPressed) {
		currentQuestion = (Question) questions.get(questionIndex);
		String correctAnswer = currentQuestion.correctAnswer;
		// nextInt(13) returns 0 to 12, so both response arrays need at least 13 entries.
		int n = random.nextInt(13);
		
		if (correctAnswer.equalsIgnoreCase(answer)) {
			buttonPressed.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);
			commentText.setText(correctResponses[n]);
			if (soundsEnabled == 1) {
				// Cycles correct1, correct2 and so on, wrapping to correct1 when getIdentifier
				// returns 0, as nextIncorrectSound does for its sounds.
				correctSoundId = res.getIdentifier("correct" + correctSoundIndex, "raw", getPackageName());
				
				if(correctSoundId == 0){
					correctSoundIndex = 1;
					correctSoundId = res.getIdentifier("correct" + correctSoundIndex, "raw", getPackageName());
				}
				
				correctSoundIndex++;

				playSound(correctSoundId, false);
			}

			// For example, a correct answer at questionIndex 3 sets the prize to 5000, and the
			// money button shows the currency symbol followed by "5,000".
			currentPrize = prizeAmounts[questionIndex];
			moneyButton.setText(currencySymbol
					+ formatMoney("" + currentPrize));

		} else {
			buttonPressed.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);
			commentText.setText(incorrectResponses[n]);

			// With settings.third at 1, a wrong answer also marks the button whose tag matches
			// correctAnswer.
			if (settings.third == 1) {
				if (correctAnswer.equalsIgnoreCase(optionA.getTag().toString())) {
					optionA.setBackgroundResource(R.drawable.rightans);
				} else if (correctAnswer.equalsIgnoreCase(optionB.getTag().toString())) {
					optionB.setBackgroundResource(R.drawable.rightans);
				} else if (correctAnswer.equalsIgnoreCase(optionC.getTag().toString())) {
					optionC.setBackgroundResource(R.drawable.rightans);
				} else if (correctAnswer.equalsIgnoreCase(optionD.getTag().toString())) {
					optionD.setBackgroundResource(R.drawable.rightans);
				}
			}
			if (soundsEnabled == 1) {
				playSound(nextIncorrectSound(), false);
			}
			
			// The game stops after the first wrong answer.
			playing = 0;
		}

		// The pressed button's tag, a letter, is stored as the user's answer alongside the correct
		// answer and the game id.
		db.openDatabase();
		db.insertNonRepeatQuestion(userName, currentQuestion.questionId,
				buttonPressed.getTag().toString(), currentQuestion.correctAnswer,
				gameId);
		// Deleting before inserting keeps a single temporary row per user and question id.
		db.deleteTempNonRepeatQuestion(userName, currentQuestion.questionId);
		db.insertTempNonRepeatQuestion(userName, currentQuestion.questionId,
				buttonPressed.getTag().toString(), currentQuestion.correctAnswer,
				gameId);
		// The record is sent to the server only after the local write, so a failed post leaves the
		// local tables updated.
		db.close();
		
		// Send to server
		sendHistory(currentQuestion.questionId, userName, buttonPressed.getTag()
				.toString(), currentQuestion.correctAnswer);
	}

	/**
	 * Only clickability changes; visibility, which removeTwoWrongOptions changes, is left as it
	 * is.
	 */
	public final void disableOptions() {
		optionA.setClickable(false);
		optionB.setClickable(false);
		optionC.setClickable(false);
		optionD.setClickable(false);
	}

	/**
	 * Handles a question whose timer ran out. It shows the correct answer as checkAnswer does and
	 * records "Time Out" as the answer. It ends the game through playing = 0, then switches to the
	 * timeout panel after one second.
	 */
	public final void onTimeUp() {
		timerText.setText("0");
		// Stopping sound first silences the looping timer sound before the timeout sound plays.
		stopSound();
		markQuestionUsed();
		disableOptions();
		currentQuestion = (Question) questions.get(questionIndex);
		String correctAnswer = currentQuestion.correctAnswer;
		// Index into the same 13-entry response array as checkAnswer.
		int n = random.nextInt(13);
		
		resultImage.setImageResource(R.drawable.wrong);
		commentText.setText(incorrectResponses[n]);

		if (settings.third == 1) {
			if (correctAnswer.equalsIgnoreCase(optionA.getTag().toString())) {
				optionA.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(optionB.getTag().toString())) {
				optionB.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(optionC.getTag().toString())) {
				optionC.setBackgroundResource(R.drawable.rightans);
			} else if (correctAnswer.equalsIgnoreCase(optionD.getTag().toString())) {
				optionD.setBackgroundResource(R.drawable.rightans);
			}
		}
		
		// The record is written only to the local tables; no history is posted to the server for a
		// time-out.
		db.openDatabase();
		db.insertNonRepeatQuestion(userName, currentQuestion.questionId, "Time Out",
				currentQuestion.correctAnswer, gameId);
		db.deleteTempNonRepeatQuestion(userName, currentQuestion.questionId);
		db.insertTempNonRepeatQuestion(userName, currentQuestion.questionId, "Time Out",
				currentQuestion.correctAnswer, gameId);
		db.close();
		
		// Set before the delay so the next request-code-9 result opens the result screen.
		playing = 0;
		
		try {
			timerText.setText("0");
			// Sleeps on the calling thread for 1000 ms. If this runs on the UI thread, nothing
			// redraws during the pause.
			Thread.sleep(1000);
			
			if (timerText.getText().toString().equalsIgnoreCase("0")) {
				timeoutPanel.setVisibility(View.VISIBLE);
				questionPanel.setVisibility(View.GONE);
				
				if (soundsEnabled == 1) {
					playSound(nextIncorrectSound(), false);
				}	
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			
			// Interruption takes the same path, so the panel still switches even when the sleep is
			// cut short.
			if (timerText.getText().toString().equalsIgnoreCase("0")) {
				timeoutPanel.setVisibility(View.VISIBLE);
				questionPanel.setVisibility(View.GONE);
				
				if (soundsEnabled == 1) {
					playSound(nextIncorrectSound(), false);
				}	
			}
		}
	}

	/**
	 * Looping is cleared before stopping, and the player is then released and set to null, so a
	 * later playSound call starts from a fresh player.
	 */
	public final void stopSound() {
		if (player != null) {
			// Looping is turned off before the stop.
			if (player.isLooping()) {
				player.setLooping(false);
			}

			if (player.isPlaying()) {
				player.stop();
			}

			player.release();
			player = null;
		}
	}

	/**
	 * Cycles question_timer1, question_timer2 and so on, wrapping to 1 when a name does not
	 * resolve, like the other sound pickers. The result is played on loop while a question is
	 * open.
	 */
	public final int nextTimerSound() {
		timerSoundId = res.getIdentifier("question_timer" + timerSoundIndex, "raw", getPackageName());

		if(timerSoundId == 0){
			timerSoundIndex = 1;
			timerSoundId = res.getIdentifier("question_timer" + timerSoundIndex, "raw", getPackageName());
		}
		
		timerSoundIndex++;
		return timerSoundId;
	}

	/**
	 * Hides two wrong answers for the current question. Only one button's tag matches
	 * correctAnswer, so at most one of the three buttons checked is correct. Two wrong buttons are
	 * therefore always found and hidden before the loop ends, and the correct one stays visible.
	 */
	public final void removeTwoWrongOptions() {
		Integer[] integers = { 1, 2, 3, 4 }; // 1 = option-a,2 = option-b, option-c,
										// option-d

		Collections.shuffle(Arrays.asList(integers));
		// Reads the current question again from the list rather than relying on currentQuestion,
		// which the selection methods also overwrite.
		currentQuestion = (Question) questions.get(questionIndex);
		String correctAnswer = currentQuestion.correctAnswer;
		int wrongAnswerCount = 0;

		// Only three of the four shuffled positions are checked, because two wrong buttons are
		// guaranteed among any three.
		for (int i = 0; i < 3; i++) {
			switch (integers[i]) {
			case 1:
				if (!correctAnswer.equalsIgnoreCase(optionA.getTag().toString())) {
					optionA.setVisibility(View.INVISIBLE);
					wrongAnswerCount++;
				}
				break;
			case 2:
				if (!correctAnswer.equalsIgnoreCase(optionB.getTag().toString())) {
					optionB.setVisibility(View.INVISIBLE);
					wrongAnswerCount++;
				}
				break;
			case 3:
				if (!correctAnswer.equalsIgnoreCase(optionC.getTag().toString())) {
					optionC.setVisibility(View.INVISIBLE);
					wrongAnswerCount++;
				}
				break;
			case 4:
				if (!correctAnswer.equalsIgnoreCase(optionD.getTag().toString())) {
					optionD.setVisibility(View.INVISIBLE);
					wrongAnswerCount++;
				}
				break;
			}
			if (wrongAnswerCount == 2) {
				break;
			}
		}
	}

	/**
	 * Clears the availability flag for the current position; questionIndex 0 clears
	 * question1Available. Indices outside 0 to 11 change nothing.
	 */
	final void markQuestionUsed() {
		switch (questionIndex + 1) {
		case 1:
			question1Available = false;
			break;
		case 2:
			question2Available = false;
			break;
		case 3:
			question3Available = false;
			break;
		case 4:
			question4Available = false;
			break;
		case 5:
			question5Available = false;
			break;
		case 6:
			question6Available = false;
			break;
		case 7:
			question7Available = false;
			break;
		case 8:
			question8Available = false;
			break;
		case 9:
			question9Available = false;
			break;
		case 10:
			question10Available = false;
			break;
		case 11:
			question11Available = false;
			break;
		case 12:
			question12Available = false;
			break;
		}
	}

	/**
	 * Request code 1 comes back from OnePlayerGameResult. Code 9 advances to the next question or
	 * ends the game. Code 10 resumes the current question without advancing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Passes the result screen's "Home" choice back to this activity's caller as "Yes", "play
		// again" or "No" (for any other value), then finishes. The timer is cancelled first in
		// each case.
		case 1: {
			if (resultCode == RESULT_OK) {
				// Checking "Back To Home" to the main menu
				String strData = data.getStringExtra("Home");

				// The "Home" extra must be present, because equalsIgnoreCase is called on it.
				if (strData.equalsIgnoreCase("Yes")) {
					countdown.cancel();
					Intent intent = new Intent();
					intent.putExtra("Home", "Yes");
					setResult(RESULT_OK, intent);
					finish();
				}
				else if (strData.equalsIgnoreCase("play again")) {
					countdown.cancel();
					Intent intent = new Intent();
					intent.putExtra("Home", "play again");
					setResult(RESULT_OK, intent);
					finish();
				}
				else {
					countdown.cancel();
					Intent intent = new Intent();
					intent.putExtra("Home", "No");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
			break;

		case 9: {
			// playing == 0 means a wrong answer, a time-out or the last question already started,
			// so the result screen opens with the prize reached so far.
			if (playing == 0) {
				countdown.cancel();
				Intent intent = new Intent(this, OnePlayerGameResult.class);
				intent.putExtra("user", userName);
				intent.putExtra("gameid", gameId);
				intent.putExtra("score", "" + currentPrize);
				intent.putExtra("title", gameTitle);
				// answers_given is the current index: for a wrong answer at index 4 it is 4, one
				// less than the number of questions shown.
				intent.putExtra("answers_given", questionIndex);
				startActivityForResult(intent, 1);
			} else {
				// With twelve questions, index 11 is the last, so the else branch below opens the
				// results.
				if (questionIndex != questions.size() - 1) {
					questionIndex++;
					showQuestion(questionIndex);
					applyButtonBackgrounds();
					questionCounter.setText((questionIndex + 1) + "/12");
					countdown.cancel();

					// Lifelines are made clickable again only if their On flag is still 1.
					if (phoneLifelineOn == 1) {
						life1Button.setClickable(true);
					}
					if (audienceLifelineOn == 1) {
						life2Button.setClickable(true);
					}

					trackerSession.trackPageView("/Android/Question");

					// For example, with nine fresh questions, remainingQuestions is 9; moving to
					// index 9, the first backup question, shows the upgrade dialog instead of
					// starting the timer.
					if (usingFallbackQuestions
							&& remainingQuestions == questionIndex) {
						showUpgradeDialog();
					} else {
						timeoutPanel.setVisibility(View.GONE);
						questionPanel.setVisibility(View.VISIBLE);

						optionA.setVisibility(View.VISIBLE);
						optionB.setVisibility(View.VISIBLE);
						optionC.setVisibility(View.VISIBLE);
						optionD.setVisibility(View.VISIBLE);

						enableOptions();

						if (timerSoundEnabled == 1) {
							playSound(nextTimerSound(), true);
						}

						countdown.start();

						// Starting the last question sets playing to 0, so its outcome always
						// leads to the results.
						if (questionIndex == questions.size() - 1) {
							playing = 0;
						}

						questionPanel.startAnimation(slideInAnim);
						answerList.setLayoutAnimation(layoutAnim);
					}
				} else {
					// The result screen is reached this way when the current question was already
					// the last in the list.
					countdown.cancel();
					Intent nintent = new Intent(this, OnePlayerGameResult.class);
					nintent.putExtra("user", userName);
					nintent.putExtra("gameid", gameId);
					nintent.putExtra("score", "" + currentPrize);
					nintent.putExtra("title", gameTitle);
					nintent.putExtra("answers_given", questionIndex);
					startActivityForResult(nintent, 1);
				}
			}
		}
			break;

		// Restarts the timer and sound on the current question. The panels and answer buttons are
		// reset only while remainingQuestions is above zero.
		case 10: {
			if (remainingQuestions > 0) {
				timeoutPanel.setVisibility(View.GONE);
				questionPanel.setVisibility(View.VISIBLE);
				optionA.setVisibility(View.VISIBLE);
				optionB.setVisibility(View.VISIBLE);
				optionC.setVisibility(View.VISIBLE);
				optionD.setVisibility(View.VISIBLE);
				enableOptions();
				if (timerSoundEnabled == 1) {
					playSound(nextTimerSound(), true);
				}

				countdown.start();

				if (questionIndex == questions.size() - 1) {
					playing = 0;
				}

				questionPanel.startAnimation(slideInAnim);
				answerList.setLayoutAnimation(layoutAnim);
			} else {
				// With remainingQuestions at 0, the panels and hidden answers are left as they are
				// and only clicks, sound, timer and animation resume.
				enableOptions();
				if (timerSoundEnabled == 1) {
					playSound(nextTimerSound(), true);
				}

				countdown.start();

				if (questionIndex == questions.size() - 1) {
					playing = 0;
				}

				questionPanel.startAnimation(slideInAnim);
				answerList.setLayoutAnimation(layoutAnim);
			}
		}
			break;
		}
	}

	/**
	 * Everything used later is set up here: resources, currency symbol, analytics, views,
	 * animations and settings-driven styling. Pending registration records are reconciled before
	 * the questions are loaded and the first one is shown. The countdown is created last, since
	 * onStart starts it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		runtime = Runtime.getRuntime();
		
		res = getResources();
		android.content.res.Configuration curConfig = res.getConfiguration();
		// A locale with no country has no currency, and the "$" then stays.
		currencySymbol = "$";
		try {
			Currency currency = Currency.getInstance(curConfig.locale);
			if (currency != null)
				currencySymbol = currency.getSymbol();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// The tracker session started below is stopped in onDestroy.
		trackerSession = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();

		res = getResources();
		// These are the httpClient and insertPost fields; sendHistory and checkUpgradeUrl each
		// build their own client and request instead.
		httpClient = new DefaultHttpClient();
		insertPost = new HttpPost(res.getString(R.string.server_path)
				+ "/insert_gotrivia.php");
		pendingResponse = new StringBuffer();

		trackerSession.start("UA-00000000-0", 10, this);
		trackerSession.trackPageView("/Android/Question");

		// Letters must match the values setOptionLabel accepts and the tags checkAnswer compares
		// with correctAnswer.
		answerLetters = new String[] { "A", "B", "C", "D" };
		
		// Twelve amounts, one per question position.
		prizeAmounts = new int[] { 500, 1000, 2000, 5000, 10000, 25000,
				50000, 100000, 250000, 350000, 500000, 1000000 };
		setContentView(R.layout.gomillionaireoneplayergameview1);

		random = new Random();

		// Both arrays are indexed with random.nextInt(13), so each needs at least 13 entries.
		correctResponses = res.getTextArray(R.array.CorrectResponses);
		incorrectResponses = res.getTextArray(R.array.IncorrectResponses);
		// Without extras, userName, gameId, gameTitle and userStatus stay null, and loadQuestions
		// then fails on userStatus.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			userName = bundle.getString("user");
			gameId = bundle.getString("gameid");
			gameTitle = bundle.getString("title");
			userStatus = bundle.getString("user_status");
		}

		// Let the hardware volume buttons regulate the music stream
		// while this activity is shown
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// settings is replaced by the stored settings further down; this default is used only
		// until then.
		db = new TriviaDatabase(this);
		settings = new GameSettings();
		allQuestions = new ArrayList();
		questions = new ArrayList();

		timeoutPanel = (LinearLayout) findViewById(R.id.LinearLayout03);
		questionPanel = (LinearLayout) findViewById(R.id.LinearLayout06);
		gameLayout = (LinearLayout) findViewById(R.id.gameview);
		helpLayout = (LinearLayout) findViewById(R.id.gamehelp);
		helpPanel = (LinearLayout) findViewById(R.id.gamehelp1);
		helpButton = (Button) findViewById(R.id.gamehelpbutton);

		timeoutPanel.setVisibility(View.GONE);

		timerText = (TextView) findViewById(R.id.TextView01);
		commentText = (TextView) findViewById(R.id.TextView02);
		headingText = (TextView) findViewById(R.id.gametext1);
		helpText = (TextView) findViewById(R.id.gametext3);

		// pInfo stays null if the package lookup fails, and versionName is read from it below.
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strApptype = res.getString(R.string.strAppType);
		String strHelp = res.getString(R.string.help_text);
		// The help text shows the version name, the app type and the stored database version.
		String strDisplayVersionOnHelp = String.format(res
				.getString(R.string.display_version_on_help), pInfo.versionName, strApptype);

		dbVersion = prefs.getString("dbversion", "");

		String strSpecialThanks = res.getString(R.string.SpecialThanks);
		strHelp = strHelp + "\n\n" + strDisplayVersionOnHelp + "\nDB Version:"
				+ dbVersion + "\n\n" + strSpecialThanks;

		helpText.setText(strHelp);

		resultImage = (ImageView) findViewById(R.id.ImageView01);
		questionButton = (Button) findViewById(R.id.Button01);
		optionA = (Button) findViewById(R.id.Button02);
		optionB = (Button) findViewById(R.id.Button03);
		optionC = (Button) findViewById(R.id.Button04);
		optionD = (Button) findViewById(R.id.Button05);
		quitButton = (Button) findViewById(R.id.Button06);
		moneyButton = (Button) findViewById(R.id.Button07);
		questionCounter = (Button) findViewById(R.id.Button08);
		navButton = (Button) findViewById(R.id.Button09);
		firstBackButton = (Button) findViewById(R.id.Button10);
		secondBackButton = (Button) findViewById(R.id.Button11);
		labelButton = (Button) findViewById(R.id.Button12);
		life1Button = (Button) findViewById(R.id.Button13);
		life2Button = (Button) findViewById(R.id.Button14);

		// Slides the question panel in from the left over 500 ms, after a 500 ms delay.
		slideInAnim = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		slideInAnim.setDuration(500);
		slideInAnim.setStartOffset(500);
		answerList = (LinearLayout) findViewById(R.id.LinearLayout04);

		// The listener is attached to the translate animation below, which is what the answer list
		// plays through layoutAnim.
		animEndListener = new GoMillionaireOneAnimationListener(this);
		animationSet = new AnimationSet(true);

		// Slide up from one parent height below into place
		translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				1f, Animation.RELATIVE_TO_PARENT, 0f);

		translateAnim.setDuration(1000);
		translateAnim.setStartOffset(500);
		translateAnim.setAnimationListener(animEndListener);
		animationSet.addAnimation(translateAnim);
		// A delay of 0 starts the animation on every child of the answer list at the same time.
		layoutAnim = new LayoutAnimationController(animationSet, 0);

		// Settings must be read before the styling below uses them.
		db.openDatabase();
		settings = db.getSettings();
		db.close();
		
		// settings.second turns the looping timer sound on and off, and settings.first turns
		// answer and timeout sounds on and off.
		timerSoundEnabled = settings.second;
		soundsEnabled = settings.first;

		applyButtonBackgrounds();

		// settings.fifth at 1 switches the listed texts to black; otherwise they are white.
		if (settings.fifth == 1) {
			timerText.setTextColor(Color.BLACK);
			commentText.setTextColor(Color.BLACK);
			headingText.setTextColor(Color.BLACK);
			helpText.setTextColor(Color.BLACK);

			questionButton.setTextColor(Color.BLACK);
			optionA.setTextColor(Color.BLACK);
			optionB.setTextColor(Color.BLACK);
			optionC.setTextColor(Color.BLACK);
			optionD.setTextColor(Color.BLACK);

			firstBackButton.setTextColor(Color.BLACK);
			secondBackButton.setTextColor(Color.BLACK);
		} else {
			timerText.setTextColor(Color.WHITE);
			commentText.setTextColor(Color.WHITE);
			headingText.setTextColor(Color.WHITE);
			helpText.setTextColor(Color.WHITE);

			questionButton.setTextColor(Color.WHITE);
			optionA.setTextColor(Color.WHITE);
			optionB.setTextColor(Color.WHITE);
			optionC.setTextColor(Color.WHITE);
			optionD.setTextColor(Color.WHITE);

			firstBackButton.setTextColor(Color.WHITE);
			secondBackButton.setTextColor(Color.WHITE);
		}

		// settings.sixth at 1 selects the opaque panel and heading backgrounds, matching
		// applyButtonBackgrounds.
		if (settings.sixth == 1) {
			timeoutPanel
					.setBackgroundResource(R.drawable.question_view_opaque);
			questionPanel
					.setBackgroundResource(R.drawable.question_view_timer_opaque);
			headingText.setBackgroundResource(R.drawable.heading_opaque);
			helpPanel.setBackgroundResource(R.drawable.help_base_opaque);
		} else {
			timeoutPanel.setBackgroundResource(R.drawable.question_round);
			questionPanel
					.setBackgroundResource(R.drawable.question_view_timer);
			headingText.setBackgroundResource(R.drawable.transparent_background);
			helpPanel.setBackgroundResource(R.drawable.help_base);
		}

		quitButton.setTextColor(Color.WHITE);
		moneyButton.setTextColor(Color.WHITE);
		questionCounter.setTextColor(Color.WHITE);
		navButton.setTextColor(Color.WHITE);
		labelButton.setTextColor(Color.WHITE);
		life1Button.setBackgroundResource(R.drawable.life1on);
		life2Button.setBackgroundResource(R.drawable.life2on);
		firstBackButton.setBackgroundResource(R.drawable.back);
		secondBackButton.setBackgroundResource(R.drawable.back);
		// currentPrize is 0 here, so the money button starts as the symbol followed by "0".
		moneyButton.setText(currencySymbol
				+ formatMoney("" + currentPrize));
		questionCounter.setText((questionIndex + 1) + "/12");

		// Every button shares clickListener.
		optionA.setOnClickListener(clickListener);
		optionB.setOnClickListener(clickListener);
		optionC.setOnClickListener(clickListener);
		optionD.setOnClickListener(clickListener);
		quitButton.setOnClickListener(clickListener);
		navButton.setOnClickListener(clickListener);
		firstBackButton.setOnClickListener(clickListener);
		secondBackButton.setOnClickListener(clickListener);
		life1Button.setOnClickListener(clickListener);
		life2Button.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);

		// Reset before loadQuestions, which may set them when fresh questions run short.
		usingFallbackQuestions = false;
		remainingQuestions = 0;

		// Done before loadQuestions because it rewrites the non-repeat records that the selection
		// reads.
		db.openDatabase();
		String userReset = db.getReg();

		// Both the register_status preference and a getReg value of "yes" are required. The user's
		// records are then replaced by the temporary copies and the preference is cleared. Any
		// failure is only printed, and the preference stays set.
		if (prefs.getBoolean("register_status", false)
				&& userReset.equalsIgnoreCase("yes")) {
			try {
				db.deleteNonRepeatQuestionsOfUser(userName);
				db.copyTempNonRepeatQuestions(userName);
				prefs.edit().putBoolean("register_status", false).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		db.close();
		// Loading must finish before showQuestion, which reads questions at questionIndex 0.
		loadQuestions();
		showQuestion(questionIndex);

		questionPanel.startAnimation(slideInAnim);
		answerList.setLayoutAnimation(layoutAnim);
		// Created after the first question is shown; onStart and onActivityResult start and cancel
		// it.
		countdown = new MillionaireTimer(this);
	}

	/**
	 * Ends the tracker session started in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		trackerSession.stop();
	}

	/**
	 * The back key opens a confirmation dialog whose Yes and No actions are handled by listener
	 * classes. Other keys only return keyConsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
			exitDialog.setMessage("Quit game and return to the main menu?")
					.setPositiveButton("Yes", new ExitToHomeListener3(this));

			exitDialog.setNegativeButton("No", new SetEndedFlagListener(this));
			AlertDialog exitD = exitDialog.create();
			exitD.show();
		}

		return keyConsumed;
	}

	/**
	 * Loads the background bitmap from the database on each start and applies it to the game and
	 * help layouts. It then either shows the upgrade dialog, when no fresh questions were found,
	 * or starts the countdown.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// The same drawable instance is set on both layouts.
		this.db.openDatabase();
		Bitmap themeBitmap = this.db
				.getBackgroundImage();
		BitmapDrawable bd = new BitmapDrawable(
				themeBitmap);

		this.gameLayout.setBackgroundDrawable(bd);
		this.helpLayout.setBackgroundDrawable(bd);

		this.db.close();

		// No fresh questions at all means the upgrade dialog comes first. The flag is cleared so a
		// later start runs the countdown, and the question at index 0 then never triggers the
		// dialog again.
		if (usingFallbackQuestions && remainingQuestions == 0) {
			showUpgradeDialog();
			usingFallbackQuestions = false;
		} else {
			countdown.start();
			
			// Only for the first question with timer sound on, a RefreshQuestionRunnable runs
			// after a delay in milliseconds read from the sound_delay string resource.
			if (timerSoundEnabled == 1 && questionIndex == 0) {
				Handler delayHandler = new Handler();
				// The sound_delay string must parse as a long, or parseLong throws
				// NumberFormatException.
				delayHandler
						.postDelayed(new RefreshQuestionRunnable(this), Long
								.parseLong(this.res
										.getString(R.string.sound_delay)));
			}
		}

		// A Game_Start event is logged with the game title on every start, including returns from
		// the result screen.
		trackerSession.trackEvent(
				this.res.getString(R.string.strPlatformTopic),
				"Game_Start", gameTitle, 1);
	}

	/**
	 * Each time the activity stops, it writes "0" to the system-wide window animation scale
	 * setting.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		Settings.System.putString(getBaseContext().getContentResolver(),
				Settings.System.WINDOW_ANIMATION_SCALE, "0");
	}
}
