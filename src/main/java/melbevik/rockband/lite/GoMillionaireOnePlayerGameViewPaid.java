/*
 * Runs a single-player game of twelve multiple-choice questions with a prize ladder, a countdown
 * timer, lifelines and sounds. onCreate reads the launch extras and stored settings, styles the
 * views and calls loadQuestions, which picks questions the user has not yet answered, grouped by
 * difficulty level, and tops up any shortfall through loadReserveQuestions with other questions
 * whatever their history. checkAnswer and handleTimeOut score the current question and record it
 * in TriviaDatabase. onActivityResult then advances questionIndex on request 9, or opens
 * OnePlayerGameResult once canContinue is 0. The state these methods share is questionIndex,
 * currentQuestion, canContinue, score and a single MediaPlayer.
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
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * An Activity that keeps the whole game's state in its own fields; the click, animation and dialog
 * listeners and the QuestionTimer it creates each receive this instance.
 */
public class GoMillionaireOnePlayerGameViewPaid extends Activity {
	
	/**
	 * httpClient, httpPost and responseBuffer are created in onCreate; the post target joins the
	 * server_path string resource with insert_gotrivia.php.
	 */
	HttpClient httpClient;
	HttpPost httpPost;
	private StringBuffer responseBuffer;
	/**
	 * Package-visible and never assigned in this class; onKeyDown returns its value for every key.
	 */
	boolean keyHandled;
	/**
	 * Prefix for every score shown on scoreButton, taken from the currency of the device locale in
	 * onCreate.
	 */
	private String currencySymbol;
	GoogleAnalyticsTracker analytics;
	Resources resources;
	private Runtime runtime;
	/**
	 * Fixed game length: the progress text shows questionIndex+1 out of this, and
	 * loadReserveQuestions fills the list up to this size.
	 */
	private static final int QUESTIONS_TO_DISPLAY = 12;
	/**
	 * Holds the letters A to D; showQuestion shuffles this array in place, so each question deals
	 * its four choices to the buttons in a new order.
	 */
	private String[] answerLetters;
	/**
	 * Prize ladder indexed by questionIndex; a correct answer on question n sets score to entry
	 * n-1 rather than adding to it.
	 */
	private int[] prizeAmounts;
	/**
	 * Set by loadQuestions when fewer than twelve unanswered questions exist, so the list ends
	 * with reserve questions; onStart and onActivityResult check it before showing the all-used
	 * dialog.
	 */
	private boolean shortOfQuestions;
	private String userStatus;
	/**
	 * Count of unanswered questions at the front of questions when shortOfQuestions is set;
	 * reaching this index triggers showAllUsedDialog, and 0 means there were none.
	 */
	int availableQuestions;
	
	
	private int level1Count = 0;
	private int level2Count = 0;
	private int level3Count = 0;
	private int level4Count = 0;
	private int level5Count = 0;
	private int level6Count = 0;
	
	String gameId;
	String user;
	int score;
	/**
	 * Zero-based position of the current question in questions; it indexes prizeAmounts and
	 * selects the flag in clearQuestionFlag.
	 */
	int questionIndex=0;
	
	// Per-question flags, cleared by clearQuestionFlag()
	boolean question1Unused = true; 
	boolean question2Unused = true;
	boolean question3Unused = true;
	boolean question4Unused = true;
	boolean question5Unused = true;
	boolean question6Unused = true;
	boolean question7Unused = true;
	boolean question8Unused = true;
	boolean question9Unused = true;
	boolean question10Unused = true;
	boolean question11Unused = true;
	boolean question12Unused = true;
	
	private Button gameHelpButton;
	LinearLayout gameHelp;
	LinearLayout gameView;
	/**
	 * Copy of settings.second; 1 turns on the looping timer sound when a question opens.
	 */
	int timerSoundEnabled;
	QuestionTimer countDownTimer;
	/**
	 * 1 while the game may go on; set to 0 on a wrong answer, on a time-out, or when the last
	 * question is opened, after which request 9 opens the result screen.
	 */
	int canContinue = 1;
	private Random random;
	private int helpCount=0;
	private AnimationSet animationSet;
	private Animation translateAnimation;
	private GameAnimationListener animationListener;
	private CharSequence[] correctResponses;
	private CharSequence[] incorrectResponses;
	private TextView responseText;
	/**
	 * Next suffix tried for the question_timer raw resources; nextTimerSoundId wraps it back to 1
	 * when no resource has that suffix. The correct and incorrect indexes below rotate the same
	 * way.
	 */
	private int timerSoundIndex = 1;
	private int timerSoundId;
	private int correctSoundId;
	private int correctSoundIndex = 1;
	private int incorrectSoundId;
	private int incorrectSoundIndex = 1;
	/**
	 * Copy of settings.first; 1 allows the correct, incorrect and time-out sounds.
	 */
	private int soundsEnabled;
	/**
	 * The one player in use; playSound and stopSound release it before it is replaced or dropped,
	 * so at most one sound plays at a time.
	 */
	private MediaPlayer mediaPlayer;
	Button fiftyFiftyButton;
	private Button backButtonLeft;
	private Button backButtonRight;
	Button answerButtonD;
	Button answerButtonC;
	Button answerButtonB;
	Button answerButtonA;
	private Button questionButton;
	private TextView headingText;
	private TextView infoText;
	private LinearLayout gameHelpPanel;
	
	private Button prizeButton6;
	Button lifeButton1;
	Button lifeButton2;
	private Button scoreButton;
	private Button prizeButton9;
	private Button prizeButton12;
	LinearLayout questionLayout;
	LinearLayout timerLayout;
	LinearLayout answersLayout;
	TextView timerText;
	Animation slideInAnimation;
	LayoutAnimationController layoutAnimation;
	
	private ImageView resultImage;
	String topicTitle;
	private TriviaDatabase database;
	private GameSettings settings;
	/**
	 * Every question loaded for this app type, reordered by loadQuestions and used as the source
	 * for both selection passes.
	 */
	private ArrayList allQuestions;
	/**
	 * Extra questions picked when too few unanswered ones exist; they are sorted and appended to
	 * questions.
	 */
	private ArrayList reserveQuestions;
	
	private SharedPreferences preferences;
	/**
	 * This game's questions in play order, with unanswered ones first and reserve ones after.
	 */
	ArrayList questions;
	Question currentQuestion;
	private boolean finished = false;
	private int counter = 0;
	/**
	 * 1 while that lifeline may still be used; checked when a new question makes lifeButton1 and
	 * lifeButton2 clickable again.
	 */
	int lifeline1ActiveFlag=1;
	int lifeline2ActiveFlag=1;
	
