/*
 * Runs a two-player, ten-question trivia round in which each player stakes a quarter, a half,
 * three quarters or all of their running score on each question before answering it. onCreate
 * reads settings and starting scores, collects ten questions through loadQuestions and shows the
 * first with showQuestion and updateScoreDisplay. Both players answer the same question, turn 1
 * then turn 2, and nextTurn advances questionIndex only when play returns to turn 1. checkAnswer
 * settles the stake into score1 or score2, stores the answer in the local database and posts it to
 * the server through storeHistory. finishTurn hands over with a dialog, and after turn 2 on the
 * last question it sends the scores to a result screen whose reply, handled in onActivityResult,
 * decides how this activity finishes.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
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

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps all game state in fields shared by every method, so turn, scores, questionIndex and
 * currentQuestion must agree; most methods assume onCreate has already found every view and filled
 * questions.
 */
public class BetBigTwoPlayerGameView extends Activity {

	HttpPost httpPost;
	HttpClient httpClient;
	Resources resources;
	/**
	 * Created in the constructor, so it posts to the thread that builds the activity;
	 * openUpgradeUrl uses it to hand ConnectionErrorRunnable back to that thread.
	 */
	private Handler handler;
	/**
	 * Suffix of the next question_timer raw resource; like correctCounter, incorrectCounter and
	 * betCounter it starts at 1 and cycles through whatever numbered sounds exist.
	 */
	private int timerCounter;
	private String currencySymbol;
	TimeoutCountDownTimer timer;
	int score1;
	int score2;
	String title;
	private int correctCounter;
	/**
	 * One player is shared by the looping question timer sound and the correct and incorrect
	 * answer sounds, so starting any of them through playSound cuts off the one before.
	 */
	private MediaPlayer timerPlayer;
	private int timerResId;
	private int correctResId;
	private MediaPlayer effectPlayer;
	String user1;
	String user2;
	/**
	 * The ten questions for this game, filled by loadQuestions and indexed by questionIndex; both
	 * players answer each entry.
	 */
	ArrayList<Question> questions;
	/**
	 * Full question list from the database for the current loadQuestions pass, reloaded on every
	 * pass.
	 */
	private ArrayList questionList;
	TriviaDatabase database;
	/**
	 * Becomes true once a loadQuestions pass fails to find ten unanswered questions; from then on
	 * questions user1 has already answered may be picked.
	 */
	private boolean questionsRepeating;
	/**
	 * Number of leading entries of questions that hasAnswered compares against, set to the size of
	 * questions after each short loadQuestions pass; nextTurn and onStart compare it with
	 * questionIndex and with 0 to decide on the upgrade prompt.
	 */
	private int answeredCount;
	Question currentQuestion;
	/**
	 * Indexed by random.nextInt(13) in checkAnswer, so this array and incorrectResponses need at
	 * least 13 entries.
	 */
	private CharSequence correctResponses[];
	Random random;
	Button optionA;
	Button optionB;
	Button optionC;
	Button optionD;
	private Button score1Button;
	private Button questionNumberButton;
	private Button button9;
	private Button backButton1;
	private Button backButton2;
	private Button button6;
	private Button questionButton;
	private SharedPreferences prefs;
	private LinearLayout rootLayout;
	LinearLayout gameView;
	LinearLayout questionPanel;
	private TextView gameText1;
	private TextView gameText3;
	LinearLayout helpView;
	private LinearLayout helpPanel;
	private Button helpButton;
	private String dbVersion;
	/**
	 * Replaced from the database in onCreate: first and second switch the answer and timer sounds,
	 * third reveals the correct answer after a wrong one, fifth selects black text and sixth the
	 * opaque backgrounds, each on when equal to 1.
	 */
	GameSettings settings;
	int questionSoundOn;
	int answerSoundOn;
	private int incorrectResId;
	private int incorrectCounter;
	CharSequence incorrectResponses[];
	ImageView resultImage;
	TextView resultText;
	com.google.android.apps.analytics.GoogleAnalyticsTracker analytics;
	private String userStatus1;
	private String userStatus2;
	private Animation slideAnimation;
	private AnimationSet slideSet;
	Animation slideInAnimation;
	LinearLayout animatedLayout;
	LayoutAnimationController layoutAnimation;
	private TwoPlayerAnimationListener3 animationListener;
	/**
	 * Letters A to D that showQuestion shuffles in place; position k says which choice the k-th
	 * answer button shows.
	 */
	private String[] optionLetters;
	/**
	 * Its visibility doubles as state: onStart restarts the countdown only while this panel is
	 * visible.
	 */
	LinearLayout timerPanel;
	int questionIndex = 0;
	private int selectedIndex = -1;
	/**
	 * Returned as is by onKeyDown for every key code.
	 */
	boolean keyHandled;
	/**
	 * Whose go it is: 1 for user1 and score1, 2 for user2 and score2; every turn-dependent branch
	 * tests only these two values.
	 */
	int turn = 1;
	/**
	 * Field initializers run while score1 and score2 are still 0, so both stakes start at 0 until
	 * updateScoreDisplay derives them from the starting score.
	 */
	int bet1Amount = score1/4;
	int bet2Amount = score2/4;
	/**
	 * Chosen stake level per player, 1 to 4 for a quarter, a half, three quarters or all of the
	 * score; updateScoreDisplay turns it into bet1Amount or bet2Amount.
	 */
	int bet1Choice = 1;
	int bet2Choice = 1;
	TextView player1Label;
	ImageView betImage1;
	ImageView betImage2;
	ImageView betImage3;
	ImageView betImage4;
	private int betButtonResId;
	private int betCounter;
	Button betOption1;
	Button betOption2;
	Button betOption3;
	Button betOption4;
	String gameId;
	/**
	 * When set, the next storeHistory call clears the answering user's non-repeat records after
	 * its request succeeds, then resets the flag.
	 */
	boolean needsUpgrade = false;
	/**
	 * When set, the next storeHistory call runs openUpgradeUrl after its request succeeds, then
	 * resets the flag.
	 */
	boolean upgradeShown = false;
	
	/**
	 * Sets the four sound counters to 1 so each numbered sound sequence starts with its first
	 * resource.
	 */
	public BetBigTwoPlayerGameView() {
		handler = new Handler();
		timerCounter = 1;
		correctCounter = 1;
		incorrectCounter = 1;
		betCounter = 1;
	}
	
