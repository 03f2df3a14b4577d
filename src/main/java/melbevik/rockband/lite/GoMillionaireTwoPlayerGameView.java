/*
 * Runs a two-player quiz of twelve questions with rising prize amounts. While both players are
 * still in, each player answers the same question before play moves on. onCreate reads the
 * settings and both users, builds the question list with loadQuestions, which tops up with
 * fillRemainingQuestions when too few unanswered questions exist, and shows the first question.
 * checkAnswer and onTimeOut each close a turn: they score or eliminate the current player and
 * record the answer in the local database. onActivityResult then picks the next turn from the
 * shared currentPlayer, alive and lost-state fields, and ends on a result screen.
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GoMillionaireTwoPlayerGameView extends Activity {
	
    /**
     * Usernames of the two players, read from the intent extras. Every database and history call
     * passes one of them, chosen by currentPlayer.
     */
    String user1;
    String user2;
    /**
     * Stored with each non-repeat insert and handed on to the result screen.
     */
    String gameId;
    /**
     * Only the value "new" makes loadQuestions consult the start-again flag. loadQuestions then
     * sets it to "existing", so the check happens at most once per activity.
     */
    private String userStatus1;
    private String userStatus2;
    private TriviaDatabase database;
    private GameSettings settings;
    /**
     * The twelve questions of this game in play order. questionIndex points into this list, and
     * both players answer the same entry.
     */
    ArrayList questions;
    /**
     * Every question for this app type as loaded from the database. Both selection passes draw
     * from it.
     */
    private ArrayList allQuestions;
    Question currentQuestion;
    /**
     * Zero-based position in questions. It also picks the prize from prizeAmounts and the slot
     * flag cleared in markQuestionUsed.
     */
    int questionIndex;
    private int[] prizeAmounts;
    /**
     * Shuffled in place before each question, so the four buttons show the choices in a new order
     * while each button's tag keeps the choice's original letter.
     */
    private String[] choiceLetters;
    private Random random;
    /**
     * Both response arrays are indexed with random.nextInt(13), so each needs at least 13 entries.
     */
    private CharSequence[] correctResponses;
    private CharSequence[] incorrectResponses;
    MillionaireCountdownTimer countdownTimer;
    /**
     * Copied from settings.second: 1 turns on the looping timer sound. soundEffectsEnabled
     * likewise comes from settings.first and gates the correct and incorrect sounds.
     */
    int timerSoundEnabled;
    private int soundEffectsEnabled;
    TextView timerText;
    private TextView answerText;
    private ImageView questionImage;
    private Button questionButton;
    private Button button06;
    private Button button09;
    private Button button10;
    private Button button11;
    private Button button12;
    LinearLayout questionLayout;
    LinearLayout timerLayout;
    LinearLayout gameView;
    LinearLayout gameHelp;
    private LinearLayout helpLayout;
    LinearLayout answerLayout;
    private int reserveFlagA = 0;
    private int reserveFlagB = 0;
    int player1Lifeline1=1;
    int player1Lifeline2=1;
    Button lifeline1Button;
    Button lifeline2Button;
    private int timerSoundId;
    private int correctSoundId;
    private int incorrectSoundId;
    /**
     * Next numeric suffix for each rotating sound resource. The lookup code advances it after each
     * use and wraps it back to 1 when no resource with that number exists.
     */
    private int timerSoundIndex=1;
    private int correctSoundIndex=1;
    private int incorrectSoundIndex=1;
    /**
     * Set to 0 when player 2 answers wrong or runs out of time.
     */
    private int player2LostFlag=1;
    /**
     * Whose turn it is, 1 or 2. checkAnswer, onTimeOut and onActivityResult each test for 1 and 2
     * explicitly, so any other value does nothing in their player-specific steps.
     */
    int currentPlayer=1;
    /**
     * Each score holds the prize for the player's latest correct answer rather than a sum. Because
     * prizeAmounts only rises, that is also the highest prize the player has won.
     */
    int score1;
    int score2;
    int player2Lifeline1=1;
    int player2Lifeline2=1;
    private StringBuffer responseBuffer;
    /**
     * 1 while the player is still in. checkAnswer and onTimeOut set it to 0 on a wrong answer or a
     * timeout, and onActivityResult ends the game once both are 0.
     */
    int player1Alive = 1;
    int player2Alive=1;
    /**
     * Player 1's lost state: 0 while playing, 1 on the turn the player goes out, and 2 once
     * onActivityResult has given the same question to player 2. At 3, player 2 plays on alone and
     * questionIndex advances every turn.
     */
    int player1LostState=0;
    int player2LostState=0;
    /**
     * Counts of correct answers per player, passed to the result screen.
     */
    int player1AnswersGiven=0;
    int player2AnswersGiven=0;
    /**
     * Per-level pick counts. loadQuestions uses them, and fillRemainingQuestions resets and reuses
     * them; each level aims for two questions, and 2 x 6 = 12.
     */
    private int level1Count = 0;
    private int level2Count = 0;
    private int level3Count = 0;
    private int level4Count = 0;
    private int level5Count = 0;
    private int level6Count = 0;
    
	com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;
	private MediaPlayer mediaPlayer;
	HttpClient httpClient;
	HttpPost insertPost;
    Button questionCounterButton;
    Button scoreButton;
    Button answerAButton;
    Button answerBButton;
    Button answerCButton;
    Button answerDButton;
    private Button helpButton;
    Resources resources;
    /**
     * Number of questions found that neither user had answered. When questionIndex reaches this
     * value, the next turn shows the upgrade dialog instead of starting the timer.
     */
    int shortQuestionListSize;
	String currencySymbol;
    String title;
	private TextView helpText;
	private TextView headingText;
	private String dbVersion;
	private SharedPreferences preferences;
	LayoutAnimationController layoutAnimation;
	Animation slideInAnimation;
	/**
	 * True when loadQuestions found fewer than 12 unanswered questions and the list was topped up
	 * with repeats.
	 */
	boolean shortQuestionList;
    private EmptyAnimationListener animationListener;
    private AnimationSet layoutAnimationSet;
    private Animation slideAnimation;
    
    /**
     * One flag per question slot and player. markQuestionUsed clears the flag for the slot whose
     * question timed out.
     */
    boolean player1Slot1Open = true;
    boolean player1Slot2Open = true;
    boolean player1Slot3Open = true;
    boolean player1Slot4Open = true;
    boolean player1Slot5Open = true;
    boolean player1Slot6Open = true;
    boolean player1Slot7Open = true;
    boolean player1Slot8Open = true;
    boolean player1Slot9Open = true;
    boolean player1Slot10Open = true;
    boolean player1Slot11Open = true;
    boolean player1Slot12Open = true;
    boolean player2Slot1Open = true;
    boolean player2Slot2Open = true;
    boolean player2Slot3Open = true;
    boolean player2Slot4Open = true;
    boolean player2Slot5Open = true;
    boolean player2Slot6Open = true;
    boolean player2Slot7Open = true;
    boolean player2Slot8Open = true;
    boolean player2Slot9Open = true;
    boolean player2Slot10Open = true;
    boolean player2Slot11Open = true;
    boolean player2Slot12Open = true;
    boolean saveHistoryPending = false;
    boolean upgradePending = false;
    /**
     * onKeyDown returns this for every key. It starts out false.
     */
    boolean backKeyEnabled;
	/**
	 * Created with the activity, so runnables posted through it run on the looper of the thread
	 * that built the activity.
	 */
	private Handler handler = new Handler();
	
    /**
     * Once this is set, onStart returns early without restarting the countdown while a player-lost
     * dialog is pending.
     */
    private boolean player1LostPrompted = false;
    /**
     * Set when the timer sound starts in onActivityResult. onStart also returns early while it is
     * true.
     */
    private boolean questionSoundPlaying = false;
    /**
     * Questions added by fillRemainingQuestions. They are kept apart until sorted, then appended
     * to questions.
     */
    private ArrayList secondQuestions;

	// Inserts thousands separators into a number string of up to nine digits.
	public static String formatWithCommas(String str) { 
        // Splits off the last three characters and puts a comma before them. For example, "25000"
        // becomes "25" + "," + "000" = "25,000". Strings of three characters or fewer come back
        // unchanged.
        if(str.length()>3 && str.length()<=6)
        {
        	String str1=str.substring(str.length()-3,str.length());
        	String str2=str.substring(0,str.length()-3);
        	str= str2+","+str1;
        	
        }
        else if(str.length()>6){
            // Longer strings get two commas: "1000000" splits into "1", "000", "000" and becomes
            // "1,000,000". No more than two commas are ever added, so a string of ten or more
            // digits keeps the extra digits in its first group.
            String str1=str.substring(str.length()-3,str.length());
            String str2=str.substring(str.length()-6,str.length()-3);
        	String str3=str.substring(0,str.length()-6);
        	str=str3+","+str2+","+str1;
          }
        return (str);
	}

	/**
	 * Escapes the ampersand first so the "&" inside the later "&lt;" and "&gt;" is not escaped
	 * again. A null value returns null, which the string concatenation in storeHistory turns into
	 * the text "null".
	 */
	private static String escapeXml(String value) {
		if (value == null)
		{
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

    /**
     * Sends one answer record to the server as an XML string in the form field "str", posted to
     * server_path plus "/storehistory.php". Only userId passes through escapeXml; the other values
     * are inserted as they are. The call runs synchronously, so checkAnswer waits until the
     * response is read or the post fails. Failures are logged and not rethrown.
     */
    private void storeHistory(String questionId, String userId, String userAnswer, String answer) {
		// The device id comes from a separate preferences file. When none was stored, the XML
		// carries the text "null".
		SharedPreferences shareObj = getSharedPreferences("device_id.xml", MODE_PRIVATE);
		String deviceId = shareObj.getString("device_id", null);
		String appType = resources.getString(R.string.strAppType);
		String productId;
		// The product id depends on the app type resource reading exactly "Paid". Any other value,
		// including different casing, picks the lite id.
		if(appType.equals("Paid"))
		{
			productId = resources.getString(R.string.product_id_paid);
		}
		else
		{
			productId =  resources.getString(R.string.product_id_lite);
		}
		String serverIP = resources.getString(R.string.server_path);
		String url = serverIP + "/storehistory.php";
		// A fresh client, request and buffer are made on every call. These locals hide the fields
		// of the same names.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost insertPost = new HttpPost(url);
		StringBuffer responseBuffer = new StringBuffer();
		String str = "<allhistory>";
		str = str + "<history><deviceid>";
		str += deviceId;
		str += "</deviceid><username>";
		str += escapeXml(userId);
		str += "</username><productid>";
		str += productId;
		str += "</productid><apptype>";
		str += appType;
		str += "</apptype><ques_id>";
		str += questionId;
		str += "</ques_id><dbversion>";
		str += dbVersion;
		str += "</dbversion><userans>";
		str += userAnswer;
		str += "</userans><correct>";
		str += answer;
		str += "</correct></history>";
		str += "</allhistory>";
		Log.v("","history = " + str);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("str", str));
			HttpParams httpParameters = httpClient.getParams();
		
			// Only the connection timeout is set, to 20000 ms (20 s). No timeout is set here for
			// reading the response.
			int timeOutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);

			insertPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(insertPost);

			InputStream inputStream = response.getEntity().getContent();

			// getContentLength returns -1 when the server declares no length, which is the case
			// this negative test logs. The body is still read in full below.
			int len = (int) response.getEntity().getContentLength();

			if (len < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}
			// Reads in 256-byte blocks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[256];
			int count;
			while(-1 != (count = inputStream.read(buffer))) {
				responseBuffer.append(new String(buffer, 0, count));
			}

			inputStream.close();
			responseBuffer.toString();
			// The follow-up work runs only after a full response has been read. Any exception in
			// the try block skips both the non-repeat deletion and the upgrade check. Each flag is
			// cleared once acted on.
			if (saveHistoryPending)
			{
				saveHistoryPending = false;
				// Deletes userId's non-repeat rows, the same rows that loadQuestions checks with
				// hasNonRepeatQuestion.
				database.openDatabase();
				database.deleteUserNonRepeatQuestions(userId);
				database.close();
			}
			if (upgradePending)
			{
				upgradePending = false;
				// checkUpgradeUrl makes its own blocking post and may start another activity.
				checkUpgradeUrl();
			}

		}
		catch (ClientProtocolException protocolEx) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + protocolEx.getLocalizedMessage() + protocolEx.toString(), protocolEx);
		}

		catch(IllegalStateException stateEx){
			Log.e("No Response", "Could not get a HTTP response from the server.", stateEx);
		}
		catch (IOException ex) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", ex);
		}
	}
	
	/**
	 * Maps a choice letter to the question's text fields: A to choice2 through D to choice5,
	 * because choice1 holds the question shown on questionButton. The tag keeps the letter, and
	 * checkAnswer compares it with correctAnswer ignoring case. A letter other than A to D leaves
	 * the button with its previous text and tag.
	 */
	private void bindChoiceLabel(String letter, Button button) {
		if (letter.equalsIgnoreCase("A")) {
			button.setText(currentQuestion.choice2);
			button.setTag("A");
		} else if (letter.equalsIgnoreCase("B")) {
			button.setText(currentQuestion.choice3);
			button.setTag("B");
		} else if (letter.equalsIgnoreCase("C")) {
			button.setText(currentQuestion.choice4);
			button.setTag("C");
		} else if (letter.equalsIgnoreCase("D")) {
			button.setText(currentQuestion.choice5);
			button.setTag("D");
		}
	}
	
	/**
	 * Linear scan of questions by id, ignoring case. The fallback picks use it so no question is
	 * added twice; the list holds at most 12 entries.
	 */
	private boolean isInFirstList(String questionId) 
	{
        int i;
        boolean boolInFirst;
        Question currentQuestion1;
        boolInFirst = false;
        for (i=0; i<questions.size(); i++)
        {
        	currentQuestion1 = (Question) questions.get(i);
        	if (questionId.equalsIgnoreCase(currentQuestion1.questionId))
        	{
        		boolInFirst = true;
        		break;
        	}
        }
        return boolInFirst;
	}
	
	/**
	 * The same scan over secondQuestions, which must already exist. fillRemainingQuestions creates
	 * it before the first call.
	 */
	private boolean isInSecondList(String questionId)
	{
		int j;
		boolean boolInSecond;
		Question currentQuestion2;
		boolInSecond = false;
		for (j=0; j<secondQuestions.size(); j++)
		{
			currentQuestion2 = (Question) secondQuestions.get(j);
			if (questionId.equalsIgnoreCase(currentQuestion2.questionId))
			{
				boolInSecond = true;
				break;
			}
		}
		return boolInSecond;
	}
	
	/**
	 * Looks up raw resources named incorrect1, incorrect2 and so on in turn. getIdentifier returns
	 * 0 for a missing name, which wraps the index to 1. With three such files, index 4 yields 0,
	 * resets to 1, returns incorrect1 and leaves the index at 2. If even incorrect1 is missing, 0
	 * is returned.
	 */
	private int nextIncorrectSoundId()
	{
		incorrectSoundId = resources.getIdentifier("incorrect" + incorrectSoundIndex, "raw", getPackageName());
		if (incorrectSoundId == 0)
		{
			incorrectSoundIndex = 1;
			incorrectSoundId = resources.getIdentifier("incorrect" + incorrectSoundIndex, "raw", getPackageName());
		}
		incorrectSoundIndex++;
		return incorrectSoundId;
	}
	
    /**
     * Runs from onCreate. It appends to questions and adds to the level counters without resetting
     * either first.
     */
    private void loadQuestions() {
    	/*
		 * Load all questions for this app type, then pick 12 for both users: two per level,
		 * from questions neither user has answered yet.
		 */
		int i;
		int j;
		int k;
		int l;
		database.openDatabase();
		// Levels are read from questionText: every test below compares that field with "1" through
		// "6".
		allQuestions = database.loadQuestionsWithDifficulty(this, getResources().getString(R.string.strAppType));
		database.close();
		/*
		 * Check if user selection is 'start again' or not. If yes, do not randomise the list. Otherwise, randomise it.
		 */
		if (userStatus1.equalsIgnoreCase("new"))
		{
			database.openDatabase();
			boolean boolStartAgain = database.isStartAgain();
			database.close();
			if (boolStartAgain)
			{
				database.openDatabase();
				database.toggleStartAgain();
				database.close();
			}
			else
			{
				Collections.shuffle(allQuestions);
			}
			userStatus1="existing";
		}

		// Collections.sort is stable, so questions that compare equal keep the shuffled order from
		// above. The shuffle therefore survives only among those ties.
		Collections.sort(allQuestions, new AnswerLabelComparator(this));
	
		/*
		 * Take up to two questions per level that neither user has answered yet, 12 in total.
		 */
		database.openDatabase();
		// The caps are cumulative rather than per level: level n is taken while levels 1 to n
		// together hold fewer than 2n. If only one level-1 question is unanswered, level 2 can
		// take three, since 1 + 3 = 4. A question counts only when neither user has it recorded.
		for (i = 0; i != allQuestions.size(); i++)
		{
			boolean boolUserHasQuestion;
			boolean boolUserHasQuestion2;
			currentQuestion = (Question) allQuestions.get(i);
			String questionId = currentQuestion.questionId;
			boolUserHasQuestion = database.hasNonRepeatQuestion(user1, questionId);
			boolUserHasQuestion2 = database.hasNonRepeatQuestion(user2, questionId);
			if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("1")) && ((level1Count) < 2))
			{
				questions.add(currentQuestion);
				level1Count++;
			}
			else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("2")) && ((level1Count+level2Count) < 4))
			{
				questions.add(currentQuestion);
				level2Count++;
			}
			else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("3")) && ((level1Count+level2Count+level3Count) < 6))
			{
				questions.add(currentQuestion);
				level3Count++;
			}
			else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("4")) && ((level1Count+level2Count+level3Count+level4Count) < 8))
			{
				questions.add(currentQuestion);
				level4Count++;
			}
			else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("5")) && ((level1Count+level2Count+level3Count+level4Count+level5Count) < 10))
			{
				questions.add(currentQuestion);
				level5Count++;
			}
			else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("6")) && ((level1Count+level2Count+level3Count+level4Count+level5Count+level6Count) < 12))
			{
				questions.add(currentQuestion);
				level6Count++;
			}
			// Stops as soon as 12 are chosen, so later questions are never checked.
			if (questions.size() == 12)
			{
				break;
			}
		}
		database.close();
		//If there are not enough questions loaded, fill the missing level slots with lower-level questions,
		//starting with the level 6 slots and ending with the level 2 slots.
		if (questions.size() < 12)
		{
			// Only levels 1 to 5 qualify for the level-6 slots; a level-6 question is not among
			// the tests.
			if (level6Count < 2)
			{
				for (j=allQuestions.size()-1; j>=0; j--)
				{
					boolean boolUserHasQuestion;
					boolean boolUserHasQuestion2;
					currentQuestion = (Question) allQuestions.get(j);
					String questionId = currentQuestion.questionId;
					/*
					 * Check if the question has occurred previously
					 */
					database.openDatabase();
					boolUserHasQuestion = database.hasNonRepeatQuestion(user1, questionId);
					boolUserHasQuestion2 = database.hasNonRepeatQuestion(user2, questionId);
					database.close();
					if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("5")))
					{
						if (!isInFirstList(questionId))
						{
							questions.add(currentQuestion);
    						level6Count++;
						}
					}
					else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("4")))
					{
						if (!isInFirstList(questionId))
						{
							questions.add(currentQuestion);
    						level6Count++;
						}
					}
					else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("3")))
					{
						if (!isInFirstList(questionId))
						{
						    questions.add(currentQuestion);
    						level6Count++;
						}
					}						
					else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("2")))
					{
						if (!isInFirstList(questionId))
						{
    						questions.add(currentQuestion);
    						level6Count++;
						}
					}
					else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("1")))
					{
						if (!isInFirstList(questionId))
						{
    						questions.add(currentQuestion);
    						level6Count++;
						}
					}
					if ((questions.size() == 12) || (level6Count == 2))
					{
						break;
					}
				}
			}
			if (level5Count < 2)
				{
					for (k=allQuestions.size()-1; k>=0; k--)
					{
						boolean boolUserHasQuestion;
						boolean boolUserHasQuestion2;
	
						currentQuestion = (Question) allQuestions.get(k);
						String questionId = currentQuestion.questionId;
						/*
						 * Check if the question has occurred previously
						 */
						database.openDatabase();
						boolUserHasQuestion = database.hasNonRepeatQuestion(user1, questionId);
						boolUserHasQuestion2 = database.hasNonRepeatQuestion(user2, questionId);
						database.close();
						if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("4")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level5Count++;
							}
						}
						else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("3")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level5Count++;
							}
						}						
						else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("2")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level5Count++;
							}
						}
						else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("1")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level5Count++;
							}
						}
						if ((questions.size() == 12) || (level5Count == 2))
						{
							break;
						}
					}
				}
				if (level4Count < 2)
				{
					for (l=allQuestions.size()-1; l>=0; l--)
					{
						boolean boolUserHasQuestion;
						boolean boolUserHasQuestion2;
	
						currentQuestion = (Question) allQuestions.get(l);
						String questionId = currentQuestion.questionId;
						/*
						 * Check if the question has occurred previously
						 */
						database.openDatabase();
						boolUserHasQuestion = database.hasNonRepeatQuestion(user1, questionId);
						boolUserHasQuestion2 = database.hasNonRepeatQuestion(user2, questionId);
						database.close();
						if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("3")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level4Count++;
							}
						}						
						else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("2")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level4Count++;
							}
						}
						else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("1")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level4Count++;
							}
						}
						if ((questions.size() == 12) || (level4Count == 2))
						{
							break;
						}
					}
				}
				if (level3Count < 2)
				{
					for (l=allQuestions.size()-1; l>=0; l--)
					{
						boolean boolUserHasQuestion;
						boolean boolUserHasQuestion2;
	
						currentQuestion = (Question) allQuestions.get(l);
						String questionId = currentQuestion.questionId;
						/*
						 * Check if the question has occurred previously
						 */
						database.openDatabase();
						boolUserHasQuestion = database.hasNonRepeatQuestion(user1, questionId);
						boolUserHasQuestion2 = database.hasNonRepeatQuestion(user2, questionId);
						database.close();
					    if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("2")))
					    {
						    if (!isInFirstList(questionId))
						    {
    							questions.add(currentQuestion);
    							level3Count++;
						    }
					    }
					    else if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("1")))
					    {
						    if (!isInFirstList(questionId))
						    {
    							questions.add(currentQuestion);
    							level3Count++;
						    }
						}
						if ((questions.size() == 12) || (level3Count == 2))
						{
							break;
						}
					}
				}
				// The level-2 block walks forward from the start of the list, unlike the blocks
				// above.
				if (level2Count < 2)
				{
					for (l=0; l<=(allQuestions.size()-1); l++)
					{
						boolean boolUserHasQuestion;
						boolean boolUserHasQuestion2;
	
						currentQuestion = (Question) allQuestions.get(l);
						String questionId = currentQuestion.questionId;
						/*
						 * Check if the question has occurred previously
						 */
						database.openDatabase();
						boolUserHasQuestion = database.hasNonRepeatQuestion(user1, questionId);
						boolUserHasQuestion2 = database.hasNonRepeatQuestion(user2, questionId);
						database.close();
						if ((!boolUserHasQuestion) && (!boolUserHasQuestion2) && (currentQuestion.questionText.equalsIgnoreCase("1")))
						{
							if (!isInFirstList(questionId))
							{
    							questions.add(currentQuestion);
    							level2Count++;
							}
						}
						if ((questions.size() == 12) || (level2Count == 2))
						{
							break;
						}
					}
				}
		}
		
		/*
		 * Re-sort the questions.
		 */
		Collections.sort(questions, new AnswerNameComparator(this));
		
		if (questions.size() < 12)
		{
			// The size is recorded before filling, so shortQuestionListSize counts only the
			// unanswered questions. For example, 9 found leaves 3 to fill, and the upgrade dialog
			// comes up when questionIndex reaches 9.
			shortQuestionList = true;
			shortQuestionListSize = questions.size();
			fillRemainingQuestions();
		}

    }

	/*
	 * Fill the rest of the 12 with questions not yet in the list, whether answered before or not.
	 */
	private void fillRemainingQuestions()
	{
		// Picks the 12 - questions.size() questions still needed (3 when 9 were found), using the
		// same cumulative level caps and lower-level fallback as loadQuestions. Answer history is
		// ignored: a question only has to be absent from both lists. The level counters restart
		// from zero.
		int i;
		int j;
		int k;
		int l;
		level1Count = 0;
		level2Count = 0;
		level3Count = 0;
		level4Count = 0;
		level5Count = 0;
		level6Count = 0;
		// A new list on each call, so a repeated call starts its picks over.
		secondQuestions = new ArrayList();
		Question currentQuestion1;

		for (i = 0; i != allQuestions.size(); i++)
		{
			boolean boolInFirstList;
			boolean boolInSecondList;

			currentQuestion1 = (Question) allQuestions.get(i);
			String questionId = currentQuestion1.questionId;
			boolInFirstList = isInFirstList(questionId);
			boolInSecondList = isInSecondList(questionId);
			if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("1")) && ((level1Count) < 2))
			{
				secondQuestions.add(currentQuestion1);
				level1Count++;
			}
			else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("2")) && ((level1Count+level2Count) < 4))
			{
				secondQuestions.add(currentQuestion1);
				level2Count++;
			}
			else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("3")) && ((level1Count+level2Count+level3Count) < 6))
			{
				secondQuestions.add(currentQuestion1);
				level3Count++;
			}
			else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("4")) && ((level1Count+level2Count+level3Count+level4Count) < 8))
			{
				secondQuestions.add(currentQuestion1);
				level4Count++;
			}
			else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("5")) && ((level1Count+level2Count+level3Count+level4Count+level5Count) < 10))
			{
				secondQuestions.add(currentQuestion1);
				level5Count++;
			}
			else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("6")) && ((level1Count+level2Count+level3Count+level4Count+level5Count+level6Count) < 12))
			{
				secondQuestions.add(currentQuestion1);
				level6Count++;
			}
			// The break target is the number of questions still missing, not 12.
			if (secondQuestions.size() == (12 - questions.size()))
			{
				break;
			}
		}
			//If there are not enough questions loaded, fill the missing level slots with lower-level questions,
			//starting with the level 6 slots and ending with the level 2 slots.
			if (secondQuestions.size() < (12 - questions.size()))
			{
				// These fallback blocks mirror loadQuestions but test list membership instead of
				// answer history, so they need no database access.
				if (level6Count < 2)
				{
					for (j=allQuestions.size()-1; j>=0; j--)
					{
						boolean boolInFirstList;
						boolean boolInSecondList;
						currentQuestion1 = (Question) allQuestions.get(j);
						String questionId = currentQuestion1.questionId;
						/*
						 * Check if the question is already in one of the lists
						 */
						boolInFirstList = isInFirstList(questionId);
						boolInSecondList = isInSecondList(questionId);
						if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("5")))
						{
							secondQuestions.add(currentQuestion1);
    						level6Count++;
						}
						else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("4")))
						{
							secondQuestions.add(currentQuestion1);
    						level6Count++;
						}
						else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("3")))
						{
							secondQuestions.add(currentQuestion1);
    						level6Count++;
						}						
						else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("2")))
						{
							secondQuestions.add(currentQuestion1);
    						level6Count++;
						}
						else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("1")))
						{
							secondQuestions.add(currentQuestion1);
    						level6Count++;
						}
						if ((secondQuestions.size() == (12 - questions.size())) || (level6Count == 2))
						{
							break;
						}
					}
				}
				if (level5Count < 2)
					{
						for (k=allQuestions.size()-1; k>=0; k--)
						{
							boolean boolInFirstList;
							boolean boolInSecondList;
		
							currentQuestion1 = (Question) allQuestions.get(k);
							String questionId = currentQuestion1.questionId;
							/*
							 * Check if the question is already in one of the lists
							 */
							boolInFirstList = isInFirstList(questionId);
							boolInSecondList = isInSecondList(questionId);
							if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("4")))
							{
    							secondQuestions.add(currentQuestion1);
    							level5Count++;
							}
							else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("3")))
							{
								secondQuestions.add(currentQuestion1);
    							level5Count++;
							}						
							else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("2")))
							{
								secondQuestions.add(currentQuestion1);
    							level5Count++;
							}
							else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("1")))
							{
								secondQuestions.add(currentQuestion1);
    							level5Count++;
							}
							if ((secondQuestions.size() == (12 - questions.size())) || (level5Count == 2))
							{
								break;
							}
						}
					}
					if (level4Count < 2)
					{
						for (l=allQuestions.size()-1; l>=0; l--)
						{
							boolean boolInFirstList;
							boolean boolInSecondList;
		
							currentQuestion1 = (Question) allQuestions.get(l);
							String questionId = currentQuestion1.questionId;
							/*
							 * Check if the question is already in one of the lists
							 */
							boolInFirstList = isInFirstList(questionId);
							boolInSecondList = isInSecondList(questionId);
							if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("3")))
							{
								secondQuestions.add(currentQuestion1);
    							level4Count++;
							}						
							else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("2")))
							{
								secondQuestions.add(currentQuestion1);
    							level4Count++;
							}
							else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("1")))
							{
								secondQuestions.add(currentQuestion1);
    							level4Count++;
							}
							if ((secondQuestions.size() == (12 - questions.size())) || (level4Count == 2))
							{
								break;
							}
						}
					}
					if (level3Count < 2)
					{
						for (l=allQuestions.size()-1; l>=0; l--)
						{
							boolean boolInFirstList;
							boolean boolInSecondList;
		
							currentQuestion1 = (Question) allQuestions.get(l);
							String questionId = currentQuestion1.questionId;
							/*
							 * Check if the question is already in one of the lists
							 */
							boolInFirstList = isInFirstList(questionId);
							boolInSecondList = isInSecondList(questionId);
						    if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("2")))
						    {
							    secondQuestions.add(currentQuestion1);
    							level3Count++;
						    }
						    else if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("1")))
						    {
							    secondQuestions.add(currentQuestion1);
    							level3Count++;
							}
							if ((secondQuestions.size() == (12 - questions.size())) || (level3Count == 2))
							{
								break;
							}
						}
					}
					if (level2Count < 2)
					{
						for (l=0; l<=(allQuestions.size()-1); l++)
						{
							boolean boolInFirstList;
							boolean boolInSecondList;
		
							currentQuestion1 = (Question) allQuestions.get(l);
							String questionId = currentQuestion1.questionId;
							/*
							 * Check if the question is already in one of the lists
							 */
							boolInFirstList = isInFirstList(questionId);
							boolInSecondList = isInSecondList(questionId);
							if ((!boolInFirstList) && (!boolInSecondList) && (currentQuestion1.questionText.equalsIgnoreCase("1")))
							{
								secondQuestions.add(currentQuestion1);
    							level2Count++;
							}
							if ((secondQuestions.size() == (12 - questions.size())) || (level2Count == 2))
							{
								break;
							}
						}
					}
			}
			// When still short, the method calls itself. That call resets the counters, replaces
			// secondQuestions and appends its own picks to questions before control returns here.
			if (secondQuestions.size() < (12 - questions.size()))
			{
				fillRemainingQuestions();
			}
			
			/*
			 * Re-sort the questions.
			 */
			Collections.sort(secondQuestions, new AnswerTitleComparator(this));

			for (int m = 0; m < secondQuestions.size(); m++)
			{
				questions.add(secondQuestions.get(m));
			}

	}

	/**
	 * Posts productid, apptype and param_type=upgrade to server_path plus "/androidreturnurl.php"
	 * and treats the response body as a URI to view. storeHistory calls it when upgradePending is
	 * set, so it runs synchronously inside that post's handling. Network failures are logged and
	 * not rethrown.
	 */
	private void checkUpgradeUrl() {
    	/*
    	 * Ask the server for the upgrade URL and open it; if none comes back, post the fallback runnable.
    	 */
		HttpClient httpClient1 = new DefaultHttpClient();
		HttpPost insertPost1 = new HttpPost(getResources().getString(R.string.server_path) + "/androidreturnurl.php");
	
		StringBuffer responseBuffer1 = new StringBuffer();

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			String appType = null;
			String productId;
			appType = getResources().getString(R.string.strAppType);
			if (appType.equals("Paid"))
			{
				productId = getResources().getString(R.string.product_id_paid);
			}
			else
			{
				productId = getResources().getString(R.string.product_id_lite);
			}
			nameValuePairs.add(new BasicNameValuePair("productid", productId));
			nameValuePairs.add(new BasicNameValuePair("apptype", appType));
			nameValuePairs.add(new BasicNameValuePair("param_type", "upgrade"));
			HttpParams httpParameters = httpClient1.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

			insertPost1.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient1.execute(insertPost1);

			InputStream inputStream1 = response.getEntity().getContent();

			int len = (int) response.getEntity().getContentLength();

			if (len < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}
			byte[] buffer = new byte[256];
			int count;
			while(-1 != (count = inputStream1.read(buffer))) {
				responseBuffer1.append(new String(buffer, 0, count));
			}

			inputStream1.close();
			// The branch depends on the declared content length. A response without one (-1), or
			// with length 0, goes to ServerErrorRunnable2 even when a body was read.
			if (len > 0)
			{
				Uri uri = Uri.parse(responseBuffer1.toString());
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			else
			{
				// Posting through handler runs ServerErrorRunnable2 later on the handler's looper,
				// after this method has returned.
				handler.post(new ServerErrorRunnable2(this));
			}

		}
		catch (ClientProtocolException protocolEx) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + protocolEx.getLocalizedMessage() + protocolEx.toString(), protocolEx);
		}

		catch(IllegalStateException stateEx){
			Log.e("No Response", "Could not get a HTTP response from the server.", stateEx);
		}
		catch (IOException ex) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", ex);
		}
	}

	/**
	 * settings.sixth selects opaque backgrounds. Calling this also replaces the right and wrong
	 * highlight drawables left from the previous answer, which is why each new turn calls it after
	 * showQuestion.
	 */
	public final void updateButtonBackgrounds() 
    {
		if (settings.sixth == 1)
		{
			answerAButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerBButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerCButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerDButton.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}
		else
		{
			answerAButton.setBackgroundResource(R.drawable.answer_round);
			answerBButton.setBackgroundResource(R.drawable.answer_round);
			answerCButton.setBackgroundResource(R.drawable.answer_round);
			answerDButton.setBackgroundResource(R.drawable.answer_round);
		}
    }
    
	/**
	 * Arrays.asList wraps choiceLetters without copying, so the shuffle reorders the array itself.
	 * For example, after a shuffle to [C, A, D, B], answerAButton shows choice4 with tag C and
	 * answerBButton shows choice2 with tag A. index must be below questions.size().
	 */
	public final void showQuestion(int index) 
    {
		Collections.shuffle(Arrays.asList(choiceLetters));
		currentQuestion = (Question) questions.get(index);
		questionButton.setText(currentQuestion.choice1);
		bindChoiceLabel(choiceLetters[0], answerAButton);
		bindChoiceLabel(choiceLetters[1], answerBButton);
		bindChoiceLabel(choiceLetters[2], answerCButton);
		bindChoiceLabel(choiceLetters[3], answerDButton);
    }
	
    /**
     * Stops the previous player if it is still playing, and always releases it before the new one
     * is created.
     */
    public final void playSound(int aSound, boolean isLooping) {
    	if (mediaPlayer != null)
    	{
    		if (mediaPlayer.isPlaying())
    		{
       			mediaPlayer.stop();
    		}
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	// MediaPlayer.create returns null when the player cannot be prepared. In that case no
    	// sound plays and mediaPlayer stays null.
    	mediaPlayer = MediaPlayer.create(this, aSound);
        if (mediaPlayer != null)
        {
        	mediaPlayer.setLooping(isLooping);
        	mediaPlayer.start();
        }
    }
    
	/**
	 * Scores or eliminates the current player for the chosen button, then records the answer.
	 * choice is compared with correctAnswer ignoring case, but the stored answer comes from
	 * button's tag, not from choice.
	 */
	public final void checkAnswer(String choice, Button button) 
    {
		currentQuestion = (Question) questions.get(questionIndex);
		String correctAnswer = currentQuestion.correctAnswer;
		// One random index serves whichever response array is used; nextInt(13) gives 0 to 12.
		int index = random.nextInt(13);
        if (correctAnswer.equalsIgnoreCase(choice)) 
		{
            button.setBackgroundResource(R.drawable.rightans);
            questionImage.setImageResource(R.drawable.right);
        	answerText.setText(correctResponses[index]);
        	if (soundEffectsEnabled == 1)
			{
				// The same rotation as nextIncorrectSoundId, over raw resources correct1, correct2
				// and so on.
				correctSoundId = resources.getIdentifier("correct" + correctSoundIndex, "raw", getPackageName());
				if (correctSoundId == 0)
				{
					correctSoundIndex = 1;
					correctSoundId = resources.getIdentifier("correct" + correctSoundIndex, "raw", getPackageName());
				}
				correctSoundIndex++;
				playSound(correctSoundId, false);
			}
        	if(currentPlayer==1)
        	{
				// The score is replaced by the prize for this position, not added to. A correct
				// answer at questionIndex 4 sets it to 10000, shown as "10,000" after the currency
				// symbol.
				score1=prizeAmounts[questionIndex];
				player1AnswersGiven += 1;
	        	scoreButton.setText(currencySymbol + formatWithCommas(score1+""));
        	}
        	else if(currentPlayer==2)
        	{
				score2=prizeAmounts[questionIndex];
				player2AnswersGiven += 1;
	            scoreButton.setText(currencySymbol + formatWithCommas(score2+""));
        	}
		} 
		else 
		{
			button.setBackgroundResource(R.drawable.wrongans);
			questionImage.setImageResource(R.drawable.wrong);
			answerText.setText(incorrectResponses[index]);
		
			// When settings.third is 1, the correct choice is revealed by matching each button's
			// tag; the first match in A to D order is highlighted.
			if (settings.third == 1) 
			{
				if (correctAnswer.equalsIgnoreCase(answerAButton.getTag().toString())) 
				{
					answerAButton.setBackgroundResource(R.drawable.rightans);
				} 
				else if (correctAnswer.equalsIgnoreCase(answerBButton.getTag().toString())) 
				{
					answerBButton.setBackgroundResource(R.drawable.rightans);
				} 
				else if (correctAnswer.equalsIgnoreCase(answerCButton.getTag().toString())) 
				{
					answerCButton.setBackgroundResource(R.drawable.rightans);
				} 
				else if (correctAnswer.equalsIgnoreCase(answerDButton.getTag().toString())) 
				{
					answerDButton.setBackgroundResource(R.drawable.rightans);
				}
			}
			if (soundEffectsEnabled == 1)
			{
				playSound(nextIncorrectSoundId(), false);
			}
			if(currentPlayer==1)
			{
				// A wrong answer only marks the player out here. The next turn is chosen later in
				// onActivityResult.
				player1Alive = 0;
				player1LostState = 1;
			}
			else if(currentPlayer==2)
			{
				player2LostFlag=0;
				player2Alive = 0;
				player2LostState = 1;
			}
		}
        // Every answer, right or wrong, is inserted into the non-repeat table. The temp row for
        // this user and question is deleted and then inserted again; onCreate copies those temp
        // rows back after registration. storeHistory then posts the answer and blocks until the
        // server replies or the post fails.
        database.openDatabase();
        if (currentPlayer == 1)
        {
        	database.insertNonRepeatQuestion(user1, currentQuestion.questionId, button.getTag().toString(), currentQuestion.correctAnswer, gameId);
        	database.deleteTempNonRepeatQuestion(user1, currentQuestion.questionId);
            database.insertTempNonRepeatQuestion(user1, currentQuestion.questionId, button.getTag().toString(), currentQuestion.correctAnswer, gameId);
            storeHistory(currentQuestion.questionId, user1, button.getTag().toString(), currentQuestion.correctAnswer);
        }
        else if (currentPlayer == 2)
        {
        	database.insertNonRepeatQuestion(user2, currentQuestion.questionId, button.getTag().toString(), currentQuestion.correctAnswer, gameId);
        	database.deleteTempNonRepeatQuestion(user2, currentQuestion.questionId);
            database.insertTempNonRepeatQuestion(user2, currentQuestion.questionId, button.getTag().toString(), currentQuestion.correctAnswer, gameId);
            storeHistory(currentQuestion.questionId, user2, button.getTag().toString(), currentQuestion.correctAnswer);
        }
        database.close();
    }
	
	/**
	 * Changes clickability only. Visibility is handled separately: hideTwoWrongChoices hides
	 * buttons, and each new turn makes all four visible again.
	 */
	public final void enableChoices()
	{
	    answerAButton.setClickable(true);
		answerBButton.setClickable(true);
		answerCButton.setClickable(true);
		answerDButton.setClickable(true);
	}
	
	public final void disableChoices() 
	{
	    answerAButton.setClickable(false);
		answerBButton.setClickable(false);
		answerCButton.setClickable(false);
		answerDButton.setClickable(false);
	}
	
	/**
	 * Closes the current turn when no answer came in time. It stops the timer and sound, clears
	 * the slot flag, locks the choices, shows a wrong result and records "Time Out" as the answer.
	 * A timeout posts no history to the server and changes no score.
	 */
	public final void onTimeOut() 
	{
		timerText.setText("0");
		stopSound();
		countdownTimer.cancel();
		// Timeouts clear a slot flag; checkAnswer does not.
		markQuestionUsed();
		disableChoices();
		
		currentQuestion = (Question) questions.get(questionIndex);
		String correctAnswer = currentQuestion.correctAnswer;
		
		int index = random.nextInt(13);
		
		questionImage.setImageResource(R.drawable.wrong);
		answerText.setText(incorrectResponses[index]);
		
		if (settings.third == 1) 
		{
			if (correctAnswer.equalsIgnoreCase(answerAButton.getTag().toString())) 
			{
				answerAButton.setBackgroundResource(R.drawable.rightans);
			} 
			else if (correctAnswer.equalsIgnoreCase(answerBButton.getTag().toString())) 
			{
				answerBButton.setBackgroundResource(R.drawable.rightans);
			} 
			else if (correctAnswer.equalsIgnoreCase(answerCButton.getTag().toString())) 
			{
				answerCButton.setBackgroundResource(R.drawable.rightans);
			} 
			else if (correctAnswer.equalsIgnoreCase(answerDButton.getTag().toString())) 
			{
				answerDButton.setBackgroundResource(R.drawable.rightans);
			}
		}
        // Player 1's out flags are set before the inserts and player 2's after them. Either way
        // the player ends with alive 0 and lost state 1, as in checkAnswer.
        database.openDatabase();
        if (currentPlayer == 1)
        {
			player1Alive = 0;
			player1LostState = 1;
        	database.insertNonRepeatQuestion(user1, currentQuestion.questionId, "Time Out", currentQuestion.correctAnswer, gameId);
        	database.deleteTempNonRepeatQuestion(user1, currentQuestion.questionId);
            database.insertTempNonRepeatQuestion(user1, currentQuestion.questionId, "Time Out", currentQuestion.correctAnswer, gameId);
        }
        else if (currentPlayer == 2)
        {
        	database.insertNonRepeatQuestion(user2, currentQuestion.questionId, "Time Out", currentQuestion.correctAnswer, gameId);
        	database.deleteTempNonRepeatQuestion(user2, currentQuestion.questionId);
            database.insertTempNonRepeatQuestion(user2, currentQuestion.questionId, "Time Out", currentQuestion.correctAnswer, gameId);
            player2LostFlag=0;
			player2Alive=0;
			player2LostState = 1;
        }
        
        database.close();
		// Thread.sleep blocks the calling thread for one second before the view switches from the
		// timer panel to the question panel. An interrupt runs the same steps from the catch
		// block.
		try {
		    timerText.setText("0");
            Thread.sleep(1000);
			if (timerText.getText().toString().equalsIgnoreCase("0"))
			{
	            questionLayout.setVisibility(View.VISIBLE);
				timerLayout.setVisibility(View.GONE);
				if (soundEffectsEnabled == 1)
				{
					playSound(nextIncorrectSoundId(), false);
				}
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			if (timerText.getText().toString().equalsIgnoreCase("0"))
			{
	            questionLayout.setVisibility(View.VISIBLE);
				timerLayout.setVisibility(View.GONE);
				if (soundEffectsEnabled == 1)
				{
					playSound(nextIncorrectSoundId(), false);
				}
			}
		}
		
	}	
	
	/**
	 * Looping is turned off before the player is stopped and released. Afterwards mediaPlayer is
	 * null, so playSound and a second stopSound call skip this cleanup.
	 */
	public final void stopSound() 
	{
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isLooping())
			{
				mediaPlayer.setLooping(false);
			}
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	
	/**
	 * Rotates through raw resources question_timer1, question_timer2 and so on, wrapping to 1 when
	 * the next number has no resource, like nextIncorrectSoundId.
	 */
	public final int nextTimerSoundId()
	{
		timerSoundId = resources.getIdentifier("question_timer" + timerSoundIndex, "raw", getPackageName());
		if (timerSoundId == 0)
		{
			timerSoundIndex = 1;
			timerSoundId = resources.getIdentifier("question_timer" + timerSoundIndex, "raw", getPackageName());
		}
		timerSoundIndex++;
		return timerSoundId;
	}

	/**
	 * Hides two wrong answers. Positions 1 to 4 are shuffled, and the first three are tried in
	 * turn, hiding each button whose tag is not the correct letter. Any three buttons hold at most
	 * one correct tag, so two are hidden. For example, order [3, 1, 4, 2] with the correct tag on
	 * answerAButton hides C, skips A and hides D.
	 */
	public final void hideTwoWrongChoices() {
		Integer[] order = new Integer[4];
		order[0] = 1;
		order[1] = 2;
		order[2] = 3;
		order[3] = 4;
		Collections.shuffle(Arrays.asList(order));
		currentQuestion = (Question) questions.get(questionIndex);
		String correctAnswer = currentQuestion.correctAnswer;
		int numberHidden = 0;
		for (int i=0; i<3; i++)
		{
			switch(order[i])
			{
				case 1:
				if (!correctAnswer.equalsIgnoreCase(answerAButton.getTag().toString()))
				{
					answerAButton.setVisibility(View.INVISIBLE);
					numberHidden++;
				}
				break;
				case 2:
				if (!correctAnswer.equalsIgnoreCase(answerBButton.getTag().toString()))
				{
					answerBButton.setVisibility(View.INVISIBLE);
					numberHidden++;
				}
				break;
				case 3:
				if (!correctAnswer.equalsIgnoreCase(answerCButton.getTag().toString()))
				{
					answerCButton.setVisibility(View.INVISIBLE);
					numberHidden++;
				}
				break;
				case 4:
				if (!correctAnswer.equalsIgnoreCase(answerDButton.getTag().toString()))
				{
					answerDButton.setVisibility(View.INVISIBLE);
					numberHidden++;
				}
				break;
			}
			if (numberHidden == 2)
			{
				break;
			}
		}
	}
	
	/**
	 * Reached when play arrives at the first repeated question. It clears both users' non-repeat
	 * history so questions can repeat, and bumps user1's completion count by one. An unregistered
	 * status ("no") sets register_status, which onCreate later uses to restore the temp rows.
	 */
	public final void showUpgradeDialog() {
				database.openDatabase();
				// The count is read before the history is deleted and goes into the dialog
				// message.
				int questionsAvailable = database.getQuestionCount();
				database.deleteUserNonRepeatQuestions(user1);
				database.deleteUserNonRepeatQuestions(user2);
				int completeCount = database.getCompleteQuestionCount(user1);
				database.updateCompleteQuestionCount(user1, completeCount + 1);
				// The value from getRegistrationStatus is passed to both dialog listeners as
				// appType.
				String appType = database.getRegistrationStatus();
				String regStatus = database.getReg();
				if (regStatus.equalsIgnoreCase("no"))
				{
					preferences.edit().putBoolean("register_status", true).commit();
				}
				database.close();
				new AlertDialog.Builder(this)
				.setMessage("You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of " + questionsAvailable + " questions?")
					.setPositiveButton("Yes", new UpgradeYesListener2(this, questionsAvailable, appType)
					)
				.setNegativeButton("No", new UpgradeNoListener(this, questionsAvailable, regStatus, appType)
				)
				.create().show();
	}

	/**
	 * Turns questionIndex 0 to 11 into slot 1 to 12 and clears that slot for the current player;
	 * index 4, for example, clears slot 5. Any other index or player value changes nothing.
	 */
	final void markQuestionUsed() 
	{
		if (currentPlayer == 1)
		{
			switch (questionIndex+1)
			{
				case 1:
					player1Slot1Open = false;
					break;
				case 2:
					player1Slot2Open = false;
					break;
				case 3:
					player1Slot3Open = false;
					break;
				case 4:
					player1Slot4Open = false;
					break;
				case 5:
					player1Slot5Open = false;
					break;
				case 6:
					player1Slot6Open = false;
					break;
				case 7:
					player1Slot7Open = false;
					break;
				case 8:
					player1Slot8Open = false;
					break;
				case 9:
					player1Slot9Open = false;
					break;
				case 10:
					player1Slot10Open = false;
					break;
				case 11:
					player1Slot11Open = false;
					break;
				case 12:
					player1Slot12Open = false;
					break;
			}
		}
		else if (currentPlayer == 2)
		{
			switch (questionIndex+1)
			{
				case 1:
					player2Slot1Open = false;
					break;
				case 2:
					player2Slot2Open = false;
					break;
				case 3:
					player2Slot3Open = false;
					break;
				case 4:
					player2Slot4Open = false;
					break;
				case 5:
					player2Slot5Open = false;
					break;
				case 6:
					player2Slot6Open = false;
					break;
				case 7:
					player2Slot7Open = false;
					break;
				case 8:
					player2Slot8Open = false;
					break;
				case 9:
					player2Slot9Open = false;
					break;
				case 10:
					player2Slot10Open = false;
					break;
				case 11:
					player2Slot11Open = false;
					break;
				case 12:
					player2Slot12Open = false;
					break;
			}
		}
			
	}
	
	/**
	 * Dispatches on the request code. 9 picks the next turn, 1 relays the result screen's choice
	 * to this activity's caller, and 10 restarts the question view and countdown.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case 9:
			/*
			 * Decide the next turn from both players' state, or show the result screen.
			 */
				stopSound();
				// If both players are out, the game ends at once, before the index test.
				if((player1Alive==0) && (player2Alive == 0))
				{
					Intent intent2Player = new Intent(GoMillionaireTwoPlayerGameView.this,TwoPlayerGameResult.class);
					intent2Player.putExtra("user1",user1);
					intent2Player.putExtra("user2",user2);
					intent2Player.putExtra("gameid",gameId);
					intent2Player.putExtra("score1",score1+"");
					intent2Player.putExtra("score2",score2+"");
					intent2Player.putExtra("player_1_answer_given",player1AnswersGiven);
					intent2Player.putExtra("player_2_answer_given",player2AnswersGiven);
					intent2Player.putExtra("title",title);
					startActivityForResult(intent2Player,1);
				}
				
				else if(questionIndex!=questions.size())
					{
						// After player 1's turn.
						if(currentPlayer==1)
						{
							// Both players in: player 2 gets the same question without
							// questionIndex advancing, so each question is played by both before
							// the index moves. For example, player 1 answers at index 0, player 2
							// then answers at index 0, and the next turn returns to player 1 at
							// index 1.
							if((player1Alive!=0) && (player2Alive !=0))
							{
								currentPlayer=2;
								scoreButton.setText(currencySymbol + formatWithCommas(score2+""));
								if(player2Lifeline1==1)
								{
									lifeline1Button.setClickable(true);
									lifeline1Button.setBackgroundResource(R.drawable.life1on);
								}
								else
								{
									lifeline1Button.setClickable(false);
									lifeline1Button.setBackgroundResource(R.drawable.life1off);
								}
								if(player2Lifeline2==1)
								{
									lifeline2Button.setClickable(true);
									lifeline2Button.setBackgroundResource(R.drawable.life2on);
								}
								else
								{
									lifeline2Button.setClickable(false);
									lifeline2Button.setBackgroundResource(R.drawable.life2off);
								}
								showQuestion(questionIndex);
								updateButtonBackgrounds();
								questionCounterButton.setText((questionIndex + 1) + "/12");
								if (timerSoundEnabled == 1)
								{
									questionSoundPlaying = true;
									// playSound releases whatever is playing, so the sound started
									// later in the else branch replaces this one.
									playSound(nextTimerSoundId(), true);
								}
								analyticsTracker.trackPageView("/Android/Question");
								if ((shortQuestionList) && (shortQuestionListSize == questionIndex) && (currentPlayer == 1))
								{
									showUpgradeDialog();
								}
									else
									{	
					
									timerLayout.setVisibility(View.VISIBLE);
									questionLayout.setVisibility(View.GONE);
									answerAButton.setVisibility(View.VISIBLE);
									answerBButton.setVisibility(View.VISIBLE);
									answerCButton.setVisibility(View.VISIBLE);
									answerDButton.setVisibility(View.VISIBLE);
									answerLayout.setLayoutAnimation(layoutAnimation);
									timerLayout.startAnimation(slideInAnimation);
									enableChoices();
									if (timerSoundEnabled == 1)
									{
										questionSoundPlaying = true;
										playSound(nextTimerSoundId(), true);
									}
									countdownTimer.start();
								}
							}
							else if ((player1Alive==0) && (player2Alive!=0))
							{
								// Player 1 has just gone out: state 1 moves to 2, and player 2
								// still gets this question, as in the both-in case.
								if (player1LostState == 1)
								{
									player1LostState = 2;
									currentPlayer=2;
									scoreButton.setText(currencySymbol + formatWithCommas(score2+""));

									if(player2Lifeline1==1)
									{
										lifeline1Button.setClickable(true);
										lifeline1Button.setBackgroundResource(R.drawable.life1on);
									}
									else
									{
										lifeline1Button.setClickable(false);
										lifeline1Button.setBackgroundResource(R.drawable.life1off);
									}
									if(player2Lifeline2==1)
									{
										lifeline2Button.setClickable(true);
										lifeline2Button.setBackgroundResource(R.drawable.life2on);
									}
									else
									{
										lifeline2Button.setClickable(false);
										lifeline2Button.setBackgroundResource(R.drawable.life2off);
									}
									showQuestion(questionIndex);
									updateButtonBackgrounds();
									questionCounterButton.setText((questionIndex + 1) + "/12");
									analyticsTracker.trackPageView("/Android/Question");
									if ((shortQuestionList) && (shortQuestionListSize == questionIndex) && (currentPlayer == 1))
									{
										showUpgradeDialog();
									}
										else
										{	
										timerLayout.setVisibility(View.VISIBLE);
										questionLayout.setVisibility(View.GONE);
										answerAButton.setVisibility(View.VISIBLE);
										answerBButton.setVisibility(View.VISIBLE);
										answerCButton.setVisibility(View.VISIBLE);
										answerDButton.setVisibility(View.VISIBLE);
										answerLayout.setLayoutAnimation(layoutAnimation);
										timerLayout.startAnimation(slideInAnimation);
										enableChoices();
										if (timerSoundEnabled == 1)
										{
											stopSound();
											questionSoundPlaying = true;
											playSound(nextTimerSoundId(), true);
										}
										countdownTimer.start();
									}
								}
								else if (player1LostState == 2)
								{
									player1LostPrompted = true;
									new AlertDialog.Builder(this)
									.setMessage("Player 1 has lost.  Do you wish to keep playing?")
										.setPositiveButton("Yes", new ViewPlayer2AnswerListener(this)
										)
									.setNegativeButton("No", new ViewTimeoutResultListener(this)
									)
									.create().show();
								
								}
						
								// At state 3, player 2 plays on alone and questionIndex advances
								// every turn.
								if(player1LostState==3)
								{
									currentPlayer=2;
									questionIndex++;
									scoreButton.setText(currencySymbol + formatWithCommas(score2+""));
									if(player2Lifeline1==1)
									{
										lifeline1Button.setClickable(true);
										lifeline1Button.setBackgroundResource(R.drawable.life1on);
									}
									else
									{
										lifeline1Button.setClickable(false);
										lifeline1Button.setBackgroundResource(R.drawable.life1off);
									}
									if(player2Lifeline2==1)
									{
										lifeline2Button.setClickable(true);
										lifeline2Button.setBackgroundResource(R.drawable.life2on);
									}
									else
									{
										lifeline2Button.setClickable(false);
										lifeline2Button.setBackgroundResource(R.drawable.life2off);
									}
									showQuestion(questionIndex);
									updateButtonBackgrounds();
									questionCounterButton.setText((questionIndex + 1) + "/12");
									analyticsTracker.trackPageView("/Android/Question");	
									if ((shortQuestionList) && (shortQuestionListSize == questionIndex))
									{
										showUpgradeDialog();
									}
										else
										{	
										timerLayout.setVisibility(View.VISIBLE);
										questionLayout.setVisibility(View.GONE);
										answerAButton.setVisibility(View.VISIBLE);
										answerBButton.setVisibility(View.VISIBLE);
										answerCButton.setVisibility(View.VISIBLE);
										answerDButton.setVisibility(View.VISIBLE);
										answerLayout.setLayoutAnimation(layoutAnimation);
										timerLayout.startAnimation(slideInAnimation);
										enableChoices();
										if (timerSoundEnabled == 1)
										{
											playSound(nextTimerSoundId(), true);
										}
										countdownTimer.start();
									}
								}
							}
							else if ((player1Alive!=0) && (player2Alive==0) && (player2LostState==2))
							{
								currentPlayer=1;
								scoreButton.setText(currencySymbol + formatWithCommas(score1+""));
								questionIndex++;
								if(player1Lifeline1==1)
								{
									lifeline1Button.setClickable(true);
									lifeline1Button.setBackgroundResource(R.drawable.life1on);
								}
								else
								{
									lifeline1Button.setClickable(false);
									lifeline1Button.setBackgroundResource(R.drawable.life1off);
								}
								if(player1Lifeline2==1)
								{
									lifeline2Button.setClickable(true);
									lifeline2Button.setBackgroundResource(R.drawable.life2on);
								}
								else
								{
									lifeline2Button.setClickable(false);
									lifeline2Button.setBackgroundResource(R.drawable.life2off);
								}
								showQuestion(questionIndex);
								updateButtonBackgrounds();
								questionCounterButton.setText((questionIndex + 1) + "/12");
								analyticsTracker.trackPageView("/Android/Question");
								if ((shortQuestionList) && (shortQuestionListSize == questionIndex))
								{
									showUpgradeDialog();
								}
								else
								{
									answerAButton.setVisibility(View.VISIBLE);
									answerBButton.setVisibility(View.VISIBLE);
									answerCButton.setVisibility(View.VISIBLE);
									answerDButton.setVisibility(View.VISIBLE);
									timerLayout.setVisibility(View.VISIBLE);
									questionLayout.setVisibility(View.GONE);
									answerLayout.setLayoutAnimation(layoutAnimation);
									timerLayout.startAnimation(slideInAnimation);
									enableChoices();
									if (timerSoundEnabled == 1)
									{
										playSound(nextTimerSoundId(), true);
									}
									countdownTimer.start();
								}
							}
						}
						else if(currentPlayer==2)
						{
							if((player1Alive==0) && (player2Alive==0)) 
							{
								countdownTimer.cancel();
								Intent intent2Player = new Intent(GoMillionaireTwoPlayerGameView.this,TwoPlayerGameResult.class);
								intent2Player.putExtra("user1",user1);
								intent2Player.putExtra("user2",user2);
								intent2Player.putExtra("gameid",gameId);
								intent2Player.putExtra("score1",score1+"");
								intent2Player.putExtra("score2",score2+"");
								intent2Player.putExtra("player_1_answer_given",player1AnswersGiven);
								intent2Player.putExtra("player_2_answer_given",player2AnswersGiven);
								intent2Player.putExtra("title",title);
								startActivityForResult(intent2Player,1);
							}
							else if((player1Alive!=0) && (player2Alive!=0)) 
							{
								currentPlayer=1;
								scoreButton.setText(currencySymbol + formatWithCommas(score1+""));
								questionIndex++;
								if(player1Lifeline1==1)
								{
									lifeline1Button.setClickable(true);
									lifeline1Button.setBackgroundResource(R.drawable.life1on);
								}
								else
								{
									lifeline1Button.setClickable(false);
									lifeline1Button.setBackgroundResource(R.drawable.life1off);
								}
								if(player1Lifeline2==1)
								{
									lifeline2Button.setClickable(true);
									lifeline2Button.setBackgroundResource(R.drawable.life2on);
								}
								else
								{
									lifeline2Button.setClickable(false);
									lifeline2Button.setBackgroundResource(R.drawable.life2off);
								}
								showQuestion(questionIndex);
								updateButtonBackgrounds();
								questionCounterButton.setText((questionIndex + 1) + "/12");
								analyticsTracker.trackPageView("/Android/Question");
								if ((shortQuestionList) && (shortQuestionListSize == questionIndex))
								{
									showUpgradeDialog();
								}
								else
								{
									timerLayout.setVisibility(View.VISIBLE);
									questionLayout.setVisibility(View.GONE);
									answerAButton.setVisibility(View.VISIBLE);
									answerBButton.setVisibility(View.VISIBLE);
									answerCButton.setVisibility(View.VISIBLE);
									answerDButton.setVisibility(View.VISIBLE);
									answerLayout.setLayoutAnimation(layoutAnimation);
									timerLayout.startAnimation(slideInAnimation);
									enableChoices();
									if (timerSoundEnabled == 1)
									{
										playSound(nextTimerSoundId(), true);
									}
									countdownTimer.start();
								}
							}
							else if((player1Alive==0) && (player2Alive!=0) && (player1LostState==2))
							{
								player1LostPrompted = true;
								new AlertDialog.Builder(this)
								.setMessage("Player 1 has lost.  Do you wish to keep playing?")
									.setPositiveButton("Yes", new ViewPlayer2LifeListener(this)
									)
								.setNegativeButton("No", new ViewQuitResultListener(this)
								)
								.create().show();
							}
							else if((player1Alive==0) && (player2Alive!=0) && (player1LostState == 3))
							{
								currentPlayer=2;
								scoreButton.setText(currencySymbol + formatWithCommas(score2+""));
								questionIndex++;
								if(player2Lifeline1==1)
								{
									lifeline1Button.setClickable(true);
									lifeline1Button.setBackgroundResource(R.drawable.life1on);
								}
								else
								{
									lifeline1Button.setClickable(false);
									lifeline1Button.setBackgroundResource(R.drawable.life1off);
								}
								if(player2Lifeline2==1)
								{
									lifeline2Button.setClickable(true);
									lifeline2Button.setBackgroundResource(R.drawable.life2on);
								}
								else
								{
									lifeline2Button.setClickable(false);
									lifeline2Button.setBackgroundResource(R.drawable.life2off);
								}
								showQuestion(questionIndex);
								updateButtonBackgrounds();
								questionCounterButton.setText((questionIndex + 1) + "/12");
								analyticsTracker.trackPageView("/Android/Question");
								if ((shortQuestionList) && (shortQuestionListSize == questionIndex))
								{
									showUpgradeDialog();
								}
								else
								{
									timerLayout.setVisibility(View.VISIBLE);
									questionLayout.setVisibility(View.GONE);
									answerAButton.setVisibility(View.VISIBLE);
									answerBButton.setVisibility(View.VISIBLE);
									answerCButton.setVisibility(View.VISIBLE);
									answerDButton.setVisibility(View.VISIBLE);
									answerLayout.setLayoutAnimation(layoutAnimation);
									timerLayout.startAnimation(slideInAnimation);
									enableChoices();
									if (timerSoundEnabled == 1)
									{
										playSound(nextTimerSoundId(), true);
									}
									countdownTimer.start();
								}
							}
							else if((player1Alive!=0) && (player2Alive==0))
							{
								player1LostPrompted = true;
								new AlertDialog.Builder(this)
								.setMessage("Player 2 has lost.  Do you wish to keep playing?")
								.setPositiveButton("Yes", new ViewPlayer1AnswerListener(this)
								)
								.setNegativeButton("No", new ViewResultDialogListener(this)
								)
								.create().show();
							}
						}
					}
					
					else
					{
						Intent intent2Player = new Intent(GoMillionaireTwoPlayerGameView.this,TwoPlayerGameResult.class);
						intent2Player.putExtra("user1",user1);
						intent2Player.putExtra("user2",user2);
						intent2Player.putExtra("gameid",gameId);
						intent2Player.putExtra("score1",score1+"");
						intent2Player.putExtra("score2",score2+"");
						intent2Player.putExtra("player_1_answer_given",player1AnswersGiven);
						intent2Player.putExtra("player_2_answer_given",player2AnswersGiven);
						intent2Player.putExtra("title",title);
						startActivityForResult(intent2Player,1);
					}
				break;
			case 1:
				// The result screen returns its choice in the "Home" extra. "Yes" and "play again"
				// are passed on unchanged, and any other value becomes "No". This activity
				// finishes in every case.
				if (resultCode == RESULT_OK)
				{
					String buttonClicked;
					buttonClicked = data.getStringExtra("Home");
					if (buttonClicked.equalsIgnoreCase("Yes"))
					{
						Intent resultIntent = new Intent();
						resultIntent.putExtra("Home", "Yes");
						setResult(RESULT_OK, resultIntent);
						finish();
					}
					else if (buttonClicked.equalsIgnoreCase("play again"))
					{
						Intent resultIntent = new Intent();
						resultIntent.putExtra("Home", "play again");
						setResult(RESULT_OK, resultIntent);
						finish();
					}
					else
					{
						Intent resultIntent = new Intent();
						resultIntent.putExtra("Home", "No");
						setResult(RESULT_OK, resultIntent);
						finish();
					}
				}
				
				break;
			// Request code 10 resumes play. The answer buttons are reset only when at least one
			// unanswered question was found, but the timer sound and countdown start either way.
			case 10:
				if (shortQuestionListSize > 0)
				{
					timerLayout.setVisibility(View.VISIBLE);
					questionLayout.setVisibility(View.GONE);
					answerAButton.setVisibility(View.VISIBLE);
					answerBButton.setVisibility(View.VISIBLE);
					answerCButton.setVisibility(View.VISIBLE);
					answerDButton.setVisibility(View.VISIBLE);
					answerLayout.setLayoutAnimation(layoutAnimation);
					timerLayout.startAnimation(slideInAnimation);
					enableChoices();
				}
				if (timerSoundEnabled == 1)
				{
					playSound(nextTimerSoundId(), true);
				}
				countdownTimer.start();
				break;
		}
		
	}
	
	 /**
	  * Order matters here. Views and settings are read before loadQuestions and showQuestion use
	  * them, and countdownTimer is created last, before onStart starts it.
	  */
	 protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        resources = getResources();
        // Currency.getInstance needs a locale with a country, otherwise it throws and the "$"
        // stays.
        currencySymbol = "$";
        try {
            Currency c = Currency.getInstance(resources.getConfiguration().locale);
            if (c != null)
                currencySymbol = c.getSymbol();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
		analyticsTracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        resources = getResources();
        httpClient = new DefaultHttpClient();
    	String url = resources.getString(R.string.server_path) + "/insert_gotrivia.php";
        insertPost = new HttpPost(url);
        responseBuffer = new StringBuffer();
		analyticsTracker.start("UA-XXXXXXXX-X", 10, this);
		analyticsTracker.trackPageView("/Android/Question");
		choiceLetters = new String[] {
                "A", "B", "C", "D"
        };
		// Prize per question position: a correct answer at index i sets the player's score to
		// prizeAmounts[i], so the 12 values line up with the 12 questions.
		prizeAmounts = new int[] {
                500, 1000, 2000, 5000, 10000, 25000, 50000, 100000, 250000, 350000, 500000, 1000000
        };
		setContentView(R.layout.gomillionaireoneplayergameview1);
        random = new Random();
        correctResponses = resources.getTextArray(R.array.CorrectResponses);
        incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
        // Without extras, the users, game id, title and statuses stay null.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            user1 = extras.getString("user1");
            user2 = extras.getString("user2");
            gameId = extras.getString("gameid");
			title = extras.getString("title");
			userStatus1 = extras.getString("user_status1");
			userStatus2 = extras.getString("user_status2");
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        database = new TriviaDatabase(this);
        settings = new GameSettings();
        allQuestions = new ArrayList();
        questions = new ArrayList();
        questionLayout = (LinearLayout)findViewById(R.id.LinearLayout03);
        timerLayout = (LinearLayout)findViewById(R.id.LinearLayout06);
        questionLayout.setVisibility(View.GONE);
        timerText = (TextView)findViewById(R.id.TextView01);
        answerText = (TextView)findViewById(R.id.TextView02);
        questionImage = (ImageView)findViewById(R.id.ImageView01);
        questionButton = (Button)findViewById(R.id.Button01);
        answerAButton = (Button)findViewById(R.id.Button02);
        answerBButton = (Button)findViewById(R.id.Button03);
        answerCButton = (Button)findViewById(R.id.Button04);
        answerDButton = (Button)findViewById(R.id.Button05);
        button06 = (Button)findViewById(R.id.Button06);
        scoreButton = (Button)findViewById(R.id.Button07);
        questionCounterButton = (Button)findViewById(R.id.Button08);
        button09 = (Button)findViewById(R.id.Button09);
        button10 = (Button)findViewById(R.id.Button10);
        button11 = (Button)findViewById(R.id.Button11);
        button12 = (Button)findViewById(R.id.Button12);
        lifeline1Button = (Button)findViewById(R.id.Button13);
        lifeline2Button = (Button)findViewById(R.id.Button14);
	    gameView = (LinearLayout) findViewById(R.id.gameview);
		gameHelp = (LinearLayout) findViewById(R.id.gamehelp);
		helpLayout = (LinearLayout) findViewById(R.id.gamehelp1);
		helpButton = (Button)findViewById(R.id.gamehelpbutton);
		headingText = (TextView)findViewById(R.id.gametext1);
		helpText = (TextView)findViewById(R.id.gametext3);
		PackageInfo packageInfo = null;
 	   	try {
					packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String appType = resources.getString(R.string.strAppType);
		String helpMessage = resources.getString(R.string.help_text);
		// versionName fills the first placeholder of the help version text and appType the second.
		String versionMessage = String.format(resources.getString(R.string.display_version_on_help), packageInfo.versionName, appType);
		// dbVersion is read once here and sent with every history record.
		dbVersion = preferences.getString("dbversion", "");
		String displayMessage = resources.getString(R.string.SpecialThanks);
		helpMessage += "\n\n" + versionMessage + "\n" + "DB Version:" + dbVersion + "\n\n" + displayMessage;
		helpText.setText(helpMessage);
	    // The timer panel slides in from the left over 500 ms, after a 500 ms delay.
	    slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
	    slideInAnimation.setDuration(500);
	    slideInAnimation.setStartOffset(500);
		answerLayout = (LinearLayout)findViewById(R.id.LinearLayout04);
        animationListener = new EmptyAnimationListener(this);
        layoutAnimationSet = new AnimationSet(true);
        // Moves the answer panel from one parent height below its place up to its place (relative
        // y 1 to 0), over 1000 ms after a 500 ms delay. The controller's delay of 0 starts all
        // children together.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, 1,Animation.RELATIVE_TO_PARENT, 0);
        slideAnimation.setDuration(1000);
        slideAnimation.setStartOffset(500);
        slideAnimation.setAnimationListener(animationListener);
        layoutAnimationSet.addAnimation(slideAnimation);
        layoutAnimation = new LayoutAnimationController(layoutAnimationSet, 0);
		database.openDatabase();
		// Settings fields used in this class: first gates sound effects, second the timer sound,
		// third the reveal of the correct answer, fifth black instead of white text, and sixth
		// opaque backgrounds.
		settings = database.getSettings();
		timerSoundEnabled = settings.second;
		soundEffectsEnabled = settings.first;
		database.close();
		updateButtonBackgrounds();
		if (settings.fifth == 1)
		{
			timerText.setTextColor(Color.BLACK);
			answerText.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			answerAButton.setTextColor(Color.BLACK);
			answerBButton.setTextColor(Color.BLACK);
			answerCButton.setTextColor(Color.BLACK);
			answerDButton.setTextColor(Color.BLACK);
			button10.setTextColor(Color.BLACK);
			button11.setTextColor(Color.BLACK);
			headingText.setTextColor(Color.BLACK);
			helpText.setTextColor(Color.BLACK);
		}
		else
		{
			timerText.setTextColor(Color.WHITE);
			answerText.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			answerAButton.setTextColor(Color.WHITE);
			answerBButton.setTextColor(Color.WHITE);
			answerCButton.setTextColor(Color.WHITE);
			answerDButton.setTextColor(Color.WHITE);
			button10.setTextColor(Color.WHITE);
			button11.setTextColor(Color.WHITE);
			headingText.setTextColor(Color.WHITE);
			helpText.setTextColor(Color.WHITE);
		}
		if (settings.sixth == 1)
		{
			questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
			headingText.setBackgroundResource(R.drawable.heading_opaque);
			helpLayout.setBackgroundResource(R.drawable.help_base_opaque);
		}
		else
		{
			questionLayout.setBackgroundResource(R.drawable.question_round);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer);
			headingText.setBackgroundResource(R.drawable.transparent_background);
			helpLayout.setBackgroundResource(R.drawable.help_base);
		}
		button06.setTextColor(Color.WHITE);
		scoreButton.setTextColor(Color.WHITE);
		questionCounterButton.setTextColor(Color.WHITE);
		button09.setTextColor(Color.WHITE);
		button12.setTextColor(Color.WHITE);
		lifeline1Button.setBackgroundResource(R.drawable.life1on);
		lifeline2Button.setBackgroundResource(R.drawable.life2on);
		button10.setBackgroundResource(R.drawable.back);
		button11.setBackgroundResource(R.drawable.back);
		// score1 and questionIndex are still 0 here, so the labels start as "0" after the currency
		// symbol and "1/12".
		scoreButton.setText(currencySymbol + formatWithCommas(score1+""));
		questionCounterButton.setText((questionIndex + 1) + "/12");
		database.openDatabase();
		String regStatus = database.getReg();
		
		// Runs when showUpgradeDialog stored register_status while unregistered and the
		// registration status now reads "yes". Both users' non-repeat rows are replaced by the
		// temp copies that checkAnswer and onTimeOut made, and the flag is cleared. If an
		// exception occurs, it is printed and the flag stays set.
		if (preferences.getBoolean("register_status", false) && regStatus.equalsIgnoreCase("yes"))
		{
			try
			{
				database.deleteNonRepeatQuestionsOfUser(user1);
				database.deleteNonRepeatQuestionsOfUser(user2);
				database.copyTempNonRepeatQuestions(user1);
				database.copyTempNonRepeatQuestions(user2);
				preferences.edit().putBoolean("register_status", false).commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		database.close();
		// Questions are loaded only after the restore above, so the restored history already
		// excludes the questions it lists.
		loadQuestions();
        // A second sort over the full list, after loadQuestions sorted its own picks.
        Collections.sort(questions, new QuestionTitleComparator(this));
		// Shows the question at index 0; the countdown is not started here.
		showQuestion(questionIndex);
        answerAButton.setOnClickListener(clickListener);
        answerBButton.setOnClickListener(clickListener);
        answerCButton.setOnClickListener(clickListener);
        answerDButton.setOnClickListener(clickListener);
        button06.setOnClickListener(clickListener);
        button09.setOnClickListener(clickListener);
        button10.setOnClickListener(clickListener);
        button11.setOnClickListener(clickListener);
        lifeline1Button.setOnClickListener(clickListener);
        lifeline2Button.setOnClickListener(clickListener);
        helpButton.setOnClickListener(clickListener);
        timerLayout.startAnimation(slideInAnimation);
        answerLayout.setLayoutAnimation(layoutAnimation);
        // Created last; onStart, which the framework calls after onCreate, starts this timer.
        countdownTimer = new MillionaireCountdownTimer(this);
	}

	 /**
	  * Field initializers run at construction, before onCreate, so clickListener is already set
	  * when onCreate registers it, even though it is declared below.
	  */
	 private View.OnClickListener clickListener = new GameButtonClickListener(this);
	 
    /**
     * Shows the quit dialog for the back key only, but returns backKeyEnabled for every key code.
     * super.onKeyDown is never called.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
	    	.setMessage("Quit game and return to the main menu?")
	    		.setPositiveButton("Yes", new ExitConfirmListener(this)
	    			
	    		)
	    	.setNegativeButton("No", new DismissFlagListener(this)
	    	)
	    	.create().show();
		}
		return backKeyEnabled;
    }
    
    protected void onDestroy() 
    {
        super.onDestroy();
        analyticsTracker.stop();
    }
    
    /**
     * Runs on every start, including the first one after onCreate. The background bitmap is
     * reloaded from the database each time.
     */
    protected void onStart()
    {
        super.onStart();
		database.openDatabase();
		getResources();
		Bitmap bm = database.getBackgroundImage();
		BitmapDrawable d = new BitmapDrawable(bm);
		gameView.setBackgroundDrawable(d);
		gameHelp.setBackgroundDrawable(d);
		database.close();
		// No unanswered questions at all: the upgrade dialog is shown at once, and the flag is
		// cleared so a later start does not show it again. The countdown is not started.
		if ((shortQuestionList) && (shortQuestionListSize == 0))
    	{
			showUpgradeDialog();
			shortQuestionList = false;
    	}
		else
		{
			// Returning here also skips the analytics event at the end of the method.
			if (player1LostPrompted || questionSoundPlaying)
			{
				return;
			}
			if (timerSoundEnabled == 1)
			{
				stopSound();
			}
			countdownTimer.start();
			if (timerSoundEnabled == 1)
			{
				// After the delay given by the sound_delay string, parsed as milliseconds,
				// ViewLoadQuestionTask runs on a new Handler bound to this thread.
				new Handler().postDelayed(new ViewLoadQuestionTask(this), Long.parseLong(resources.getString(R.string.sound_delay)));
			}
		}
		analyticsTracker.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", title, 2);
    }
    
    protected void onStop()
    {
    	super.onStop();
        // Each stop writes "0" to the system-wide window animation scale setting through the
        // content resolver.
        android.provider.Settings.System.putString(getBaseContext().getContentResolver(), android.provider.Settings.System.WINDOW_ANIMATION_SCALE, "0");
    }

}