	/**
	 * One listener instance, built with this activity, serves the answer, prize, back, lifeline
	 * and help buttons wired in onCreate.
	 */
	private View.OnClickListener answerClickListener = new PaidGameClickListener(this);
	/**
	 * Shows questions[index]. choice1 is the question text, and choice2 to choice5 are the answers
	 * stored as A to D. Shuffling through Arrays.asList reorders the backing array, so the order
	 * C, A, D, B puts choice4 on button A and tags it "C". The tag keeps the stored letter, and
	 * checkAnswer and hideWrongAnswers compare that tag with correctAnswer, so the shuffle never
	 * changes which answer is right.
	 */
	private void showQuestion(int index){
		Collections.shuffle(Arrays.asList(answerLetters));
		currentQuestion = (Question)questions.get(index);
		questionButton.setText(currentQuestion.choice1);
		setAnswerText(this.answerLetters[0],this.answerButtonA);
		setAnswerText(this.answerLetters[1],this.answerButtonB);
		setAnswerText(this.answerLetters[2],this.answerButtonC);
		setAnswerText(this.answerLetters[3],this.answerButtonD);
	}

	/**
	 * Linear, case-insensitive search by questionId through the game list; the fill-up passes use
	 * it so no question is added twice.
	 */
	private boolean isInQuestions(String qId){

		boolean b = false;  

		for(int i = 0; i < questions.size(); i++){ 
			if (qId.equalsIgnoreCase(((Question)questions.get(i)).questionId)) 
			{ 
				b = true;  
				break; 
			}  
		} 
		return b;
	}	

	/**
	 * Maps one stored letter to its choice text and tags the button with that letter; a letter
	 * other than A to D leaves the button unchanged.
	 */
	private void setAnswerText(String answerLetter,Button answerButton){

		if(answerLetter.equalsIgnoreCase("A")){
			answerButton.setText(currentQuestion.choice2);
			answerButton.setTag("A");
		}else if(answerLetter.equalsIgnoreCase("B")){
			answerButton.setText(currentQuestion.choice3);
			answerButton.setTag("B");
		}else if(answerLetter.equalsIgnoreCase("C")){
			answerButton.setText(currentQuestion.choice4);
			answerButton.setTag("C");
		}else if(answerLetter.equalsIgnoreCase("D")){
			answerButton.setText(currentQuestion.choice5);
			answerButton.setTag("D");
		}
	}
	
	/**
	 * The same case-insensitive questionId search as isInQuestions, run on reserveQuestions so
	 * that the reserve pass takes each question at most once.
	 */
	private boolean isInReserve(String qId){

		boolean b = false;  

		for(int i = 0; i < reserveQuestions.size(); i++){ 
			if (qId.equalsIgnoreCase(((Question)reserveQuestions.get(i)).questionId)) 
			{ 
				b = true;  
				break; 
			}  
		} 
		return b;
	}	
	
	// Inserts thousands separators into a number of up to nine digits.
	private static String formatWithCommas(final String number)
	{
		// Splits from the right in groups of three. "1000000" has length 7, so comp1 is "000",
		// comp2 is "000" and comp3 is "1", giving "1,000,000". "25000" gives "25,000", and three
		// digits or fewer pass through unchanged.
		int len = number.length();
		String newNumber = number;
		if( len > 3 && len <= 6) 
		{
			String comp1 = number.substring(len-3);
			String comp2 = number.substring(0,len-3);
			newNumber = comp2+","+comp1;
		}
		else if(len > 6)
		{
			String comp1 = number.substring(len-3);
			String comp2 = number.substring(len-6,len-3);
			String comp3 = number.substring(0,len-6);
			newNumber = comp3+","+comp2+","+comp1;
		}
		return newNumber;
	}
	/**
	 * Resets all four answer buttons to the theme look: opaque when settings.sixth is 1, rounded
	 * otherwise. onActivityResult calls it on each new question to clear the right and wrong
	 * backgrounds set by checkAnswer and handleTimeOut.
	 */
	private void updateButtonBackgrounds(){
    	if(settings.sixth == 1){
    		this.answerButtonA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    		answerButtonB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    		answerButtonC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    		answerButtonD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    	}else{
    		this.answerButtonA.setBackgroundResource(R.drawable.answer_round);
    		answerButtonB.setBackgroundResource(R.drawable.answer_round);
    		answerButtonC.setBackgroundResource(R.drawable.answer_round);
    		answerButtonD.setBackgroundResource(R.drawable.answer_round);
    	}
    }
    /**
     * Returns the raw resource named incorrect plus the current index, then advances the index.
     * getIdentifier returns 0 when no such resource exists, and the index then wraps to 1; with
     * incorrect1 to incorrect3 present, successive calls yield 1, 2, 3, 1, 2 and so on.
     */
    private int nextIncorrectSoundId(){
		incorrectSoundId = resources.getIdentifier("incorrect"+incorrectSoundIndex, "raw", getPackageName());
		if(incorrectSoundId == 0){
			incorrectSoundIndex = 1;
			incorrectSoundId = resources.getIdentifier("incorrect"+incorrectSoundIndex, "raw", getPackageName());
		}
		incorrectSoundIndex++;
		return incorrectSoundId;
    }
    