	/**
	 * Posts one answer record to storehistory.php as an XML string in the form field str,
	 * synchronously on the calling thread, then acts on the needsUpgrade and upgradeShown flags.
	 * The response body is read but not used; protocol, state and I/O failures are only logged,
	 * and in that case both flags stay set for the next call.
	 */
	private void storeHistory(String queId, String userTag, String userAns, String correctAns) {

		// Retrieve device ID
		SharedPreferences prefers = getSharedPreferences("device_id.xml", MODE_PRIVATE);
		// Null when no device id has been stored; string concatenation then writes the text null
		// into the deviceid element.
		String deviceid = prefers.getString("device_id", null);
		
		// Any app type other than exactly Paid is sent with the lite product id.
		String appType = resources.getString(R.string.strAppType);
		
		String productId;
		if (appType.equals("Paid")) {
			productId = resources.getString(R.string.product_id_paid);
		} else {
			productId = resources.getString(R.string.product_id_lite);
		}
	    
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(resources.getString(R.string.server_path) + "/storehistory.php");
		StringBuffer buffer = new StringBuffer();

		String str = "<allhistory>";
		str += "<history><deviceid>";
		str += deviceid;
		str += "</deviceid><username>";
		// Only the user name is HTML-encoded, so characters such as < and & in it are sent as
		// entities; a null name is appended as the text null.
		str += userTag == null ? null : TextUtils.htmlEncode(userTag);
		str += "</username><productid>";
		str += productId;
		str += "</productid><apptype>";
		str += appType;
		str += "</apptype><ques_id>";
		str += queId;
		str += "</ques_id><dbversion>";
		str += dbVersion;
		str += "</dbversion><userans>";
		str += userAns;
		str += "</userans><correct>";
		str += correctAns;
		str += "</correct></history>";
		str += "</allhistory>";

		try {
			List<NameValuePair> nameValuePairs =
				new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("str", str));
			// This sets the connection timeout of 20000 ms only; reading the response has no limit
			// set here.
			httpclient.getParams().setParameter("http.connection.timeout", Integer.valueOf(20000));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			
			InputStream is = response.getEntity().getContent();
            long length = response.getEntity().getContentLength();
            int contentLength = (int) length;
            // The length is -1 when the server does not declare it; that case only logs, and the
            // loop below still reads until end of stream.
            if (contentLength < 0){
                Log.e("Long Data","The HTTP response is too long.");
            }
            byte[] data = new byte[256];
            int readLength;
            // Reads the body in 256-byte chunks, decoding each chunk on its own with the platform
            // default charset.
            while (-1 != (readLength = is.read(data))){
                buffer.append(new String(data, 0, readLength));
            }
			is.close();
			buffer.toString();
			
			// Clear the user's answered questions when requested
			if (needsUpgrade) {
				// The flag is cleared before the database work, so a failure in the deletion is
				// not retried on the next answer.
				needsUpgrade = false;
				database.openDatabase();
				database.deleteUserNonRepeatQuestions(userTag);
				database.close();
			}
			
			if (upgradeShown) {
				// openUpgradeUrl makes its own blocking request and may start a VIEW intent, so it
				// runs only after this answer's record has been posted.
				upgradeShown = false;
				openUpgradeUrl();
			}
            
		} catch (ClientProtocolException e) {
		    // Http protocol errors
		    Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
		    // could not get a HTTP response
		    Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
		    // couldn't establish connection or read the response properly.
		    Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}

	}
	
	/**
	 * Returns true when queId matches, ignoring case, the id of one of the first answeredCount
	 * entries of questions; entries added after that point are not compared, and with
	 * answeredCount 0 the result is always false.
	 */
	private boolean hasAnswered(String queId) {
		
		boolean completed = false;
		for (int i = 0; i < answeredCount; i++) {
			String id = ((Question)questions.get(i)).questionId;
			if (queId.equalsIgnoreCase(id)) {
				completed = true;
				break;
			}
		}
		
		return completed;
	}
	
	/**
	 * Maps an option letter to a choice field, A to choice2 through D to choice5, because choice1
	 * holds the question text; the letter goes into the button tag so checkAnswer can compare it
	 * with correctAnswer. Any other letter leaves the button unchanged.
	 */
	private void setOptionLabel(String option, Button button) {
		
		String content;
		String tag;
		
		if (option.equalsIgnoreCase("A")) {
			content = currentQuestion.choice2;
			tag = "A";
			button.setText(content);
			button.setTag(tag);
		} else if (option.equalsIgnoreCase("B")) {
			content = currentQuestion.choice3;
			tag = "B";
			button.setText(content);
			button.setTag(tag);
		} else if (option.equalsIgnoreCase("C")) {
			content = currentQuestion.choice4;
			tag = "C";
			button.setText(content);
			button.setTag(tag);
		} else if (option.equalsIgnoreCase("D")) {
			content = currentQuestion.choice5;
			tag = "D";
			button.setText(content);
			button.setTag(tag);
		}
		
	}
	
	/**
	 * Displays questions.get(index) on the question button and the four answer buttons in a new
	 * random order, and sets currentQuestion, which setOptionLabel reads.
	 */
	private void showQuestion(int index) {
		
		// Set a random position for choices
		List<String> list = Arrays.asList(optionLetters);
		// Arrays.asList is backed by optionLetters, so this shuffle reorders the array itself and
		// each call starts from the previous call's order.
		Collections.shuffle(list);
		
		// Show the question and choices for the current question
		currentQuestion = (Question)questions.get(index);
		questionButton.setText(currentQuestion.choice1);
		// Example: after a shuffle to C, A, D, B, optionA shows choice4 tagged C and optionB shows
		// choice2 tagged A, so the correct letter still points to the same choice wherever it
		// lands.
		setOptionLabel(optionLetters[0], optionA);
		setOptionLabel(optionLetters[1], optionB);
		setOptionLabel(optionLetters[2], optionC);
		setOptionLabel(optionLetters[3], optionD);
		
	}

	/**
	 * Re-enables all four answer buttons; nextTurn, onStart and the request-code 9 path in
	 * onActivityResult call it whenever the timer panel is shown again.
	 */
	public final void enableAnswerButtons() {
		
		optionA.setClickable(true);
		optionB.setClickable(true);
		optionC.setClickable(true);
		optionD.setClickable(true);
		
	}
	
	public final void disableAnswerButtons() {
		
		optionA.setClickable(false);
		optionB.setClickable(false);
		optionC.setClickable(false);
		optionD.setClickable(false);
		
	}
	
	/**
	 * Restores the answer buttons' normal backgrounds after checkAnswer painted them right or
	 * wrong; settings.sixth equal to 1 picks the opaque style that onCreate also uses for the
	 * panels.
	 */
	private void updateBackgrounds() {
		
		// Set the question UI elements' backgrounds
		if (settings.sixth == 1){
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
	
	public final void playSound(int soundID, boolean loop) {

		// A player that is still playing is stopped, and the previous player is released before a
		// new one replaces it.
		if (timerPlayer != null) {
			if (timerPlayer.isPlaying()) {
				timerPlayer.stop();
			}
			timerPlayer.release();
			timerPlayer = null;
		}
		
		// MediaPlayer.create returns null when the resource cannot be prepared, so a missing or
		// bad sound just plays nothing.
		timerPlayer = MediaPlayer.create(BetBigTwoPlayerGameView.this, soundID);
		
		if (timerPlayer != null) {
			// Looping is used for the question timer sound, which then plays until stopTimerSound
			// or the next playSound call.
			timerPlayer.setLooping(loop);
			timerPlayer.start();
		}
		
	}
	
	/**
	 * Uses a separate player, so an effect can sound over the timer or answer sound; each call
	 * replaces the effectPlayer reference, and releaseEffectPlayer stops and releases whichever
	 * player it holds.
	 */
	public final void playEffectSound(int soundID) {

		effectPlayer = MediaPlayer.create(BetBigTwoPlayerGameView.this, soundID);
		
		if (effectPlayer != null) {
			effectPlayer.start();
		}
		
	}
	
	/**
	 * Returns the raw resource id for question_timer plus the counter, then advances the counter;
	 * getIdentifier gives 0 for a name that does not exist, which wraps the counter to 1. Example:
	 * with question_timer1 to question_timer3 present and timerCounter 4, the lookup fails,
	 * question_timer1 is returned and the counter ends at 2. If not even the first exists, 0 is
	 * returned.
	 */
	public final int nextTimerSound() {
			
		timerResId = resources.getIdentifier("question_timer" + timerCounter, "raw", getPackageName());
		if ( timerResId == 0) {
			timerCounter = 1;
			timerResId = resources.getIdentifier("question_timer" + timerCounter, "raw", getPackageName());
		}
		timerCounter++;
		
		return timerResId;
	}
	
	/**
	 * Same cycling lookup as nextTimerSound over bet_big_correct1, bet_big_correct2 and so on;
	 * checkAnswer plays it for a right answer.
	 */
	public final int nextCorrectSound() {
		
		correctResId = resources.getIdentifier("bet_big_correct" + correctCounter, "raw", getPackageName());
		if ( correctResId == 0) {
			correctCounter = 1;
			correctResId = resources.getIdentifier("bet_big_correct" + correctCounter, "raw", getPackageName());
		}
		correctCounter++;
		
		return correctResId;
	}
	
	/**
	 * Cycles through bet_big_incorrect1, bet_big_incorrect2 and so on the same way, wrapping to 1
	 * when the next number has no resource.
	 */
	public final int nextIncorrectSound() {
		
		String fieldName = "bet_big_incorrect" + incorrectCounter;
		incorrectResId = resources.getIdentifier(fieldName, "raw", getPackageName());
		if ( incorrectResId == 0) {
			incorrectCounter = 1;
			fieldName = "bet_big_incorrect" + incorrectCounter;
			incorrectResId = resources.getIdentifier(fieldName, "raw", getPackageName());
		}
		incorrectCounter++;
		
		return incorrectResId;
	}
	
	/**
	 * Cycles through the bet_big_button_bet sounds with the same wrap-around to 1.
	 */
	public final int nextBetSound() {
		
		betButtonResId = resources.getIdentifier("bet_big_button_bet" + betCounter, "raw", getPackageName());
		if ( betButtonResId == 0) {
			betCounter = 1;
			betButtonResId = resources.getIdentifier("bet_big_button_bet" + betCounter, "raw", getPackageName());
		}
		betCounter++;
		
		return betButtonResId;
	}
	
	/**
	 * Scores the current player's answer to questions.get(questionIndex), where answer is the
	 * tapped button's letter tag and button is that button. A right answer adds the stake and a
	 * wrong one subtracts it. Example: score1 50 with bet1Choice 2 gives bet1Amount 25, so score1
	 * ends at 75 if right or 25 if wrong. The answer is then stored for the current user and
	 * posted through storeHistory.
	 */
	public final void checkAnswer(String answer, Button button) {
        
        int index = questionIndex;
        currentQuestion = (Question)questions.get(index);
        String correctAns = currentQuestion.correctAnswer;

        // One random index from 0 to 12, drawn before the outcome is known and used for whichever
        // response array applies.
        int i = this.random.nextInt(13);

        // Letters are compared ignoring case, so a lower-case correctAnswer still matches the
        // upper-case A to D tags.
        if (correctAns.equalsIgnoreCase(answer)) {
        	
            // Correct
            button.setBackgroundResource(R.drawable.rightans);
            resultImage.setImageResource(R.drawable.right);
            resultText.setText(correctResponses[i]);
            if (turn == 1) {
            	score1 = score1 + bet1Amount;
            } else if (turn == 2) {
            	score2 = score2 + bet2Amount;
            }

            // Play a correct answer sound
            if (answerSoundOn == 1) {
            	int correctSoundID = nextCorrectSound();
            	playSound(correctSoundID, false);
            }
        } else {
            // Incorrect
            button.setBackgroundResource(R.drawable.wrongans);
            resultImage.setImageResource(R.drawable.wrong);
            resultText.setText(incorrectResponses[i]);
            // With settings.third equal to 1, a wrong answer also marks the button whose tag
            // equals the correct letter, using the tags showQuestion set for this question.
            if (settings.third == 1) {
                if (correctAns.equalsIgnoreCase(optionA.getTag().toString())) {
                    optionA.setBackgroundResource(R.drawable.rightans);
                } else if (correctAns.equalsIgnoreCase(optionB.getTag().toString())) {
                    optionB.setBackgroundResource(R.drawable.rightans);
                } else if (correctAns.equalsIgnoreCase(optionC.getTag().toString())) {
                    optionC.setBackgroundResource(R.drawable.rightans);
                } else if (correctAns.equalsIgnoreCase(optionD.getTag().toString())) {
                    optionD.setBackgroundResource(R.drawable.rightans);
                }
            }
            
            if (answerSoundOn == 1) {
    			playSound(nextIncorrectSound(), false);
            }
            
            if (turn == 1) {
            	score1 = score1 - bet1Amount;
            } else if (turn == 2) {
            	score2 = score2 - bet2Amount;
            }

        }
        
		// Each answer is written as a non-repeat record, which loadQuestions checks, and as a temp
		// record that is deleted before being inserted again; onCreate copies the temp records
		// back into the non-repeat records once the player has registered.
		database.openDatabase();
		if (turn == 1) {
			database.insertNonRepeatQuestion(user1,
					 						 currentQuestion.questionId,
					 						 button.getTag().toString(),
					 						 currentQuestion.correctAnswer, gameId);
            database.deleteTempNonRepeatQuestion(user1, currentQuestion.questionId);
            database.insertTempNonRepeatQuestion(user1, currentQuestion.questionId, button
                     .getTag().toString(), currentQuestion.correctAnswer, gameId);
            // storeHistory runs while the database is still open and blocks until its request
            // completes or fails.
            storeHistory(currentQuestion.questionId,
                    	 user1,
                    	 button.getTag().toString(),
                    	 currentQuestion.correctAnswer);
		} else if (turn == 2) {
			database.insertNonRepeatQuestion(user2,
					 						 currentQuestion.questionId,
					 						 button.getTag().toString(),
					 						 currentQuestion.correctAnswer, gameId);
            database.deleteTempNonRepeatQuestion(user2, currentQuestion.questionId);
            database.insertTempNonRepeatQuestion(user2, currentQuestion.questionId, button
                     .getTag().toString(), currentQuestion.correctAnswer, gameId);
            storeHistory(currentQuestion.questionId,
                    	 user2,
                    	 button.getTag().toString(),
                    	 currentQuestion.correctAnswer);
		}
		
		database.close();
        
	}
	
	/**
	 * Shows the current player's score and question number, labels the bet buttons with a quarter,
	 * a half, three quarters and all of that score, and derives the stake from the player's bet
	 * choice. Integer division rounds down: a score of 50 gives labels 12, 25, 37 and 50, and
	 * choice 3 sets a stake of 37. The chosen level's image is shown and its label gets
	 * 0xffe52426, the others 0xffffffff; a choice outside 1 to 4 changes neither stake nor
	 * highlight.
	 */
	private void updateScoreDisplay() {
		
		if (turn == 1) {
			// Both players share score1Button and the bet buttons; only turn decides whose values
			// they show.
			score1Button.setText(this.currencySymbol + score1);
	        // The total is the fixed text 10, matching the ten questions loadQuestions collects.
	        questionNumberButton.setText(questionIndex + 1 + "/" + "10");
	        
			betOption1.setText("" + this.currencySymbol + (score1/4));
			betOption2.setText("" + this.currencySymbol + (score1/2));
			// Multiplying before dividing keeps the result exact as far as integers allow: 50*3/4
			// is 37, whereas 50/4*3 would give 36.
			betOption3.setText("" + this.currencySymbol + (score1*3/4));
			betOption4.setText("" + this.currencySymbol + score1);

			switch (bet1Choice) {
			case 1:
				bet1Amount = score1/4;
				betImage1.setVisibility(View.VISIBLE);
				betImage2.setVisibility(View.INVISIBLE);
				betImage3.setVisibility(View.INVISIBLE);
				betImage4.setVisibility(View.INVISIBLE);
				betOption1.setTextColor(0xffe52426);
				betOption2.setTextColor(0xffffffff);
				betOption3.setTextColor(0xffffffff);
				betOption4.setTextColor(0xffffffff);
				break;
			case 2:
				bet1Amount = score1/2;
				betImage1.setVisibility(View.INVISIBLE);
				betImage2.setVisibility(View.VISIBLE);
				betImage3.setVisibility(View.INVISIBLE);
				betImage4.setVisibility(View.INVISIBLE);
				betOption1.setTextColor(0xffffffff);
				betOption2.setTextColor(0xffe52426);
				betOption3.setTextColor(0xffffffff);
				betOption4.setTextColor(0xffffffff);
				break;
			case 3:
				bet1Amount = score1*3/4;
				betImage1.setVisibility(View.INVISIBLE);
				betImage2.setVisibility(View.INVISIBLE);
				betImage3.setVisibility(View.VISIBLE);
				betImage4.setVisibility(View.INVISIBLE);
				betOption1.setTextColor(0xffffffff);
				betOption2.setTextColor(0xffffffff);
				betOption3.setTextColor(0xffe52426);
				betOption4.setTextColor(0xffffffff);
				break;
			case 4:
				bet1Amount = score1;
				betImage1.setVisibility(View.INVISIBLE);
				betImage2.setVisibility(View.INVISIBLE);
				betImage3.setVisibility(View.INVISIBLE);
				betImage4.setVisibility(View.VISIBLE);
				betOption1.setTextColor(0xffffffff);
				betOption2.setTextColor(0xffffffff);
				betOption3.setTextColor(0xffffffff);
				betOption4.setTextColor(0xffe52426);
				break;
			default:
				break;
			}
		} else if (turn == 2) {
			score1Button.setText(this.currencySymbol + score2);
	        questionNumberButton.setText(questionIndex + 1 + "/" + "10");
	        
			betOption1.setText("" + this.currencySymbol + (score2/4));
			betOption2.setText("" + this.currencySymbol + (score2/2));
			betOption3.setText("" + this.currencySymbol + (score2*3/4));
			betOption4.setText("" + this.currencySymbol + score2);

			switch (bet2Choice) {
			case 1:
				bet2Amount = score2/4;
				betImage1.setVisibility(View.VISIBLE);
				betImage2.setVisibility(View.INVISIBLE);
				betImage3.setVisibility(View.INVISIBLE);
				betImage4.setVisibility(View.INVISIBLE);
				betOption1.setTextColor(0xffe52426);
				betOption2.setTextColor(0xffffffff);
				betOption3.setTextColor(0xffffffff);
				betOption4.setTextColor(0xffffffff);
				break;
			case 2:
				bet2Amount = score2/2;
				betImage1.setVisibility(View.INVISIBLE);
				betImage2.setVisibility(View.VISIBLE);
				betImage3.setVisibility(View.INVISIBLE);
				betImage4.setVisibility(View.INVISIBLE);
				betOption1.setTextColor(0xffffffff);
				betOption2.setTextColor(0xffe52426);
				betOption3.setTextColor(0xffffffff);
				betOption4.setTextColor(0xffffffff);
				break;
			case 3:
				bet2Amount = score2*3/4;
				betImage1.setVisibility(View.INVISIBLE);
				betImage2.setVisibility(View.INVISIBLE);
				betImage3.setVisibility(View.VISIBLE);
				betImage4.setVisibility(View.INVISIBLE);
				betOption1.setTextColor(0xffffffff);
				betOption2.setTextColor(0xffffffff);
				betOption3.setTextColor(0xffe52426);
				betOption4.setTextColor(0xffffffff);
				break;
			case 4:
				bet2Amount = score2;
				betImage1.setVisibility(View.INVISIBLE);
				betImage2.setVisibility(View.INVISIBLE);
				betImage3.setVisibility(View.INVISIBLE);
				betImage4.setVisibility(View.VISIBLE);
				betOption1.setTextColor(0xffffffff);
				betOption2.setTextColor(0xffffffff);
				betOption3.setTextColor(0xffffffff);
				betOption4.setTextColor(0xffe52426);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Fills questions with ten entries through repeated passes over the full list. The first pass
	 * takes only questions user1 has no non-repeat record for; if it ends short,
	 * questionsRepeating is set and answeredCount stores how many were found, and later passes
	 * also take answered questions that are not among those first picks. Example: with 4
	 * unanswered questions, pass one adds those 4, answeredCount becomes 4, and pass two adds the
	 * first 6 others in list order.
	 */
	private void loadQuestions() {
		
		// The loop ends only when a pass leaves questions with ten entries.
		while (true) {
			
			database.openDatabase();
			questionList = database.loadQuestions(this, getResources().getString(R.string.strAppType));
			database.close();
			
			// userStatus1 must not be null here; this ordering step runs on the first pass only,
			// because the status is set to existing below and stays so for the rest of the
			// activity.
			if (userStatus1.equalsIgnoreCase("new")) {
				
				database.openDatabase();
				boolean starts = database.isStartAgain();
				database.close();
				
				// A set start-again flag is toggled and the list order from database.loadQuestions
				// is kept for this game; otherwise the list is shuffled. Existing users always get
				// the list in the order database.loadQuestions returns it.
				if (starts == true) {
					
					database.openDatabase();
					database.toggleStartAgain();
					database.close();
					
				} else if (starts == false) {
				
					Collections.shuffle(questionList);
					
				}
				
				userStatus1 = "existing";				
			}
			
			for (int i = 0; i != questionList.size(); i++) {
				
				currentQuestion = (Question)questionList.get(i);
				String questionId = currentQuestion.questionId;
				
				database.openDatabase();
				// Only user1's non-repeat records are consulted; user2's records play no part in
				// the selection.
				boolean nonRepeat = database.hasNonRepeatQuestion(user1,
								    							  questionId);
				database.close();
				
				// Load questions that user hasn't answered yet
				if (nonRepeat == false) {

					if (questionsRepeating == false) {
						questions.add(currentQuestion);
					} else if (questionsRepeating == true) {
						if (hasAnswered(questionId) == false) {
							questions.add(currentQuestion);
						}
					}

				} else if (nonRepeat == true) {

					// Once repeating, answered questions are used again if not picked already
					if (questionsRepeating == true) {
						if (hasAnswered(questionId) == false) {
							questions.add(currentQuestion);
						}
					}

				} 
				
				// When ten questions are found, exit the loop
				if (questions.size() == 10) {
					break;
				}

			}
			
			if (questions.size() == 10) {
				break;
			} else {
				// A short pass switches to repeating mode and fixes the current picks as the ones
				// hasAnswered will skip; questions is not cleared, so the next pass appends to it.
				questionsRepeating = true;
		        answeredCount = questions.size();
			}
			
		}
		
	}
	
	/**
	 * Reached once repeating starts for user1: it clears user1's non-repeat records so every
	 * question counts as unanswered again, adds one to the completion count, and when getReg
	 * returns no sets the register_status preference that onCreate later uses to restore records
	 * from the temp table. The dialog listeners receive the question count and the registration
	 * values read here.
	 */
	private void showUpgradePrompt() {
		
		database.openDatabase();
        int questionCount = database.getQuestionCount();
		database.deleteUserNonRepeatQuestions(user1);
        int completeCount = database.getCompleteQuestionCount(user1);
        database.updateCompleteQuestionCount(user1, completeCount + 1);
        final String userName = database.getRegistrationStatus();
        String registration = database.getReg();
        if (registration.equalsIgnoreCase("no")) {
        	prefs.edit().putBoolean("register_status", true).commit();
        }
        database.close();
        
        new AlertDialog.Builder(this)
        	.setMessage("You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of " + questionCount + " questions?")
        	.setPositiveButton("Yes", new UpgradeAcceptedListener(this, questionCount, userName))
        	.setNegativeButton("No", new UpgradeDeclinedListener(this, questionCount, registration, userName))
        	.create()
        	.show();
        
	}
	
	/**
	 * Asks androidreturnurl.php for the upgrade address, sending the product id, app type and
	 * param_type upgrade, and opens the returned body as a URI with a VIEW intent. Only a positive
	 * declared content length opens it; a zero or undeclared (-1) length posts
	 * ConnectionErrorRunnable through handler instead, even if a body was read. Request failures
	 * are only logged.
	 */
	private void openUpgradeUrl() {
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(getResources().getString(R.string.server_path) + "/androidreturnurl.php");
		StringBuffer buffer = new StringBuffer();
		
		try {
			List<NameValuePair> nameValuePairs =
				new ArrayList<NameValuePair>(1);
			
			String appType = getResources().getString(R.string.strAppType);
			
			String productId;
			if (appType.equals("Paid")) {
				productId = getResources().getString(R.string.product_id_paid);
			} else {
				productId = getResources().getString(R.string.product_id_lite);
			}
			
			nameValuePairs.add(new BasicNameValuePair("productid", productId));
			
			nameValuePairs.add(new BasicNameValuePair("apptype", appType));
			nameValuePairs.add(new BasicNameValuePair("param_type", "upgrade"));
			
			httpclient.getParams().setParameter("http.connection.timeout", Integer.valueOf(20000));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			
			InputStream is = response.getEntity().getContent();
			long length = response.getEntity().getContentLength();
			int contentLength = (int) length;
			if (contentLength < 0){
				Log.e("Long Data","The HTTP response is too long.");
			}
			byte[] data = new byte[256];
			int readLength;
			while (-1 != (readLength = is.read(data))){
				buffer.append(new String(data, 0, readLength));
			}
			is.close();
			
			if (contentLength > 0) {
				Uri uri = Uri.parse(buffer.toString());
				startActivity(new Intent("android.intent.action.VIEW", uri));
			} else {
				handler.post(new ConnectionErrorRunnable(this));
			}
			
		} catch (ClientProtocolException e) {
			// Http protocol errors
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			// could not get a HTTP response
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			// couldn't establish connection or read the response properly.
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
		
	}
	
	/**
	 * Switches players and shows the next question: moving to turn 2 reshows the same question for
	 * user2, and moving back to turn 1 advances questionIndex unless it is already the last.
	 * Example: at questionIndex 3 with turn 2, the call sets turn 1 and shows question index 4,
	 * labelled 5/10, for user1. Unless the upgrade prompt is due, it then opens the timer panel,
	 * re-enables the answers, starts the looping timer sound and a new TimeoutCountDownTimer.
	 */
	public final void nextTurn() {
		
		if (turn == 1) {
			turn = 2;
		} else if (turn == 2) {
			turn = 1;
		}

		// At the last index with turn 1 nothing is reshown, so the panel below reopens on the
		// question already displayed.
		if (turn == 1 && questionIndex != questions.size() - 1) {
			questionIndex++;
			showQuestion(questionIndex);
			updateBackgrounds();
			updateScoreDisplay();
		} else if (turn == 2){
			showQuestion(questionIndex);
			updateBackgrounds();
			updateScoreDisplay();
		}
		
		// Show UI elements for the next question
        if (questionsRepeating == true && answeredCount == questionIndex && turn == 1) {
        	// User has completed all of the questions once and will now start doing repeats
        	showUpgradePrompt();
        } else {
		// Same sequence as the request-code 9 path in onActivityResult and as onStart: question
		// panel hidden, timer panel slid in, answers enabled, timer sound and a new countdown
		// started.
		questionPanel.setVisibility(View.GONE);
		timerPanel.setVisibility(View.VISIBLE);
        animatedLayout.setVisibility(View.VISIBLE);
		animatedLayout.setLayoutAnimation(layoutAnimation);
    	timerPanel.startAnimation(slideInAnimation);
        
        // Enable answer buttons
        enableAnswerButtons();
        
		// Play the question timer sound
        if (questionSoundOn == 1) {
        	int questionSoundID = nextTimerSound();
        	playSound(questionSoundID, true);
        }
        
        // Start the timer
	      timer = new TimeoutCountDownTimer(this);
	      timer.start();
	      
	      analytics.trackPageView("/Android/Question");
	      
        }
		
	}
	
	/**
	 * Ends the current player's turn. After turn 1 a dialog hands over to player 2; after turn 2
	 * it shows both scores and hands back to player 1, or at the last question starts
	 * TwoPlayerGameResult with request code 1, which onActivityResult handles. Scores travel to
	 * that screen as strings.
	 */
	public final void finishTurn() {
		
		// If it's player1's turn
		if (turn == 1) {
			
			new AlertDialog.Builder(this)
				.setTitle("Player/Team 1 has finished.")
				.setMessage("[ Player/Team 2 Continue ]")
				.setPositiveButton("Ok", new ContinueClickListener(this))
				.create()
				.show();
			
			// If it's player2's turn
		} else if (turn == 2) {

            // Tested only on turn 2, because player 2 answers each question last; the result
            // screen therefore follows player 2's answer to the final question.
            if(questionIndex != questions.size()-1) {
                
                new AlertDialog.Builder(this)
                .setTitle("Player/Team 1: " + currencySymbol + score1 + "\nPlayer/Team 2: " + currencySymbol + score2)
                .setMessage("Player/Team 1 Continue")
                .setPositiveButton("Ok", new ContinueOrResultListener(this))
                .create()
                .show();
				
			} else {
				
		      Intent i = new Intent(BetBigTwoPlayerGameView.this,
		                            TwoPlayerGameResult.class);
		      i.putExtra("gameid", gameId);
		      i.putExtra("user1", user1);
		      i.putExtra("user2", user2);
		      i.putExtra("score1", "" + score1);
		      i.putExtra("score2", "" + score2);
		      i.putExtra("title", "" + title);
		      startActivityForResult(i, 1);
		      
			}
		}
	}
	
	/**
	 * Turns looping off before stopping, then releases and clears the shared player so playSound
	 * starts fresh; with a null player there is nothing to stop.
	 */
	public final void stopTimerSound() {
		
		if (timerPlayer != null) {
			if (timerPlayer.isLooping()) {
				timerPlayer.setLooping(false);
			}
			if (timerPlayer.isPlaying()) {
				timerPlayer.stop();
			}
			timerPlayer.release();
			timerPlayer = null;
		}
		
	}
	
	/**
	 * Frees the effect player if one is held; a second call finds null and does nothing.
	 */
	public final void releaseEffectPlayer() {
		
		if (effectPlayer != null) {
			if (effectPlayer.isPlaying()) {
				effectPlayer.stop();
			}
			effectPlayer.release();
			effectPlayer = null;
		}
		
	}
	
	/**
	 * Handles a menu choice: the timer and its sound stop first whatever the choice, so timer must
	 * already exist. Choice 1 ends the turn through finishTurn, choice 2 asks whether to flag the
	 * question, and any other value only leaves the timer stopped.
	 */
	public final void handleMenuOption(int which) {
		
		// Stop the timer and its sound
	    timer.cancel();
	    stopTimerSound();
		
        // The participant chose an option from the menu
        switch (which) {
          case 1:
              
            // Finish the current turn
            finishTurn();
            
            break;

          case 2:
              
            // Flag a question
            new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("Flag this question as potentially inaccurate? We'll investigate!")
                .setPositiveButton("OK", new FlagQuestionListener(this))
                .setNegativeButton("Cancel", new CancelRoundListener(this))
                .create()
                .show();

            break;
        }
        
    }
	
	/**
	 * Request code 1 is the result screen started by finishTurn: on RESULT_OK its Home extra
	 * decides what this activity returns, Yes and play again passed on as is and anything else as
	 * No, and the activity finishes in all three cases; any other result code leaves the game
	 * open. Request code 9 rebuilds the running question's screen like nextTurn, without changing
	 * turn or question.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
	    
	    super.onActivityResult(requestCode, resultCode, intent);

	    switch (requestCode) {
	    
	      case 1:
	        String backtomenu;
	        if (resultCode == RESULT_OK) {
	          timer.cancel();
	          // The result intent must carry a Home extra, since equalsIgnoreCase is called on it
	          // directly.
	          backtomenu = intent.getStringExtra("Home");
	          
	          if (backtomenu.equalsIgnoreCase("Yes")) {
	            Intent k = new Intent();
	            k.putExtra("Home", "Yes");
	            // -1 is the value of RESULT_OK, so all three branches report success and differ
	            // only in the Home extra.
	            setResult(-1, k);
	            finish();
	          } else {
	              if (backtomenu.equalsIgnoreCase("play again")) {
	            	  stopTimerSound();
	            	  Intent k = new Intent();
	            	  k.putExtra("Home", "play again");
	            	  setResult(-1, k);
	            	  finish();
		              } else {
		                  timer.cancel();
		                  Intent k = new Intent();
		                  k.putExtra("Home", "No");
		                  setResult(RESULT_OK, k);
		                  finish();
		            }
	          }
	          
	        }
	        break;
	        
			case 9:

		        // Show UI elements on resuming
				questionPanel.setVisibility(View.GONE);
				timerPanel.setVisibility(View.VISIBLE);
		        animatedLayout.setVisibility(View.VISIBLE);
				animatedLayout.setLayoutAnimation(layoutAnimation);
		    	timerPanel.startAnimation(slideInAnimation);
				
		        // Enable answer buttons
		        enableAnswerButtons();
				
				// Play sound on resuming
		        if (questionSoundOn == 1) {
		        	int questionSoundID = nextTimerSound();
		        	playSound(questionSoundID, true);
		        }
		        
		        // Start the timer, in place of any one onStart has just started
			      timer.cancel();
			      timer = new TimeoutCountDownTimer(this);
			      timer.start();
			      
			      analytics.trackPageView("/Android/Question");
			      
	    }

	}

	/**
	 * Builds the whole game before the first question appears: resources, analytics, currency
	 * symbol, views, help text and animations, then settings and starting scores, the
	 * post-registration record restore, question loading, and finally colours, listeners and the
	 * background image. Intent extras user1, user2, gameid, title, user_status1 and user_status2
	 * are read when present; user_status1 must be set, since loadQuestions calls equalsIgnoreCase
	 * on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
			
	    analytics = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();

	    resources = getResources();
		httpClient = new DefaultHttpClient();
		String serverPath = String.valueOf(resources
				.getString(R.string.server_path));
		String insertPath = serverPath + "/insert_gotrivia.php";
		httpPost = new HttpPost(insertPath);
		responseBuffer = new StringBuffer();
		
		// The tracking session started here is stopped in onDestroy, and the first page view is
		// recorded at once.
		analytics.start("UA-XXXXXXXX-X", 10, this);
		analytics.trackPageView("/Android/Question");
		
		// Obtain the currency symbol for the current locale
		// A locale with no country has no currency, and the "$" then stays.
		currencySymbol = "$";
		try {
			Currency currency = Currency.getInstance(resources.getConfiguration().locale);
			if (currency != null)
				currencySymbol = currency.getSymbol();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// Initialize the option letters
		optionLetters = new String[4];
		optionLetters[0] = "A";
		optionLetters[1] = "B";
		optionLetters[2] = "C";
		optionLetters[3] = "D";

	    setContentView(R.layout.betbigoneplayergameview);
	    this.random = new Random();
		correctResponses = this.resources.getTextArray(R.array.CorrectResponses);
	    incorrectResponses = this.resources.getTextArray(R.array.IncorrectResponses);

	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
	      this.user1 = bundle.getString("user1");
	      this.user2 = bundle.getString("user2");
	      this.gameId = bundle.getString("gameid");
	      this.title = bundle.getString("title");
	      this.userStatus1 = bundle.getString("user_status1");
	      this.userStatus2 = bundle.getString("user_status2");
	    }
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    database = new TriviaDatabase(this);
		settings = new GameSettings();
		questionList = new ArrayList();
		questions = new ArrayList();

	    rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
	    questionPanel = (LinearLayout) findViewById(R.id.LinearLayout03);
	    timerPanel = (LinearLayout) findViewById(R.id.LinearLayout06);
	    questionPanel.setVisibility(View.GONE);
	    player1Label = (TextView) findViewById(R.id.TextView01);
	    resultText = (TextView) findViewById(R.id.TextView02);
	    resultImage = (ImageView) findViewById(R.id.ImageView01);
	    betImage1 = (ImageView) findViewById(R.id.ImageView02);
	    betImage2 = (ImageView) findViewById(R.id.ImageView03);
	    betImage3 = (ImageView) findViewById(R.id.ImageView04);
	    betImage4 = (ImageView) findViewById(R.id.ImageView05);
	    questionButton = (Button) findViewById(R.id.Button01);
	    optionA = (Button) findViewById(R.id.Button02);
	    optionB = (Button) findViewById(R.id.Button03);
	    optionC = (Button) findViewById(R.id.Button04);
	    optionD = (Button) findViewById(R.id.Button05);
	    button6 = (Button) findViewById(R.id.Button06);
	    score1Button = (Button) findViewById(R.id.Button07);
	    questionNumberButton = (Button) findViewById(R.id.Button08);
	    this.button9 = (Button) findViewById(R.id.Button09);
	    backButton1 = (Button) findViewById(R.id.Button10);
	    backButton2 = (Button) findViewById(R.id.Button11);
	    betOption1 = (Button) findViewById(R.id.Button12);
	    betOption2 = (Button) findViewById(R.id.Button13);
	    betOption3 = (Button) findViewById(R.id.Button14);
	    betOption4 = (Button) findViewById(R.id.Button15);
	    gameView = (LinearLayout) findViewById(R.id.gameview);
	    helpView = (LinearLayout) findViewById(R.id.gamehelp);
	    helpPanel = (LinearLayout) findViewById(R.id.gamehelp1);
	    helpButton = (Button) findViewById(R.id.gamehelpbutton);
	    gameText1 = (TextView) findViewById(R.id.gametext1);
	    gameText3 = (TextView) findViewById(R.id.gametext3);
	    PackageInfo packageInfo = null;
	    try {
	        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e1) {
	        e1.printStackTrace();
	    }
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // Append information to help text
	    String appType = this.resources.getString(R.string.strAppType);
	    String text1 = this.resources.getString(R.string.help_text);
	    String text2 = String.format(resources.getString(R.string.display_version_on_help), packageInfo.versionName, appType);
	    // The dbversion preference read here is also sent with every storeHistory record; when
	    // unset it is the empty string.
	    dbVersion = prefs.getString("dbversion", "");
	    String text3 = resources.getString(R.string.SpecialThanks);
	    // Help text joins the base help, the version line filled with versionName and the app
	    // type, the database version and the thanks text, separated by blank lines.
	    StringBuilder strBuilder = new StringBuilder(text1);
	    strBuilder.append("\n\n");
	    strBuilder.append(text2);
	    strBuilder.append("\nDB Version:");
	    strBuilder.append(dbVersion);
	    strBuilder.append("\n\n");
	    strBuilder.append(text3);
	    text1 = strBuilder.toString();
	    gameText3.setText(text1);

    	// Slide-in from the left over 500 ms, applied to the timer panel whenever a question
    	// starts.
    	slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        slideInAnimation.setDuration(500);
        animatedLayout = (LinearLayout) findViewById(R.id.LinearLayout04);
        animationListener = new TwoPlayerAnimationListener3(this);

    	slideSet = new AnimationSet(true);
        // Moves each child from one parent height below its place (Y delta 1 relative to the
        // parent) up to its place with no X movement over 500 ms; TwoPlayerAnimationListener3
        // receives its events.
        slideAnimation = new TranslateAnimation(
        		Animation.RELATIVE_TO_PARENT,
        		0,
        		Animation.RELATIVE_TO_PARENT,
        		0,
        		Animation.RELATIVE_TO_PARENT,
        		1,
        		Animation.RELATIVE_TO_PARENT,
        		0
        		);
        slideAnimation.setDuration(500);
        slideAnimation.setAnimationListener(animationListener);
        slideSet.addAnimation(slideAnimation);
        // A delay of 0 makes every child of animatedLayout animate at the same time rather than
        // one after another.
        layoutAnimation = new LayoutAnimationController(slideSet, 0);

	    database.openDatabase();
		settings = database.getSettings();
        // settings.second switches the question timer sound and settings.first the answer sounds;
        // 1 means on.
        questionSoundOn = settings.second;
        answerSoundOn = settings.first;
        
        // The starting score depends on the registration flag
        if (database.getReg().equalsIgnoreCase("yes")) {
        	score1 = 100;
        	score2 = 100;
        } else {
        	score1 = 50;
        	score2 = 50;
        }
        database.close();
	    
	    questionsRepeating = false;
	    answeredCount = 0;
	    database.openDatabase();
		String registration = database.getReg();
		// After a player registers, the non-repeat records of both users are replaced by their
		// temp copies and the flag is cleared. If any step throws, the exception is printed and
		// the flag stays true, so the restore is tried again in the next game.
		if (prefs.getBoolean("register_status", false) == true) {
			if (registration.equalsIgnoreCase("yes")) {
				try {
			        database.deleteNonRepeatQuestionsOfUser(user1);
			        database.deleteNonRepeatQuestionsOfUser(user2);
			        database.copyTempNonRepeatQuestions(user1);
			        database.copyTempNonRepeatQuestions(user2);
			        prefs.edit().putBoolean("register_status", false).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        database.close();
        
        	// Load the questions for this game
            loadQuestions();
            
    	    // Show first question
    	    showQuestion(questionIndex);
    	    // updateScoreDisplay runs again further down, after the bet button colours are reset,
    	    // so the final highlight matches bet1Choice.
    	    updateScoreDisplay();
    	    updateBackgrounds();
    	    
	    	// settings.fifth equal to 1 switches the main text to black, otherwise white; the
	    	// score and question-number buttons stay white either way.
	    	if (settings.fifth == 1) {
	    		player1Label.setTextColor(Color.BLACK);
	    		resultText.setTextColor(Color.BLACK);
	    		questionButton.setTextColor(Color.BLACK);
	    		optionA.setTextColor(Color.BLACK);
	    		optionB.setTextColor(Color.BLACK);
	    		optionC.setTextColor(Color.BLACK);
	    		optionD.setTextColor(Color.BLACK);
	    		backButton1.setTextColor(Color.BLACK);
	    		backButton2.setTextColor(Color.BLACK);
	    		gameText1.setTextColor(Color.BLACK);
	    		gameText3.setTextColor(Color.BLACK);
	    		
	    	} else {
	    		player1Label.setTextColor(Color.WHITE);
	    		resultText.setTextColor(Color.WHITE);
	    		questionButton.setTextColor(Color.WHITE);
	    		optionA.setTextColor(Color.WHITE);
	    		optionB.setTextColor(Color.WHITE);
	    		optionC.setTextColor(Color.WHITE);
	    		optionD.setTextColor(Color.WHITE);
	    		backButton1.setTextColor(Color.WHITE);
	    		backButton2.setTextColor(Color.WHITE);
	    		gameText1.setTextColor(Color.WHITE);
	    		gameText3.setTextColor(Color.WHITE);
	    	}
	    	
	    	// Set the game UI elements' backgrounds
	    	if (settings.sixth == 1) {
	    		questionPanel.setBackgroundResource(R.drawable.question_view_opaque);
	    		timerPanel.setBackgroundResource(R.drawable.question_view_timer_opaque);
	    		gameText1.setBackgroundResource(R.drawable.heading_opaque);
	    		helpPanel.setBackgroundResource(R.drawable.help_base_opaque);
	    	} else {
	    		questionPanel.setBackgroundResource(R.drawable.question_round);
	    		timerPanel.setBackgroundResource(R.drawable.question_view_timer);
	    		gameText1.setBackgroundResource(R.drawable.transparent_background);
	    		helpPanel.setBackgroundResource(R.drawable.help_base);
	    	}
	    	button6.setTextColor(Color.WHITE);
	    	score1Button.setTextColor(Color.WHITE);
	    	questionNumberButton.setTextColor(Color.WHITE);
	    	this.button9.setTextColor(Color.WHITE);
	    	// Starting highlight for stake level 1; the updateScoreDisplay call below reapplies it
	    	// from bet1Choice.
	    	betOption1.setTextColor(0xffe52426);
	    	betOption2.setTextColor(0xffffffff);
	    	betOption3.setTextColor(0xffffffff);
	    	betOption4.setTextColor(0xffffffff);
	        backButton1.setBackgroundResource(R.drawable.back);
	        backButton2.setBackgroundResource(R.drawable.back);
	        
	        updateScoreDisplay();
	        
	        // Set the listeners for UI elements
	        optionA.setOnClickListener(this.clickListener);
	        optionB.setOnClickListener(this.clickListener);
	        optionC.setOnClickListener(this.clickListener);
	        optionD.setOnClickListener(this.clickListener);
	        button6.setOnClickListener(this.clickListener);
	        this.button9.setOnClickListener(this.clickListener);
	        backButton1.setOnClickListener(this.clickListener);
	        backButton2.setOnClickListener(this.clickListener);
	        betOption1.setOnClickListener(this.clickListener);
	        betOption2.setOnClickListener(this.clickListener);
	        betOption3.setOnClickListener(this.clickListener);
	        betOption4.setOnClickListener(this.clickListener);
	        helpButton.setOnClickListener(this.clickListener);
	        
		    database.openDatabase();
		    // The same drawable instance becomes the background of both the root layout and the
		    // help view.
		    Bitmap map = database.getBackgroundImage();
	        BitmapDrawable backgroundImage = new BitmapDrawable(map);
		    database.close();
		    
	        rootLayout.setBackgroundDrawable(backgroundImage);
	        helpView.setBackgroundDrawable(backgroundImage);
	        
	        // Only betImage1 stays visible, matching the default bet1Choice of 1.
	        betImage2.setVisibility(View.INVISIBLE);
	        betImage3.setVisibility(View.INVISIBLE);
	        betImage4.setVisibility(View.INVISIBLE);

	}

	/**
	 * Ends the analytics session that onCreate started.
	 */
	@Override
	protected void onDestroy() {
		
	    super.onDestroy();
        analytics.stop();
		
	}

	/**
	 * The back key opens a quit dialog whose buttons go to ReturnHomeListener and
	 * EnableFlagClickListener; the method returns keyHandled for every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    if (keyCode == KeyEvent.KEYCODE_BACK) {

	        new AlertDialog.Builder(this)
	            .setMessage("Quit game and return to the main menu?")
	            .setPositiveButton("Yes", new ReturnHomeListener(this))
	            .setNegativeButton("No", new EnableFlagClickListener(this))
	            .create()
	            .show();

	    }
	    return keyHandled;
	    
	}

	@Override
	protected void onStart() {
		
	    super.onStart();
		        // This shows the upgrade prompt when repeating began with no unanswered questions
		        // at all. Resetting the flag afterwards keeps it from showing again on every
		        // onStart. A return to an answered question (its timer panel hidden) leaves the
		        // screen as it was.
		        if (questionsRepeating == true && answeredCount == 0) {
		        	// User has completed all of the questions once and will now start doing repeats
		        	showUpgradePrompt();
		        	questionsRepeating = false;
		        } else if (timerPanel.getVisibility() == View.VISIBLE) {
		        questionPanel.setVisibility(View.GONE);
		        timerPanel.setVisibility(View.VISIBLE);
		        animatedLayout.setVisibility(View.VISIBLE);
				animatedLayout.setLayoutAnimation(layoutAnimation);
		    	timerPanel.startAnimation(slideInAnimation);
		        
		        // Enable answer buttons 
		        enableAnswerButtons();
		        
		        // Start the timer
			    if (timer != null) {
			    	// A countdown left from before the stop is cancelled so only one runs.
			    	timer.cancel();
			    }
			    timer = new TimeoutCountDownTimer(this);
			    timer.start();
				
		        // Play the question sound after a delay 
			    if (questionSoundOn == 1) {
			    	// The question sound is started through RefreshViewTask after sound_delay
			    	// milliseconds; that string resource must parse as a long.
			    	Handler localHandler = new Handler();
			    	RefreshViewTask localRefreshViewTask = new RefreshViewTask(this);
			    	long soundDelay = Long.parseLong(resources.getString(R.string.sound_delay));
					localHandler.postDelayed(localRefreshViewTask, soundDelay);
			    }
		        }
	    // Records a Game_Start event with the game title on every start, including each return
	    // from another screen.
	    analytics.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", title, 2);
	    
	}

	/**
	 * Stops the timer sound whenever the activity leaves the screen, and writes 0 to the
	 * window_animation_scale setting in Settings.System, which applies to the whole device.
	 */
	@Override
	protected void onStop() {
		
	    super.onStop();
	    stopTimerSound();
        Settings.System.putString(getBaseContext().getContentResolver(), "window_animation_scale", "0");
        
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * onCreate attaches it; it receives the activity before construction has finished.
	 */
	private View.OnClickListener clickListener = new GameButtonClickListener2(this);
	
	private StringBuffer responseBuffer;

}