    // Picks 12 questions, two per difficulty level, preferring ones the user has not answered yet.
    private void loadQuestions(){

    	// Loads every question for this app type; the database is opened and closed around each
    	// group of calls rather than held open.
    	database.openDatabase();
    	allQuestions = database.loadQuestionsWithDifficulty(this, getResources().getString(R.string.strAppType));
    	database.close();
    		
    	// Only when userStatus is "new": if the start-again flag is set, it is toggled and the
    	// list keeps database order; otherwise the list is shuffled. userStatus then becomes
    	// "existing".
    	if(userStatus.equalsIgnoreCase("new")){
    		database.openDatabase();
			boolean start = database.isStartAgain();
    		database.close();
    		if(start){
    			database.openDatabase();
        		database.toggleStartAgain();
        		database.close();
    		}else{
    			Collections.shuffle(allQuestions);
    		}
    		userStatus = "existing";
    	}
    	
    	// Sorted by QuestionTextComparator; the first pass takes questions in this order, and the
    	// fallback passes scan it from either end.
    	Collections.sort(allQuestions,new QuestionTextComparator(this));

    	int i = 0;
    	database.openDatabase();
    	// First pass. questionText is compared with "1" to "6" as the difficulty level. A question
    	// is taken only if the user has neither played nor answered it. The caps are cumulative:
    	// at most 2 of level 1, levels 1 and 2 together under 4, and so on up to 12. If only one
    	// level-1 question qualifies, level 2 may take three. The loop stops at twelve.
    	while (i != allQuestions.size()) {
    		currentQuestion = (Question)allQuestions.get(i);
    		String questionId = currentQuestion.questionId;
    		boolean answered = database.hasNonRepeatQuestion(user, questionId);
    		boolean played = database.hasPlayedQuestion(user, questionId);
    		if(!played){
	    		if(!answered&&currentQuestion.questionText.equalsIgnoreCase("1")&&level1Count < 2){
	    			 questions.add(currentQuestion);
	    			 level1Count++;
	    		 }else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("2")&&level1Count + level2Count < 4){
	    			 questions.add(currentQuestion);
	    			 level2Count++;
	    		 }else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("3")&&level1Count + level2Count + level3Count < 6){
	    			 questions.add(currentQuestion);
	    			 level3Count++;
	    		 }else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("4")&&level1Count + level2Count + level3Count + level4Count < 8){
	    			 questions.add(currentQuestion);
	    			 level4Count++;
	    		 }else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("5")&&level1Count + level2Count + level3Count + level4Count + level5Count < 10){
	    			 questions.add(currentQuestion);
	    			 level5Count++;
	    		 }else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("6")&&level1Count + level2Count + level3Count + level4Count + level5Count + level6Count < 12){
	    			 questions.add(currentQuestion);
	    			 level6Count++;
	    		 }
    		}
    		i++;
    		if(questions.size()==12){
    			break;
    		}
    	}
    	database.close();

    	// Fallback when fewer than twelve were picked. Each missing level is filled from easier
    	// unanswered questions not yet in the list, and played questions are allowed here, unlike
    	// in the first pass.
    	if(questions.size() < 12){
    		// Not enough questions were found; fill the missing levels from easier ones.
    		if(level6Count < 2){
    			// Scans the sorted list backwards from the end. It takes any unanswered level-1 to
    			// level-5 question not yet chosen and counts it as level 6, until level 6 has two
    			// or the list has twelve.
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    				database.openDatabase();
    	    		boolean answered = database.hasNonRepeatQuestion(user, questionId);
    	    		database.close();
    	    		if(!answered&&currentQuestion.questionText.equalsIgnoreCase("5")){
    	    			if(!isInQuestions(questionId)){
	    	    			questions.add(currentQuestion);
	    	    			level6Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("4")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level6Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("3")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level6Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level6Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level6Count++;
    	    			}
    	    		}
    				i--;
    				if(questions.size()==12||level6Count == 2){
    					break;
    				}
    			}
    		}
    		// The same backward scan for level 5, drawing from levels 1 to 4.
    		if(level5Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    				database.openDatabase();
    	    		boolean answered = database.hasNonRepeatQuestion(user, questionId);
    	    		database.close();
    	    		if(!answered&&currentQuestion.questionText.equalsIgnoreCase("4")){
    	    			if(!isInQuestions(questionId)){
	    	    			questions.add(currentQuestion);
	    	    			level5Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("3")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level5Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level5Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level5Count++;
    	    			}
    	    		}
    				i--;
    				if(questions.size()==12||level5Count == 2){
    					break;
    				}
    			}
    		}
    		// Level 4 is filled from levels 1 to 3.
    		if(level4Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    				database.openDatabase();
    	    		boolean answered = database.hasNonRepeatQuestion(user, questionId);
    	    		database.close();
    	    		if(!answered&&currentQuestion.questionText.equalsIgnoreCase("3")){
    	    			if(!isInQuestions(questionId)){
	    	    			questions.add(currentQuestion);
	    	    			level4Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level4Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level4Count++;
    	    			}
    	    		}
    				i--;
    				if(questions.size()==12||level4Count == 2){
    					break;
    				}
    			}
    		}
    		// Level 3 is filled from levels 1 and 2.
    		if(level3Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    				database.openDatabase();
    	    		boolean answered = database.hasNonRepeatQuestion(user, questionId);
    	    		database.close();
    	    		if(!answered&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			if(!isInQuestions(questionId)){
	    	    			questions.add(currentQuestion);
	    	    			level3Count++;
    	    			}
    	    		}else if(!answered&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			if(!isInQuestions(questionId)){
    	    				questions.add(currentQuestion);
	    	    			level3Count++;
    	    			}
    	    		}
    				i--;
    				if(questions.size()==12||level3Count == 2){
    					break;
    				}
    			}
    		}
    		// Level 2 is filled only from level 1, and this scan runs from the front of the list
    		// instead of the back; level 1 has no fallback.
    		if(level2Count < 2){
    			i = 0;
    			while (i <= allQuestions.size()-1) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    				database.openDatabase();
    	    		boolean answered = database.hasNonRepeatQuestion(user, questionId);
    	    		database.close();
    	    		if(!answered&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			if(!isInQuestions(questionId)){
	    	    			questions.add(currentQuestion);
	    	    			level2Count++;
    	    			}
    	    		}
    				i++;
    				if(questions.size()==12||level2Count == 2){
    					break;
    				}
    			}
    		}
    	}
    	// Puts the chosen questions into play order with QuestionTextComparatorTwo.
    	Collections.sort(questions,new QuestionTextComparatorTwo(this));
    	// Still short: record how many unanswered questions lead the list, for example 9, and
    	// append 3 reserve questions. At questionIndex 9, onActivityResult then shows the all-used
    	// dialog.
    	if(questions.size() < 12){
    		shortOfQuestions = true;
    		availableQuestions = questions.size();
    		loadReserveQuestions();
    	}
    }

    /**
     * Picks 12 minus questions.size() further questions from allQuestions. It ignores whether the
     * user answered or played them but skips any already in questions or reserveQuestions. It
     * reuses the level tallies, so it zeroes them first, and then runs the same cumulative-cap
     * pass and easier-level fallbacks as loadQuestions before sorting the result and appending it
     * to questions.
     */
    private void loadReserveQuestions(){
    	level1Count = 0;
    	level2Count = 0;
    	level3Count = 0;
    	level4Count = 0;
    	level5Count = 0;
    	level6Count = 0;
    	reserveQuestions = new ArrayList();
    	int i = 0;
    	while (i != allQuestions.size()) {
    		currentQuestion = (Question)allQuestions.get(i);
    		String questionId = currentQuestion.questionId;
    		boolean inQuestions = isInQuestions(questionId);
    		boolean inReserve = isInReserve(questionId);
	   		 if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("1")&&level1Count < 2){
	   			reserveQuestions.add(currentQuestion);
	   			 level1Count++;
	   		 }else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("2")&&level1Count + level2Count < 4){
		    		 reserveQuestions.add(currentQuestion);
	   			 level2Count++;
	   		 }else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("3")&&level1Count + level2Count + level3Count < 6){
	   			 reserveQuestions.add(currentQuestion);
	   			 level3Count++;
	   		 }else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("4")&&level1Count + level2Count + level3Count + level4Count < 8){
	   			reserveQuestions.add(currentQuestion);
	   			 level4Count++;
	   		 }else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("5")&&level1Count + level2Count + level3Count + level4Count + level5Count < 10){
	   			reserveQuestions.add(currentQuestion);
	   			 level5Count++;
	   		 }else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("6")&&level1Count + level2Count + level3Count + level4Count + level5Count + level6Count < 12){
	   			reserveQuestions.add(currentQuestion);
	   			 level6Count++;
	   		 }
    		i++;
    		// Stops as soon as the reserve covers the gap; with 9 questions already chosen, the
    		// target is 3.
    		if(reserveQuestions.size()==QUESTIONS_TO_DISPLAY - questions.size()){
    			break;
    		}
    	}

    	// The fallbacks mirror loadQuestions but test membership in both lists instead of the
    	// answered record.
    	if(reserveQuestions.size() < QUESTIONS_TO_DISPLAY - questions.size()){
    		// Not enough questions were found; fill the missing levels from easier ones.
    		if(level6Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    	    		boolean inQuestions = isInQuestions(questionId);
    	    		boolean inReserve = isInReserve(questionId);
    	    		if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("5")){

    	    			reserveQuestions.add(currentQuestion);
    	    			level6Count++;

    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("4")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level6Count++;
    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("3")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level6Count++;
    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level6Count++;
    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level6Count++;
    	    		}
    				i--;
    				if(reserveQuestions.size()==QUESTIONS_TO_DISPLAY - questions.size()||level6Count == 2){
    					break;
    				}
    			}
    		}
    		if(level5Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    	    		boolean inQuestions = isInQuestions(questionId);
    	    		boolean inReserve = isInReserve(questionId);
    	    		if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("4")){

    	    			reserveQuestions.add(currentQuestion);
    	    			level5Count++;

    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("3")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level5Count++;
    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level5Count++;
    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level5Count++;
    	    		}
    				i--;
    				if(reserveQuestions.size()==QUESTIONS_TO_DISPLAY - questions.size()||level5Count == 2){
    					break;
    				}
    			}
    		}
    		if(level4Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    	    		boolean inQuestions = isInQuestions(questionId);
    	    		boolean inReserve = isInReserve(questionId);
    	    		if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("3")){

    	    			reserveQuestions.add(currentQuestion);
    	    			level4Count++;

    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("2")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level4Count++;
    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level4Count++;
    	    		}
    				i--;
    				if(reserveQuestions.size()==QUESTIONS_TO_DISPLAY - questions.size()||level4Count == 2){
    					break;
    				}
    			}
    		}
    		if(level3Count < 2){
    			i = allQuestions.size()-1;
    			while (i >= 0) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    	    		boolean inQuestions = isInQuestions(questionId);
    	    		boolean inReserve = isInReserve(questionId);
    	    		if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("2")){

    	    			reserveQuestions.add(currentQuestion);
    	    			level3Count++;

    	    		}else if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level3Count++;
    	    		}
    				i--;
    				if(reserveQuestions.size()==QUESTIONS_TO_DISPLAY - questions.size()||level3Count == 2){
    					break;
    				}
    			}
    		}
    		if(level2Count < 2){
    			i = 0;
    			while (i <= allQuestions.size()-1) {
    				currentQuestion = (Question)allQuestions.get(i);
    				String questionId = currentQuestion.questionId;
    	    		boolean inQuestions = isInQuestions(questionId);
    	    		boolean inReserve = isInReserve(questionId);
    	    		if(!inQuestions&&!inReserve&&currentQuestion.questionText.equalsIgnoreCase("1")){
    	    			reserveQuestions.add(currentQuestion);
    	    			level2Count++;
    	    		}
    				i++;
    				if(reserveQuestions.size()==QUESTIONS_TO_DISPLAY - questions.size()||level2Count == 2){
    					break;
    				}
    			}
    		}

    	}
    	//reserve questions must number 12 - questions.size()
    	if(reserveQuestions.size() < QUESTIONS_TO_DISPLAY - questions.size()){
    		// Runs the whole selection again, which rebuilds reserveQuestions from an empty list.
    		loadReserveQuestions();
    	}
    	// The reserve is ordered by QuestionTextComparatorThree and then appended, so the earlier
    	// questions keep their places at the front.
    	Collections.sort(reserveQuestions,new QuestionTextComparatorThree(this));
    	for(i=0;i<reserveQuestions.size();i++){
    		questions.add((Question)reserveQuestions.get(i));
    	}
    }
    
    /**
     * Called when play reaches the reserve part of the list, or at once from onStart when nothing
     * unanswered was found. It deletes the user's non-repeat records so the next load can pick
     * every question again, and writes the user's complete-question count plus one. When the
     * stored registration answer is "no", it sets the register_status preference. The message
     * counts allQuestions, and QuestionsCompletedListener receives the registration answer and
     * that count.
     */
    private void showAllUsedDialog(){
		int count = 0;
		database.openDatabase();
		count = allQuestions.size();
		database.deleteUserNonRepeatQuestions(user);
		int completeCount = database.getCompleteQuestionCount(user);
		String regAnswer = database.getReg();
		if(regAnswer.equalsIgnoreCase("no")){
			preferences.edit().putBoolean("register_status", true).commit();
		}
		database.updateCompleteQuestionCount(user, ++completeCount);
		database.close();	

		String appService = resources.getString(R.string.application_topic);
		new AlertDialog.Builder(this).setMessage("All "+count+" "+appService+" questions have been used. Questions now will be repeated.").setPositiveButton("Ok",new QuestionsCompletedListener(this,regAnswer,count)).create().show();
    }
    
	/**
	 * Order matters here. loadQuestions needs the extras for user and userStatus, the database and
	 * both lists. showQuestion needs the buttons. The QuestionTimer is created last, after the
	 * first question is on screen, and onStart starts it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runtime = Runtime.getRuntime();
		resources = this.getResources();
		// Currency.getInstance throws for a locale with no country, for example a language-only
		// locale; the "$" then stays.
		currencySymbol = "$";
		try {
			Currency currency = Currency.getInstance(resources.getConfiguration().locale);
			if (currency != null)
				currencySymbol = currency.getSymbol();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		analytics = GoogleAnalyticsTracker.getInstance();
		
		resources = this.getResources();
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(resources.getString(R.string.server_path) + "/insert_gotrivia.php");
		responseBuffer = new StringBuffer();
		
		// Starts the tracker session that onDestroy stops and logs this page; each later question
		// logs the same page again in onActivityResult.
		analytics.start("UA-XXXXXXXX-X", 10, this);
		analytics.trackPageView("/Android/Question");
	    
	    answerLetters = new String[4];
		answerLetters[0] = "A";
		answerLetters[1] = "B";
		answerLetters[2] = "C";
		answerLetters[3] = "D";
		// Twelve steps, one per question; the last one is 1000000, shown as "1,000,000" after the
		// currency symbol.
		prizeAmounts = new int[]{500,1000,2000,5000,10000,25000,50000,100000,250000,350000,500000,1000000};
		
	    setContentView(R.layout.gomillionaireoneplayergameview1);
	    random = new Random();
	    
	    // checkAnswer and handleTimeOut index these arrays with random.nextInt(13), so each one
	    // needs at least 13 entries.
	    correctResponses = resources.getTextArray(R.array.CorrectResponses);
	    incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
	    
	    // Without extras, user, gameId, topicTitle and userStatus stay null.
	    Bundle extras = getIntent().getExtras();
		if(extras != null){
			user = extras.getString("user");
			gameId = extras.getString("gameid");
			topicTitle = extras.getString("title");
			userStatus = extras.getString("user_status");
		}
		
		// Makes the volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		database = new TriviaDatabase(this);
		settings = new GameSettings();
		allQuestions = new ArrayList();
		questions = new ArrayList();
		questionLayout = (LinearLayout)findViewById(R.id.LinearLayout03);
		timerLayout = (LinearLayout)findViewById(R.id.LinearLayout06);
		gameView = (LinearLayout)findViewById(R.id.gameview);
		gameHelp = (LinearLayout)findViewById(R.id.gamehelp);
		gameHelpPanel = (LinearLayout)findViewById(R.id.gamehelp1);
		gameHelpButton = (Button)findViewById(R.id.gamehelpbutton);
		// The question-result panel starts hidden; the timer panel shows while a question is open,
		// and the two swap when it ends.
		questionLayout.setVisibility(View.GONE);
		timerText = (TextView)findViewById(R.id.TextView01);
		responseText = (TextView)findViewById(R.id.TextView02);
		headingText = (TextView)findViewById(R.id.gametext1);
		infoText = (TextView)findViewById(R.id.gametext3);
		
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String projectName = resources.getString(R.string.strAppType);
		// Help panel text joins help_text, the app version and type, the stored database version
		// and a thanks string.
		String sourceText = resources.getString(R.string.help_text);
		final String versionMessage = String.format(resources.getString(R.string.display_version_on_help),info.versionName,projectName);
		String dbVersion = preferences.getString("dbversion", "");
		String thanks = resources.getString(R.string.SpecialThanks);
		final String info_text = sourceText + "\n\n" + versionMessage + "\nDB Version:" + dbVersion + "\n\n" + thanks;
		infoText.setText(info_text);
		
		resultImage = (ImageView)findViewById(R.id.ImageView01);
		questionButton = (Button)findViewById(R.id.Button01);
    	answerButtonA = (Button)findViewById(R.id.Button02);
    	answerButtonB = (Button)findViewById(R.id.Button03);
    	answerButtonC = (Button)findViewById(R.id.Button04);
    	answerButtonD = (Button)findViewById(R.id.Button05);
    	prizeButton6 = (Button)findViewById(R.id.Button06);
    	scoreButton = (Button)findViewById(R.id.Button07);
    	fiftyFiftyButton = (Button)findViewById(R.id.Button08);
    	prizeButton9 = (Button)findViewById(R.id.Button09);
    	backButtonLeft = (Button)findViewById(R.id.Button10);
    	backButtonRight = (Button)findViewById(R.id.Button11);
    	prizeButton12 = (Button)findViewById(R.id.Button12);
    	lifeButton1 = (Button)findViewById(R.id.Button13);
    	lifeButton2 = (Button)findViewById(R.id.Button14);
    	// The timer panel slides in from the left over 500 ms after a 500 ms wait.
    	slideInAnimation = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
        slideInAnimation.setDuration(500);
        slideInAnimation.setStartOffset(500);
        answersLayout = (LinearLayout)findViewById(R.id.LinearLayout04);
		animationListener = new GameAnimationListener(this);
        animationSet = new AnimationSet(true);
        // The answer rows rise from one parent height below into place over one second. With a
        // layout delay of 0, every row starts together, and GameAnimationListener is attached to
        // the movement.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setStartOffset(500);
        translateAnimation.setAnimationListener(animationListener);
        animationSet.addAnimation(translateAnimation);
        layoutAnimation = new LayoutAnimationController(animationSet, 0.0f);
    	
    	
    	// Stored settings replace the default GameSettings. Their fields are read as 1 for on:
    	// first for sounds, second for the timer sound, third for marking the right answer after a
    	// miss, fifth for black instead of white text, and sixth for opaque backgrounds.
    	database.openDatabase();
		settings = database.getSettings();
		database.close();

		timerSoundEnabled = settings.second;
		soundsEnabled = settings.first;
		
		updateButtonBackgrounds();
    	
		if(settings.fifth == 1){
			this.timerText.setTextColor(Color.BLACK);
			this.responseText.setTextColor(Color.BLACK);
			this.headingText.setTextColor(Color.BLACK);
			this.infoText.setTextColor(Color.BLACK);
			this.questionButton.setTextColor(Color.BLACK);
			this.answerButtonA.setTextColor(Color.BLACK);
			this.answerButtonB.setTextColor(Color.BLACK);
			this.answerButtonC.setTextColor(Color.BLACK);
			this.answerButtonD.setTextColor(Color.BLACK);
			this.backButtonLeft.setTextColor(Color.BLACK);
			this.backButtonRight.setTextColor(Color.BLACK);
		}else{
			this.timerText.setTextColor(Color.WHITE);
			this.responseText.setTextColor(Color.WHITE);
			this.headingText.setTextColor(Color.WHITE);
			this.infoText.setTextColor(Color.WHITE);
			this.questionButton.setTextColor(Color.WHITE);
			this.answerButtonA.setTextColor(Color.WHITE);
			this.answerButtonB.setTextColor(Color.WHITE);
			this.answerButtonC.setTextColor(Color.WHITE);
			this.answerButtonD.setTextColor(Color.WHITE);
			this.backButtonLeft.setTextColor(Color.WHITE);
			this.backButtonRight.setTextColor(Color.WHITE);
		}
		
		if(settings.sixth == 1){
			this.questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			this.timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
			this.headingText.setBackgroundResource(R.drawable.heading_opaque);
			this.gameHelpPanel.setBackgroundResource(R.drawable.help_base_opaque);
		}else{
			this.questionLayout.setBackgroundResource(R.drawable.question_round);
			this.timerLayout.setBackgroundResource(R.drawable.question_view_timer);
			this.headingText.setBackgroundResource(R.drawable.transparent_background);
			this.gameHelpPanel.setBackgroundResource(R.drawable.help_base);
		}
		
		this.prizeButton6.setTextColor(Color.WHITE);
		this.scoreButton.setTextColor(Color.WHITE);
		this.fiftyFiftyButton.setTextColor(Color.WHITE);
		this.prizeButton9.setTextColor(Color.WHITE);
    	this.prizeButton12.setTextColor(Color.WHITE);
    	this.lifeButton1.setBackgroundResource(R.drawable.life1on);
    	this.lifeButton2.setBackgroundResource(R.drawable.life2on);
    	this.backButtonLeft.setBackgroundResource(R.drawable.back);
		this.backButtonRight.setBackgroundResource(R.drawable.back);
		// Score starts at 0, shown as the symbol plus "0", and progress starts at 1/12.
		this.scoreButton.setText(currencySymbol+formatWithCommas(score+""));
		this.fiftyFiftyButton.setText((questionIndex+1)+"/"+QUESTIONS_TO_DISPLAY);
        
        this.answerButtonA.setOnClickListener(this.answerClickListener);
        this.answerButtonB.setOnClickListener(this.answerClickListener);
        this.answerButtonC.setOnClickListener(this.answerClickListener);
        this.answerButtonD.setOnClickListener(this.answerClickListener);
        this.prizeButton6.setOnClickListener(this.answerClickListener);
        this.prizeButton9.setOnClickListener(this.answerClickListener);
        this.backButtonLeft.setOnClickListener(this.answerClickListener);
		this.backButtonRight.setOnClickListener(this.answerClickListener);
		this.lifeButton1.setOnClickListener(this.answerClickListener);
		this.lifeButton2.setOnClickListener(this.answerClickListener);
		this.gameHelpButton.setOnClickListener(this.answerClickListener);
		
		// Reset before loadQuestions, which sets them only when it runs short.
		shortOfQuestions = false;
		availableQuestions = 0;
		
		// If register_status was raised by showAllUsedDialog and the registration answer is now
		// "yes", the user's non-repeat records are replaced by the temp copies and the preference
		// is cleared. Any exception is printed and leaves the preference set, so the copy runs
		// again on the next onCreate.
		database.openDatabase();
		String regAnswer = database.getReg();
		boolean b = preferences.getBoolean("register_status", false);
		if(b){
			if(regAnswer.equalsIgnoreCase("yes")){
				try{
					database.deleteNonRepeatQuestionsOfUser(user);
					database.copyTempNonRepeatQuestions(user);
					preferences.edit().putBoolean("register_status", false).commit();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		database.close();
		// The question list must be complete before the first question is shown at index 0.
		loadQuestions();
		this.showQuestion(questionIndex);
		this.timerLayout.startAnimation(slideInAnimation);
        this.answersLayout.setLayoutAnimation(layoutAnimation);
		countDownTimer = new QuestionTimer(this);		
	}

    
    
    /**
     * Ends the analytics session started in onCreate.
     */
    @Override
    protected void onDestroy() {
      super.onDestroy();
      analytics.stop();
    }
    
    /**
     * Re-enabled for each new or resumed question; disableAnswers blocks further taps after a
     * time-out.
     */
    public final void enableAnswers(){
    	this.answerButtonA.setClickable(true);
    	this.answerButtonB.setClickable(true);
    	this.answerButtonC.setClickable(true);
    	this.answerButtonD.setClickable(true);
    }
    
    /**
     * A previous player, playing or finished, is stopped and released before it is replaced.
     */
    public final void playSound(int id, boolean repeat) {
        if(mediaPlayer!=null){
        	mediaPlayer.stop();
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(this,id);
        if(mediaPlayer!=null){
        	// Looping is used for the timer sound so it lasts through the question, while correct
        	// and incorrect sounds play once. create returns null when the resource cannot be
        	// prepared, and then nothing plays.
        	boolean bislooping=repeat ? true: false;
        	mediaPlayer.setLooping(bislooping);
         	mediaPlayer.start();
        }
	}
    
    /**
     * Scores the answer on answerButton, whose tag holds the stored letter. A match paints it
     * right, shows a random cheer, plays a rotating correct sound and sets score from the ladder,
     * so a right answer to the third question shows 2,000. A miss paints it wrong, may mark the
     * right button when settings.third is 1, and sets canContinue to 0. Both outcomes write the
     * non-repeat record that later loads use to skip this question.
     */
    public final void checkAnswer(String tag,Button answerButton) {
		currentQuestion = (Question)questions.get(questionIndex);
		String stringCorrectAnswer = currentQuestion.correctAnswer;
		// 0 to 12, used for whichever response array applies.
		int i = random.nextInt(13);
		if(stringCorrectAnswer.equalsIgnoreCase(tag)){//right answer
			answerButton.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);
			responseText.setText(correctResponses[i]);
			if(soundsEnabled == 1){
				// The same wrap-around rotation as nextIncorrectSoundId, written inline.
				correctSoundId = resources.getIdentifier("correct"+correctSoundIndex, "raw", getPackageName());
				if(correctSoundId == 0){
					correctSoundIndex = 1;
					correctSoundId = resources.getIdentifier("correct"+correctSoundIndex, "raw", getPackageName());
				}
				correctSoundIndex++;
				playSound(correctSoundId,false);
			}
			score = prizeAmounts[questionIndex];
			scoreButton.setText(currencySymbol+formatWithCommas(score+""));
		}else{//wrong answer
			answerButton.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);
			responseText.setText(incorrectResponses[i]);
			if(settings.third == 1){//if button_correct feature was set on.
				if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonA.getTag().toString())){
					answerButtonA.setBackgroundResource(R.drawable.rightans);
				}else if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonB.getTag().toString())){
					answerButtonB.setBackgroundResource(R.drawable.rightans);
				}else if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonC.getTag().toString())){
					answerButtonC.setBackgroundResource(R.drawable.rightans);
				}else if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonD.getTag().toString())){
					answerButtonD.setBackgroundResource(R.drawable.rightans);
				}
			}
			if(soundsEnabled == 1){
				playSound(nextIncorrectSoundId(),false);
			}
			canContinue=0;//game over
		}
		// Records the chosen letter and the correct one under this game; the temp record is
		// deleted and then inserted again with this answer.
		database.openDatabase();
		database.insertNonRepeatQuestion(user, currentQuestion.questionId, answerButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.deleteTempNonRepeatQuestion(user, currentQuestion.questionId);
		
		database.insertTempNonRepeatQuestion(user, currentQuestion.questionId, answerButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.close();
	}
    /**
     * Only clickability changes; the buttons stay visible.
     */
    public final void disableAnswers(){
    	this.answerButtonA.setClickable(false);
		this.answerButtonB.setClickable(false);
		this.answerButtonC.setClickable(false);
		this.answerButtonD.setClickable(false);
    }   
   
    /**
     * Runs when the countdown ends. The question counts as missed, with "Time Out" stored as the
     * answer, the answers are locked and canContinue becomes 0, so the next request 9 shows the
     * result screen. It then blocks the calling thread for one second before swapping the timer
     * panel for the result panel and playing an incorrect sound. The catch branch does the same
     * swap, so an interruption still closes the question.
     */
    public final void handleTimeOut(){
		this.timerText.setText("0");
		stopSound();
		// Marks the current question's flag before the miss is recorded.
		clearQuestionFlag();
		disableAnswers();
		currentQuestion = (Question)questions.get(questionIndex);
		String stringCorrectAnswer = currentQuestion.correctAnswer;
		int i = random.nextInt(13);
		resultImage.setImageResource(R.drawable.wrong);
		responseText.setText(incorrectResponses[i]);
		if(settings.third == 1){//if button_correct feature was set on.
			if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonA.getTag().toString())){
				answerButtonA.setBackgroundResource(R.drawable.rightans);
			}else if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonB.getTag().toString())){
				answerButtonB.setBackgroundResource(R.drawable.rightans);
			}else if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonC.getTag().toString())){
				answerButtonC.setBackgroundResource(R.drawable.rightans);
			}else if(stringCorrectAnswer.equalsIgnoreCase(this.answerButtonD.getTag().toString())){
				answerButtonD.setBackgroundResource(R.drawable.rightans);
			}
		}
		
		database.openDatabase();
		database.insertNonRepeatQuestion(user, currentQuestion.questionId, "Time Out", currentQuestion.correctAnswer, gameId);
		
		database.deleteTempNonRepeatQuestion(user, currentQuestion.questionId);
		database.insertTempNonRepeatQuestion(user, currentQuestion.questionId, "Time Out", currentQuestion.correctAnswer, gameId);
		database.close();
		canContinue=0;
		try
		{
    	    timerText.setText("0");
		    Thread.sleep(1000);
		    // timerText was set to "0" just above, so the swap happens unless its text changed
		    // during the sleep.
		    if(timerText.getText().toString().equalsIgnoreCase("0")){
		    	questionLayout.setVisibility(View.VISIBLE);
		    	timerLayout.setVisibility(View.GONE);
		    	if(soundsEnabled == 1) playSound(nextIncorrectSoundId(),false);
		    }
			
		}catch(InterruptedException e)
		{
				 e.printStackTrace();
			    if(timerText.getText().toString().equalsIgnoreCase("0")){
			    	questionLayout.setVisibility(View.VISIBLE);
			    	timerLayout.setVisibility(View.GONE);
			    	if(soundsEnabled == 1) playSound(nextIncorrectSoundId(),false);
			    }
		}
	}
	/**
	 * Turns off looping first, stops the player only if it is playing, then releases it; with no
	 * player it does nothing.
	 */
	public final void stopSound(){
    	if(mediaPlayer!=null){
    		if(mediaPlayer.isLooping()){
    			mediaPlayer.setLooping(false);
    		}
    		if(mediaPlayer.isPlaying()){
    			mediaPlayer.stop();
    		}
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }
	/**
	 * Rotates through question_timer1, question_timer2 and so on, like nextIncorrectSoundId; with
	 * two timer sounds the calls give 1, 2, 1, 2.
	 */
	public final int nextTimerSoundId(){
		timerSoundId = resources.getIdentifier("question_timer"+timerSoundIndex, "raw", getPackageName());
		if(timerSoundId == 0){
			timerSoundIndex = 1;
			timerSoundId = resources.getIdentifier("question_timer"+timerSoundIndex, "raw", getPackageName());
		}
		timerSoundIndex++;
		return timerSoundId;
	}
	// Hides two of the wrong answers, chosen in random order.
	public final void hideWrongAnswers(){
		// order numbers buttons A to D in random order, and only the first three are tried. At
		// most one button holds the right answer, so three tries always find two wrong ones. With
		// order 3, 1, 2, 4 and the right answer on button A, C is hidden, A is skipped, B is
		// hidden, and D stays.
		Integer[] order = {1,2,3,4};
		Collections.shuffle(Arrays.asList(order));
		currentQuestion = (Question)questions.get(questionIndex);
		String stringCorrectAnswer = currentQuestion.correctAnswer;
	    
		int i = 0;
		int j = 0;
		while(i < 3){
	    	switch(order[i]){
	    		case 1:{
	    			if(!stringCorrectAnswer.equalsIgnoreCase(this.answerButtonA.getTag().toString())){
	    				this.answerButtonA.setVisibility(View.INVISIBLE);
	    				j++;
	    			}
	    			break;
	    		}
	    		case 2:{
	    			if(!stringCorrectAnswer.equalsIgnoreCase(this.answerButtonB.getTag().toString())){
	    				this.answerButtonB.setVisibility(View.INVISIBLE);
	    				j++;
	    			}
	    			break;
	    		}
	    		case 3:{
	    			if(!stringCorrectAnswer.equalsIgnoreCase(this.answerButtonC.getTag().toString())){
	    				this.answerButtonC.setVisibility(View.INVISIBLE);
	    				j++;
	    			}
	    			break;
	    		}
	    		case 4:{
	    			if(!stringCorrectAnswer.equalsIgnoreCase(this.answerButtonD.getTag().toString())){
	    				this.answerButtonD.setVisibility(View.INVISIBLE);
	    				j++;
	    			}
	    			break;
	    		}
	    	}
	    	if(j==2){
	    		break;
	    	}
	    	i++;
		}
	} 
	 /**
	  * Maps the zero-based questionIndex to the one-based flag fields, so index 0 clears
	  * question1Unused and index 11 clears question12Unused; an index of 12 or more matches no
	  * case and changes nothing.
	  */
	 final void clearQuestionFlag() {
		 int tempQuestionIndex = questionIndex + 1;
		 switch(tempQuestionIndex){
			 case 1:{
				 this.question1Unused = false;
				 break;
			 }
			 case 2:{
				 this.question2Unused = false;
				 break;
			 }
			 case 3:{
				 this.question3Unused = false;
				 break;
			 }
			 case 4:{
				 this.question4Unused = false;
				 break;
			 }
			 case 5:{
				 this.question5Unused = false;
				 break;
			 }
			 case 6:{
				 this.question6Unused = false;
				 break;
			 }
			 case 7:{
				 this.question7Unused = false;
				 break;
			 }
			 case 8:{
				 this.question8Unused = false;
				 break;
			 }
			 case 9:{
				 this.question9Unused = false;
				 break;
			 }
			 case 10:{
				 this.question10Unused = false;
				 break;
			 }
			 case 11:{
				 this.question11Unused = false;
				 break;
			 }
			 case 12:{
				 this.question12Unused = false;
				 break;
			 }
		 }
	}
	
	// Request 1 returns from the result screen, request 9 moves on to the next question or ends the game,
	// request 10 (Bonus) resumes the current question.
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		
		// Every branch that leaves the game cancels countDownTimer first, so the timer is stopped
		// before finish or before the result screen opens.
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) { 
	        // The result screen's "Home" extra decides the reply. "Yes" and "play again" pass
	        // through, anything else becomes "No", and this activity finishes with RESULT_OK in
	        // every case.
	        case 1:
	        	if(resultCode == RESULT_OK){      
	        		String returnCode = data.getStringExtra("Home");
	        		if ( returnCode.equalsIgnoreCase("Yes") )
	        	  {  
	        	    countDownTimer.cancel();
	        		Intent resultsIntent = new Intent();
	        		resultsIntent.putExtra("Home","Yes");
					setResult(RESULT_OK,resultsIntent);
					finish();	
	        	  }else if ( returnCode.equalsIgnoreCase("play again") ) {  
	    	    	countDownTimer.cancel();
	        		  Intent resultsIntent = new Intent();
	        		  resultsIntent.putExtra("Home","play again");
		  			  setResult(RESULT_OK,resultsIntent);
		  			  finish();
	        	  }else{
	    	    	countDownTimer.cancel();
	    		  Intent resultsIntent = new Intent();
        		  resultsIntent.putExtra("Home","No");
	  			  setResult(RESULT_OK,resultsIntent);
	  			  finish();
	        	  }
	          }
	          break;
	        case 9:
	        	
 	    		// Game over after a miss, a time-out or the last question: open the result screen
 	    		// with the score and with questionIndex as answers_given; its reply comes back as
 	    		// request 1.
 	    		if(canContinue == 0){//game over
	        		countDownTimer.cancel();
	        		Intent intent = new Intent(GoMillionaireOnePlayerGameViewPaid.this, OnePlayerGameResult.class);
	        		intent.putExtra("user", user);
	      	        intent.putExtra("gameid", gameId);
	      	        intent.putExtra("score", score+"");
	      	        intent.putExtra("title", topicTitle);
	      	        intent.putExtra("answers_given", questionIndex);
	      	        startActivityForResult(intent,1);
	        	}else{
	        		// Moving on: advance the index, show the new question, reset the button looks
	        		// from the last result, update progress such as 5/12, and make the
	        		// still-available lifelines clickable again.
	        		if(questionIndex != questions.size() - 1){
	        			
	        			questionIndex++;
	        			showQuestion(questionIndex);
	        			this.updateButtonBackgrounds();
		        		fiftyFiftyButton.setText(questionIndex+1+"/"+QUESTIONS_TO_DISPLAY);
		        		// Stops the old countdown before either branch below starts it again.
		        		countDownTimer.cancel();
					    if(lifeline1ActiveFlag==1){
					    	lifeButton1.setClickable(true);
					    }
					    if(lifeline2ActiveFlag==1){
					    	lifeButton2.setClickable(true);
					    }
	
					    analytics.trackPageView("/Android/Question");
	        			if(shortOfQuestions){
	        				// The first reserve question has been reached, for example index 9
	        				// after 9 unanswered questions, so the all-used dialog is shown
	        				// instead of restarting the timer here.
	        				if(availableQuestions == questionIndex){
	        					showAllUsedDialog();
	        				}else{
	        					
	        					// Reopens the question: the timer panel and all four answers
	        					// become visible again, including any hidden by hideWrongAnswers.
	        					questionLayout.setVisibility(View.GONE);
	        					
	        					this.timerLayout.setVisibility(View.VISIBLE);
	        					this.answerButtonA.setVisibility(View.VISIBLE);
	        					this.answerButtonB.setVisibility(View.VISIBLE);
	        					this.answerButtonC.setVisibility(View.VISIBLE);
	        					this.answerButtonD.setVisibility(View.VISIBLE);
	        					enableAnswers();
	        					if(timerSoundEnabled == 1){
	        						playSound(nextTimerSoundId(),true);
	    	   					}
	        					countDownTimer.start();
	        					// On the final question canContinue is set to 0 in advance, so
	        					// after it is answered, request 9 goes to the result screen even
	        					// when the answer is right.
	        					if(questionIndex==questions.size()-1){
	        						canContinue = 0;
	        					}
	        					  
	        					this.timerLayout.startAnimation(this.slideInAnimation);
	        			        this.answersLayout.setLayoutAnimation(this.layoutAnimation);
	        				}
	        			}else{
	        				questionLayout.setVisibility(View.GONE);
	        				
	        				this.timerLayout.setVisibility(View.VISIBLE);
    						this.answerButtonA.setVisibility(View.VISIBLE);
    						this.answerButtonB.setVisibility(View.VISIBLE);
    						this.answerButtonC.setVisibility(View.VISIBLE);
    						this.answerButtonD.setVisibility(View.VISIBLE);
    	
	        				enableAnswers();
	        				if(timerSoundEnabled == 1){
	        					playSound(nextTimerSoundId(),true);
	   					    }
	        				countDownTimer.start();
	        				if(questionIndex==questions.size()-1){
	   					    	canContinue = 0;
	   					    }
	        				
	      					this.timerLayout.startAnimation(this.slideInAnimation);
	    			        this.answersLayout.setLayoutAnimation(this.layoutAnimation);
	        			}
	        		}else{//questionIndex = questions.size -1
	        			// Reached on the last index while canContinue is still 1; opens the result
	        			// screen in the same way.
	        			countDownTimer.cancel();
	        			Intent intent = new Intent(GoMillionaireOnePlayerGameViewPaid.this, OnePlayerGameResult.class);
		        		intent.putExtra("user", user);
		      	        intent.putExtra("gameid", gameId);
		      	        intent.putExtra("score", score+"");
		      	        intent.putExtra("title", topicTitle);
		      	        intent.putExtra("answers_given", questionIndex);
						startActivityForResult(intent,1);
	        		}
	        	}
	        	break;
	        case 10:
	        	// Panels and answers are restored only when availableQuestions is above 0; the
	        	// timer, sound and animations restart either way.
	        	if(availableQuestions > 0){
	        		questionLayout.setVisibility(View.GONE);
	        		this.timerLayout.setVisibility(View.VISIBLE);
	        		this.answerButtonA.setVisibility(View.VISIBLE);
	        		this.answerButtonB.setVisibility(View.VISIBLE);
	        		this.answerButtonC.setVisibility(View.VISIBLE);
	        		this.answerButtonD.setVisibility(View.VISIBLE);
	        	}
	        	enableAnswers();
	        	if(timerSoundEnabled == 1){
	        		playSound(nextTimerSoundId(),true);
	        	}
	        	countDownTimer.start();
	        	if(questionIndex==questions.size()-1){
	        		canContinue = 0;
	        	}
	        	this.timerLayout.startAnimation(this.slideInAnimation);
	        	this.answersLayout.setLayoutAnimation(this.layoutAnimation);
	        	break;
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation, and ExitPaidListener and SetFlagPaidListener handle the two
		// choices; every key, back included, returns keyHandled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setMessage("Quit game and return to the main menu?").setPositiveButton("Yes",new ExitPaidListener(this)).setNegativeButton("No",new SetFlagPaidListener(this)).create().show();
		}
		return keyHandled;
	}
	
	/**
	 * Runs after onCreate and again whenever the screen comes back into view, so each call starts
	 * countDownTimer again. The database background bitmap is wrapped once, and the same drawable
	 * is set on the game and help layouts.
	 */
	@Override
    protected void onStart() {
    	super.onStart();
    	database.openDatabase();
    	getResources();
    	Bitmap background = database.getBackgroundImage();
    	BitmapDrawable drawable = new BitmapDrawable(background);
    	gameView.setBackgroundDrawable(drawable);
    	gameHelp.setBackgroundDrawable(drawable);
    	database.close();
    	// Nothing unanswered at all: show the all-used dialog at once without starting the timer,
    	// and clear shortOfQuestions so a later onStart does not repeat it.
    	if(shortOfQuestions){
			if(availableQuestions == 0){
				showAllUsedDialog();
				shortOfQuestions = false;
			}else{
    			countDownTimer.start();
    		
    			if(timerSoundEnabled == 1){
    				if(this.questionIndex == 0){
    					// Only on the first question is DelayedRefreshRunnable2 posted, after the
    					// sound_delay string resource read as milliseconds.
    					new Handler().postDelayed(new DelayedRefreshRunnable2(this), Long.parseLong(resources.getString(R.string.sound_delay)));
    				}
    			}
			}
		}else{
			countDownTimer.start();
		
			if(timerSoundEnabled == 1){
				if(this.questionIndex == 0){
					new Handler().postDelayed(new DelayedRefreshRunnable2(this), Long.parseLong(resources.getString(R.string.sound_delay)));
				}
			}
	    }
    	
    	// Logs a Game_Start event under the topic title on every start.
    	analytics.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", topicTitle, 1);
	}
	@Override
    protected void onStop() {
    	super.onStop();
    	 
    	// Writes the system-wide window animation scale as "0" each time this screen stops; the
    	// setting applies to the whole device, not only this app.
    	Settings.System.putString(getBaseContext().getContentResolver(),Settings.System.WINDOW_ANIMATION_SCALE, "0");
    }
}
