/*
 * Runs one trivia round for two players or teams. onCreate reads the player names and game id from
 * the intent and loads the display and sound settings from TriviaDatabase. It then picks ten
 * questions with loadQuestions and shows the first one with its answers in shuffled order.
 * checkAnswer scores the question at currentIndex for currentPlayer, plays a feedback sound,
 * records the answer in local tables and posts it to the server. The repeatMode and loadedCount
 * values left by loading decide in onStart whether an end-of-cycle dialog replaces normal play.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * Holds all state for one round. Several fields are package-private rather than private, so other
 * classes in the package, such as the listeners built with this activity, can reach them.
 */
public class TwoPlayerGameView extends Activity {
    /*
     * Instance variables
     */
    private int loopSoundId;
    /**
     * Raw resource id of the last correct-answer sound looked up; getIdentifier gives 0 when no
     * resource has that name.
     */
    private int correctSoundId;
    private int incorrectSoundId;
    /**
     * Number placed into the name "question_loopN" for the next music loop; it starts at 1 and
     * goes back to 1 when no resource exists for the current number.
     */
    private int loopIndex = 1;
    /**
     * Number placed into "trivia_correctN_bleep"; it wraps to 1 in the same way as loopIndex.
     */
    private int correctIndex = 1;
    /**
     * Number placed into "trivia_incorrectN_double_bleep"; it wraps to 1 in the same way as
     * loopIndex.
     */
    private int incorrectIndex = 1;
    /**
     * Count of questions selected before loadQuestions switched to repeatMode; isAlreadyAnswered
     * scans only this many entries, and a value of 0 together with repeatMode makes onStart show
     * the end-of-cycle dialog.
     */
    int loadedCount;
    /**
     * False during the first loading pass; set to true when that pass cannot fill ten questions,
     * which lets already-seen questions qualify again.
     */
    boolean repeatMode;
    /**
     * Returned by onKeyDown for every key; no code in this class assigns it, so here it keeps its
     * default of false.
     */
    boolean handled;
    /**
     * When true, the next successful saveHistory deletes the person's local non-repeat history; no
     * code in this class sets it to true.
     */
    boolean historyPending = false;
    boolean returnUrlPending = false;

    Resources resources;
    HttpClient httpClient;
    HttpPost httpPost;
    /**
     * Questions chosen for this round, in play order and indexed by currentIndex; loadQuestions
     * stops adding at exactly ten.
     */
    ArrayList selectedQuestions;
    /**
     * The full question set from the database, reloaded at the start of each loading pass.
     */
    private ArrayList questionList;
    /**
     * Reassigned by loadQuestions, showQuestion and checkAnswer; after loadQuestions it holds the
     * last question examined, so showQuestion must run before the buttons rely on it.
     */
    Question currentQuestion;
    /**
     * Feedback texts taken from resources and indexed by random.nextInt(13), so each array needs
     * at least 13 entries.
     */
    private CharSequence[] correctResponses, incorrectResponses;

    /**
     * A player1Status of "new" allows one shuffle of the question list in loadQuestions, after
     * which it becomes "existing".
     */
    private String player1Status, player2Status;
    String player1Name, player2Name, gameTitle;
    String gameId;
    /**
     * The letter codes A to D; showQuestion shuffles this array in place to decide which choice
     * each answer button shows.
     */
    private String[] answerLabels;

    private SharedPreferences preferences;
    private int sessionIndex = -1;
    /**
     * Index of the shown question in selectedQuestions; the round label shows it plus one over 10,
     * and this class only reads it after initialising it to 0.
     */
    int currentIndex = 0;
    /**
     * Player 1 points; each correct answer adds 10 and the value is shown with a percent sign.
     */
    int score1 = 0;
    int score2 = 0;
    /**
     * 1 or 2; checkAnswer and showScoreDialog branch on it, and any other value takes neither
     * branch.
     */
    int currentPlayer = 1;
    /**
     * Copied from settings.first; only the value 1 turns on the answer feedback sounds.
     */
    private int soundEnabled;
    private Random random;
    private StringBuffer responseBuffer;
    private TriviaDatabase database;
    private GameSettings settings;
    /**
     * questionPanel holds the question area and answerPanel holds the answer buttons; their
     * visibility is swapped when play resumes.
     */
    LinearLayout questionPanel, answerPanel;

    /**
     * At most one player exists at a time; playSound and stopSound release the old one before
     * dropping it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set on answerPanel each time play resumes, so the answer buttons replay the slide-in.
     */
    LayoutAnimationController layoutAnimation;
    private AnimationSet answerAnimationSet;
    private TwoPlayerAnimationListener2 slideListener;
    private Animation slideAnimation;
    /**
     * Standard slide-in-left animation, shortened to 500 ms and played on nextButton when play
     * resumes.
     */
    Animation slideInAnimation;

    private LinearLayout rootLayout;
    private TextView titleText;
    private TextView feedbackText;
    private ImageView resultImage;
    /**
     * Shows the question text, since showQuestion puts choice1 on it.
     */
    Button nextButton;
    Button answerButtonA;
    Button answerButtonB;
    Button answerButtonC;
    Button answerButtonD;
    private Button helpButton;
    Button scoreButton;
    Button roundButton;
    private Button flagButton;
    private Button backButtonLeft;
    private Button backButtonRight;
    /**
     * Created while the activity is constructed, so runnables posted to it run on that thread;
     * openUpgradeUrl posts its error runnable here.
     */
    private Handler handler = new Handler();
    /**
     * One listener instance shared by the four answer buttons, the help button, the flag button
     * and both back buttons.
     */
    private View.OnClickListener answerClickListener = new GameButtonClickListener4(this);
    GoogleAnalyticsTracker tracker;

    /**
     * Copied from settings.second; only the value 1 plays the looping question music.
     */
    int loopMusicEnabled;

    /**
     * Sends one answer record to the server as an XML string in the form field "str" and blocks on
     * the caller's thread until the reply is read. Protocol and I/O errors are logged and
     * swallowed, so checkAnswer continues and the pending flags stay set.
     */
    private void saveHistory(String cidval, String personName, String currentAnswer, String correctResponse) {
		/*
		 * Save user history in the remote server
		 */
		String devId;
		// The device id lives in its own preferences file; if it is absent, string concatenation
		// puts the text "null" into the record.
		SharedPreferences deviceStore = this.getSharedPreferences("device_id.xml", MODE_PRIVATE);
		devId = deviceStore.getString("device_id", null);

		// Any app type other than "Paid" is sent with the lite product id.
		String application_type = resources.getString(R.string.strAppType);
		String productId;
		if (application_type.equals("Paid"))
			productId = resources.getString(R.string.product_id_paid);
		else
			productId = resources.getString(R.string.product_id_lite);

		// DB version
		String db_ver = preferences.getString("dbversion", "");

		// A new client is built for each call; the httpClient field is not reused here.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(resources.getString(R.string.server_path) + "/storehistory.php");
		StringBuffer received = new StringBuffer();
		// The record has one history element wrapped in allhistory, with fields for device, user,
		// product, app type, question id, database version, the user's answer and the correct
		// answer.
		String data = "<allhistory>";
		data = data + "<history>";
		data = data + "<deviceid>";
		data = data + devId;
		data = data + "</deviceid>";
		data = data + "<username>";
		data = data + personName;
		data = data + "</username>";
		data = data + "<productid>";
		data = data + productId;
		data = data + "</productid>";
		data = data + "<apptype>";
		data = data + application_type;					
		data = data + "</apptype>";
		data = data + "<ques_id>";
		data = data + cidval;
		data = data + "</ques_id>";
		data = data + "<dbversion>";
		data = data + db_ver;
		data = data + "</dbversion>";
		data = data + "<userans>";
		data = data + currentAnswer;
		data = data + "</userans>";
		data = data + "<correct>";
		data = data + correctResponse;
		data = data + "</correct>";
		data = data + "</history>";
		data = data + "</allhistory>";

		try {
		// Pass data to the server     
		List<NameValuePair>nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("str", data));

		// Only the connection timeout is set, to 20000 ms.
		client.getParams().setParameter("http.connection.timeout", new Integer(20000));

		// Send data to the server     
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		HttpResponse response = client.execute(post);

		InputStream content = null;								

		// Read the response     
		content = response.getEntity().getContent();

		// HttpClient reports -1 when the reply declares no length; here that is only logged, and
		// the body is still read to the end.
		int contentLength = (int)response.getEntity().getContentLength();

		if (contentLength < 0){
			Log.e("Long Data", "The HTTP response is too long.");
		}

		// Buffer for reading incoming bytes     
		byte[] buffer = new byte[256];

		// Read bytes 
		int readBytes = -1;
		// Reads the body in 256-byte chunks until the stream returns -1.
		while (-1 != (readBytes = content.read(buffer))) {
			received.append(new String(buffer, 0, readBytes));
		}
		content.close();

		received.toString();

		// When set, a successful send also clears the local history or opens the upgrade page; each
		// flag is cleared once acted on.
		if (historyPending)
		{
			historyPending = false;
			//	Delete locally saved history
			database.openDatabase();
			// Removes this person's local non-repeat rows, so those questions become eligible
			// again on a later load.
			database.deleteUserNonRepeatQuestions(personName);
			database.close();
		}

		if(returnUrlPending)
		{
			returnUrlPending = false;
			// Makes a second, blocking request for the upgrade URL on the same thread.
			openUpgradeUrl();
		}
		}catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage()+ e.toString() , e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
	}

	/**
	 * Reports whether qId, compared without regard to case, matches any of the first loadedCount
	 * selected questions. For example, with loadedCount 4 it checks indices 0 to 3 only, which are
	 * the questions picked before repeatMode began.
	 */
	private boolean isAlreadyAnswered(String qId){
    	int i;
    	boolean result = false;
    	for(i=0; i<loadedCount; i++){
    		Question temp = (Question)selectedQuestions.get(i);
    		String qID = temp.questionId;
    		if(qId.equalsIgnoreCase(qID) == true)
    		{
    			result = true;
    			break;
    		}
    	}
		return result;
	}
    
    /**
     * Maps a letter code to a choice (A to choice2, B to choice3, C to choice4, D to choice5) and
     * tags the button with that letter, which checkAnswer later compares with correctAnswer. Any
     * other label leaves the button unchanged.
     */
    private void setAnswerLabel(String labelIndex, Button buttonView) {
    	if(labelIndex.equalsIgnoreCase("A"))
    	{
    		buttonView.setText(currentQuestion.choice2);
    		buttonView.setTag("A");
    	}
    	else if(labelIndex.equalsIgnoreCase("B"))
    	{
    		buttonView.setText(currentQuestion.choice3);
    		buttonView.setTag("B");
    	}
    	else if(labelIndex.equalsIgnoreCase("C"))
    	{
    		buttonView.setText(currentQuestion.choice4);
    		buttonView.setTag("C");
    	}
    	else if(labelIndex.equalsIgnoreCase("D"))
    	{
    		buttonView.setText(currentQuestion.choice5);
    		buttonView.setTag("D");
    	}
	}

    /*
     * Load the questions from the database
     */
    private void loadQuestions() {
        // Read questions and randomize them
        // Select only the non-repeating questions
        int i;
        boolean history, repetition;
        
        // Each pass reloads the list and scans it in order until ten questions are selected. When
        // a pass falls short, repeatMode turns on, loadedCount records how many were found, and
        // the scan repeats. For example, if 4 are found, the next pass adds 6 questions that are
        // not among those 4. The loop only ends at ten, so the set needs at least ten distinct
        // questions.
        while(true)
        {
        	database.openDatabase();
        	questionList = database.loadQuestions(this, this.getResources().getString(R.string.strAppType));
        	database.close();
        	
        	// Only the first pass can shuffle; a repeat pass scans the reloaded list in the order
        	// the database returns it.
        	if(player1Status.equalsIgnoreCase("new"))
        	{
        		database.openDatabase();
        		// When the start-again flag is set, this load keeps database order and toggles the
        		// flag instead of shuffling.
        		boolean flag = database.isStartAgain();
        		database.close();
        		if(flag == true)
        		{
        			database.openDatabase();
        			database.toggleStartAgain();
        			database.close();
        		}
        		else
        			Collections.shuffle(questionList);
        		player1Status = "existing";
        	}
        	
        	for(i=0; i!=questionList.size(); i++)
        	{
        		currentQuestion = (Question)questionList.get(i);
        		String qId = currentQuestion.questionId;
        		
        		database.openDatabase();
        		// Both lookups use player1Name only, so question selection follows player 1's
        		// record alone.
        		history = database.hasNonRepeatQuestion(player1Name, qId);
        		repetition = database.hasPlayedQuestion(player1Name, qId);
        		database.close();
        		
        		// Lite ignores the played-question record and filters only on the non-repeat
        		// history; other editions also drop any question already marked as played for
        		// player 1 until questions repeat.
        		if(this.getResources().getString(R.string.strAppType).equals("Lite"))
        		{
        			if(history == false)
        			{
        				if(repeatMode == false)
        				{
        					selectedQuestions.add(currentQuestion);
        				}
        				else if(repeatMode == true && isAlreadyAnswered(qId) == false)
        				{
        					selectedQuestions.add(currentQuestion);
        				}
        			}
        			else if(history == true && repeatMode == true && isAlreadyAnswered(qId) == false)
        			{
        				selectedQuestions.add(currentQuestion);
        			}
        		}
        		else
        		{
        			if(repetition == false || repeatMode == true)
        			{
        				if(history == false)
        				{
        					if(repeatMode == false)
        					{
        						selectedQuestions.add(currentQuestion);
        					}
        					else if(repeatMode == true && isAlreadyAnswered(qId) == false)
        					{
        						selectedQuestions.add(currentQuestion);
        					}
        				}
        				else if(history == true && repeatMode == true && isAlreadyAnswered(qId) == false)
        				{
        					selectedQuestions.add(currentQuestion);
        				}
        			}
        		}
        		
        		// Stops the scan of this pass as soon as the tenth question is added.
        		if(selectedQuestions.size() == 10)
        			break;
        	}
			if(selectedQuestions.size() == 10)
				break;
			else
			{
				// Questions picked in this pass now count as answered for the next pass, because
				// isAlreadyAnswered scans up to the new loadedCount.
				repeatMode = true;
				loadedCount = selectedQuestions.size();
			}
        }
    }
    
    /*
	 * Ask the server for the upgrade URL and open it in the browser
	 */
	private void openUpgradeUrl()
	{
		// Posts productid, apptype and param_type "upgrade", then opens the reply body as a URL
		// with ACTION_VIEW.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(getResources().getString(R.string.server_path)+ "/androidreturnurl.php");
		StringBuffer received = new StringBuffer();
		String application_type;
		try{
			List<NameValuePair>nameValuePairs = new ArrayList<NameValuePair>(1);
			application_type = getResources().getString(R.string.strAppType);
			// Get productId here
			String productId;
			if (application_type.equals("Paid"))
				productId = getResources().getString(R.string.product_id_paid);
			else
				productId = getResources().getString(R.string.product_id_lite);
			nameValuePairs.add(new BasicNameValuePair("productid", productId));
	    	nameValuePairs.add(new BasicNameValuePair("apptype", application_type));
	    	nameValuePairs.add(new BasicNameValuePair("param_type", "upgrade"));
									
			client.getParams().setParameter("http.connection.timeout", new Integer(20000));

			// Send data to the server     
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(post);

			InputStream content = null;								

			// Read the response     
			content = response.getEntity().getContent();
			int contentLength = (int)response.getEntity().getContentLength();
			
			if (contentLength < 0){
				Log.e("Long Data", "The HTTP response is too long.");
			}

			// Buffer for reading incoming bytes     
			byte[] buffer = new byte[256];

			// Read bytes 
			int readBytes = -1;
			while (-1 != (readBytes = content.read(buffer))) {
				received.append(new String(buffer, 0, readBytes));
			}
			content.close();

			// Only a declared positive length counts as success; a reply with unknown or zero
			// length posts the error runnable to handler even if a body was read.
			if(contentLength > 0)
			{
				Uri registerTitle = Uri.parse(received.toString());
 				Intent startbrowser = new Intent(Intent.ACTION_VIEW,
										registerTitle);
				startActivity(startbrowser);
			}
			else
			{
				handler.post(new TwoPlayerServerErrorRunnable(TwoPlayerGameView.this));
				return;
			}
		}catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage()+ e.toString() , e);
		} catch (IllegalStateException e) {
			Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		}
	}

    /*
	 * Update the background of the answer buttons based on the transparency settings
	 */
	public final void updateAnswerBackgrounds()
	{
		// The value 1 selects the opaque background; any other value uses the rounded one.
		if(settings.sixth == 1)
		{
			//	Answer button background opaque
			answerButtonA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButtonB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButtonC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			answerButtonD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}
		else
		{
			answerButtonA.setBackgroundResource(R.drawable.answer_round);
			answerButtonB.setBackgroundResource(R.drawable.answer_round);
			answerButtonC.setBackgroundResource(R.drawable.answer_round);
			answerButtonD.setBackgroundResource(R.drawable.answer_round);
		}
	}
    
    /*
     * Display the question at the given index and put the shuffled answers on the answer buttons
     */
	public final void showQuestion(int questionIndex) {
    	
		// Arrays.asList is backed by answerLabels, so this reorders the array itself. For example,
		// if the order becomes C, A, D, B, button A shows choice4 and carries the tag "C".
		Collections.shuffle(Arrays.asList(answerLabels));

    	// The question comes from selectedQuestions at questionIndex; callers pass currentIndex so
    	// that checkAnswer later scores the same question.
    	currentQuestion = (Question)selectedQuestions.get(questionIndex);
    	
    	/*
    	 * Add the question text into the button
    	 */
    	nextButton.setText(currentQuestion.choice1);

    	// Shuffle the setting strings of a button and set the tag of the button as the answer code.
    	setAnswerLabel(answerLabels[0], answerButtonA);
    	setAnswerLabel(answerLabels[1], answerButtonB);
    	setAnswerLabel(answerLabels[2], answerButtonC);
    	setAnswerLabel(answerLabels[3], answerButtonD);
    }

    // Play the given sound, stopping the sound that is currently playing
    public final void playSound(int mediaid, boolean repeat) {
    	
    	// A player that exists, playing or finished, is stopped and released before being replaced.
    	if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
       }
		
	   // create gives null when the resource cannot be played, and the sound is then skipped;
	   // repeat is true for music and false for feedback.
	   mediaPlayer = MediaPlayer.create(this, mediaid);

	   if (mediaPlayer != null) {
          mediaPlayer.setLooping(repeat);
    	  mediaPlayer.start();		 
	   }
    }
    
    /*
     * Check for correct answer
     */
    public final void checkAnswer(String answer, Button answerButton) {
    	String correctAnswer;
    	int resid;
        // Re-reads the question at currentIndex rather than trusting currentQuestion, so
        // currentIndex must still point at the question on screen.
        currentQuestion = (Question)selectedQuestions.get(currentIndex);
        correctAnswer = currentQuestion.correctAnswer;
        // Index 0 to 12, shared by both response arrays.
        resid = random.nextInt(13);
    	
        // The comparison uses answer, while the records below store answerButton's tag, so callers
        // are expected to pass that same letter.
        if(correctAnswer.equalsIgnoreCase(answer) == true)
        {
            answerButton.setBackgroundResource(R.drawable.rightans);
            resultImage.setImageResource(R.drawable.right);
            feedbackText.setText(correctResponses[resid]);

            /*
             * Update the question score
             */
            if(currentPlayer == 1)
            {
				score1 = score1 + 10;
            	scoreButton.setText(String.valueOf(score1)+"%");
            }
            else if(currentPlayer == 2)
            {
            	score2 = score2 + 10;
            	scoreButton.setText(String.valueOf(score2)+"%");
            }
            
            if(soundEnabled == 1)
            {
            	// Plays trivia_correct1_bleep, then 2, 3 and so on. When the next number has no
            	// resource, getIdentifier gives 0 and the sequence restarts at 1: with three
            	// resources the order is 1, 2, 3, 1.
            	correctSoundId = resources.getIdentifier("trivia_correct"+ correctIndex +"_bleep", "raw", getPackageName());
            	if(correctSoundId == 0)
            	{
            		correctIndex = 1;
            		correctSoundId = resources.getIdentifier("trivia_correct"+ correctIndex +"_bleep", "raw", getPackageName());
            	}
            	correctIndex++;
            	playSound(correctSoundId, false);
            }
        }
        else
        {
            answerButton.setBackgroundResource(R.drawable.wrongans);
            resultImage.setImageResource(R.drawable.wrong);
            feedbackText.setText(incorrectResponses[resid]);
            
            /*
             * Highlight the correct answer
             */
            if(settings.third == 1)
            {
            	if(correctAnswer.equalsIgnoreCase(answerButtonA.getTag().toString()))
            	{
            		answerButtonA.setBackgroundResource(R.drawable.rightans);
        		}
            	else if(correctAnswer.equalsIgnoreCase(answerButtonB.getTag().toString()))
            	{
            		answerButtonB.setBackgroundResource(R.drawable.rightans);
            	}
            	else if(correctAnswer.equalsIgnoreCase(answerButtonC.getTag().toString()))
            	{
            		answerButtonC.setBackgroundResource(R.drawable.rightans);
            	}
            	else if(correctAnswer.equalsIgnoreCase(answerButtonD.getTag().toString()))
            	{
            		answerButtonD.setBackgroundResource(R.drawable.rightans);
            	}
            }
            if(soundEnabled == 1)
            {
            	// Cycles through the incorrect sounds with the same wrap-to-1 rule as the correct
            	// sounds.
            	incorrectSoundId = resources.getIdentifier("trivia_incorrect"+ incorrectIndex +"_double_bleep", "raw", getPackageName());
            	if(incorrectSoundId == 0)
            	{
            		incorrectIndex = 1;
            		incorrectSoundId = resources.getIdentifier("trivia_incorrect"+ incorrectIndex +"_double_bleep", "raw", getPackageName());
            	}
            	incorrectIndex++;
            	playSound(incorrectSoundId, false);
            }

        }

        /*
         * Log this question as a non-repeat question
         */
        database.openDatabase();
        if(currentPlayer == 1)
        {
        	database.insertNonRepeatQuestion(player1Name, currentQuestion.questionId, answerButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
        	database.deleteTempNonRepeatQuestion(player1Name, currentQuestion.questionId);
        	database.insertTempNonRepeatQuestion(player1Name, currentQuestion.questionId, answerButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
        	saveHistory(currentQuestion.questionId, player1Name, answerButton.getTag().toString(), currentQuestion.correctAnswer);
        }
        else if(currentPlayer == 2)
        {
        	database.insertNonRepeatQuestion(player2Name, currentQuestion.questionId, answerButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
        	database.deleteTempNonRepeatQuestion(player2Name, currentQuestion.questionId);
        	database.insertTempNonRepeatQuestion(player2Name, currentQuestion.questionId, answerButton.getTag().toString(), currentQuestion.correctAnswer, gameId);
        	saveHistory(currentQuestion.questionId, player2Name, answerButton.getTag().toString(), currentQuestion.correctAnswer);
        }
        database.close();
    }

    /*
     * Enable the answer buttons back
     */
    public final void enableAnswers() {
        answerButtonA.setClickable(true);
        answerButtonB.setClickable(true);
        answerButtonC.setClickable(true);
        answerButtonD.setClickable(true);
    }
    
    /*
     * Disable the answer buttons
     */
    public final void disableAnswers() {
        answerButtonA.setClickable(false);
        answerButtonB.setClickable(false);
        answerButtonC.setClickable(false);
        answerButtonD.setClickable(false);
    }
    
    /*
     * Show the question panel
     */
    public final void showQuestionPanel(){
        // Shows the question panel and hides the question text button, which is the reverse of the
        // resume steps used elsewhere.
        questionPanel.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }
    
    /*
     * Stop the media player and reset its state
     */
    public final void stopSound(){
        // Looping is turned off and a playing sound stopped before release; a finished player is
        // released without stopping.
        if (mediaPlayer != null) {
        	if(mediaPlayer.isLooping())
        		mediaPlayer.setLooping(false);
        	// The player is stopped if it is still playing, then always released.
        	if(mediaPlayer.isPlaying())
        	{
                mediaPlayer.stop();
        	}
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
    }
    
    /*
     * Handlers for the main menu click options
     */
    final public void handleMenuChoice(int item){
        // Item 1 opens the score report and item 2 asks whether to flag the question; other values
        // do nothing.
        switch (item) {
            // Score report
            case 1:
            	showScoreDialog();
            	break;

            // Flag question
            case 2:
            	new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage("Flag this question as potentially inaccurate? We'll investigate!")
					.setPositiveButton("OK", new FlagQuestionListener3(this))
					.setNegativeButton("Cancel", new ResumeGameListener(this))
					.create()
					.show();
            	break;
            	
            default:
            	break;
        }
    }

    /*
     * Show the score report
     */
    public final void showScoreDialog() {
		String buttonTitle = null;
        // The button names the other side, since play passes to them. A currentPlayer other than 1
        // or 2 leaves the title null.
        if(currentPlayer == 1)
        	buttonTitle = "Player/Team 2 Continue";
        else if(currentPlayer == 2)
        	buttonTitle = "Player/Team 1 Continue";
    	
    	new AlertDialog.Builder(this)
    	.setTitle("Player/Team 1 Score: " + score1 + "%" + "\n" + "Player/Team 2 Score: " + score2 + "%")
        .setMessage("")
        .setPositiveButton(buttonTitle, new NextQuestionListener(this))
        .create()
        .show();
    }

    /*
     * Return the next music loop media id, starting over at the first loop when none is left
     */
    public final int nextLoopSoundId() {
    	// Returns the id of question_loop1, question_loop2 and so on in turn, wrapping to 1 when
    	// the next number is missing. With two loops present the calls give 1, 2, 1, 2.
    	loopSoundId = resources.getIdentifier("question_loop"+ loopIndex, "raw", getPackageName());
		if(loopSoundId == 0)
		{
			loopIndex = 1;
			loopSoundId = resources.getIdentifier("question_loop"+ loopIndex, "raw", getPackageName());
		}
		loopIndex++;
		return loopSoundId;
	}

	/*
     * Method for displaying the alert dialog for repetitive question loop in the Lite edition
     */
    public final void showLiteEndDialog() {
		/*
		 * Get the total number of questions and register status
		 */
		database.openDatabase();
		// Reads the total question count for the message, then clears player 1's non-repeat rows
		// so the next load finds questions again.
		int questionCount = database.getQuestionCount();
		database.deleteUserNonRepeatQuestions(player1Name);
		String registrationStatus = database.getRegistrationStatus();			
		String reg = database.getReg();			
		// When the user is not registered, register_status is set; onCreate later uses it to
		// restore history from the temporary table once registration reads "yes".
		if(reg.equalsIgnoreCase("no"))
		{
			preferences.edit().putBoolean("register_status", true).commit();
		}
		
		// Increment by one the number of complete questions loops for this user
		int total = database.getCompleteQuestionCount(player1Name);
		// Pre-increment stores the old count plus one as this player's completed-cycle count.
		database.updateCompleteQuestionCount(player1Name, ++total);
		database.close();
		
		new AlertDialog.Builder(this)
        .setMessage("You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. " + "Would you like to view upgrade options " + "to receive at least a total of " + questionCount + " questions?")
        .setPositiveButton("Yes", new UpgradeYesListener(this, questionCount, registrationStatus))
        .setNegativeButton("No", new UpgradePromptListener(this, questionCount, reg, registrationStatus))
        .create()
        .show();
		return;
	}

	/*
     * Method for showing the alert dialog for repetitive question loop in the Paid edition
     */
    public final void showPaidRepeatDialog() {
		/*
		 * Get the total number of questions and register status
		 */
		database.openDatabase();
		// The size of the list loaded by the last pass, which holds the full question set.
		int questionCount = questionList.size();
		database.deleteUserNonRepeatQuestions(player1Name);
		// Increment by one the number of complete questions loops for this user
		int total = database.getCompleteQuestionCount(player1Name);
		String reg = database.getReg();			
		if(reg.equalsIgnoreCase("no"))
		{
			preferences.edit().putBoolean("register_status", true).commit();
		}
		database.close();
		
		String application_topic = resources.getString(R.string.application_topic);			
		// The count is increased only locally to choose the path. A stored 0 becomes 1 and shows
		// the notice, while a stored 2 becomes 3 and resumes play directly.
		total++;
		
		if(total == 1)
		{
			new AlertDialog.Builder(this)
	        .setMessage("All " + questionCount + " " + application_topic + " questions have been used. Questions now will be repeated.")
	        .setPositiveButton("Ok", new ContinueDialogListener(this, reg))
		    .create()
		    .show();
		}
		else
		{
			// These are the same resume steps as onActivityResult request 9: show the question
			// text, hide the question panel, replay the answer slide-in, re-enable answers and
			// restart the loop music.
			nextButton.setVisibility(View.VISIBLE);
			questionPanel.setVisibility(View.GONE);
			answerPanel.setVisibility(View.VISIBLE);
			answerPanel.setLayoutAnimation(layoutAnimation);
	        nextButton.startAnimation(slideInAnimation);
	        enableAnswers();
	        
	        if(loopMusicEnabled == 1)
	        {
	        	playSound(nextLoopSoundId(), true);
	        }
	        
	        tracker.trackPageView("/Android/Question");
		}
		return;
	}

	/*
	 * Overriding the activity response handler to process the 
	 * main menu click operations (non-Javadoc)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String home;
        
        // Request 1 comes back from a screen that returns a "Home" extra; request 9 resumes the
        // question screen.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
					//  Get selected option and finish the activity
                	home = data.getStringExtra("Home");
					// "Yes" and "play again" (the latter after stopping the sound) are passed back
					// unchanged, and any other value goes back as "No"; each case finishes this
					// activity.
					if(home.equalsIgnoreCase("Yes"))
					{
						/*
						 * Redraw the main menu screen
						 */
						Intent result = new Intent();
						result.putExtra("Home","Yes");
						setResult(RESULT_OK, result);
						finish();
					}
					else if(home.equalsIgnoreCase("play again")){
						/*
						 * Redraw the main menu screen
						 */
						stopSound();
						Intent result = new Intent();
						result.putExtra("Home","play again");
						setResult(RESULT_OK, result);
						finish();
					}
					else
					{
						//  Return "No" to the caller and finish
						Intent result = new Intent();
						result.putExtra("Home","No");
						setResult(RESULT_OK, result);
						finish();
					}
				}
                break;
                
            case 9:
            	// The answer slide-in replays because layoutAnimation is set again before the
            	// panel is drawn.
            	nextButton.setVisibility(View.VISIBLE);
            	questionPanel.setVisibility(View.GONE);
            	answerPanel.setVisibility(View.VISIBLE);
            	answerPanel.setLayoutAnimation(layoutAnimation);
                nextButton.startAnimation(slideInAnimation);
                enableAnswers();
                
                if(loopMusicEnabled == 1)
                {
                	playSound(nextLoopSoundId(), true);
                }
                tracker.trackPageView("/Android/Question");
            	break;

            default:
            	break;
        }
	}

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras;

        // Setup order matters: the views and settings must exist before loadQuestions and
        // showQuestion, and showQuestion must run before the background and text colours are
        // applied to the buttons.
        super.onCreate(savedInstanceState);

		// Get the Google Android analytics object
        tracker = GoogleAnalyticsTracker.getInstance();
		resources = getResources();
		tracker.start("UA-00000000-0", 10, this);
		tracker.trackPageView("/Android/Question");
		httpClient = new DefaultHttpClient();
		String url = resources.getString(R.string.server_path)+ "/insert_gotrivia.php";
		httpPost = new HttpPost(url);
		responseBuffer = new StringBuffer();

		// This array is shuffled in place for every question, so it is created once here.
		answerLabels = new String[]{"A", "B", "C", "D"};

        // Assign the content view
        setContentView(R.layout.oneplayergameview);
        random = new Random();
        
		//	Read the preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

        correctResponses = resources.getTextArray(R.array.CorrectResponses);
        incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
        
        // Get player details here
        extras = getIntent().getExtras();
        // Without extras the names, game id and statuses stay null.
        if (extras != null) {
            player1Name = extras.getString("user1");
            player2Name = extras.getString("user2");
            gameId = extras.getString("gameid");
            gameTitle = extras.getString("title");
            player1Status = extras.getString("user_status1");
            player2Status = extras.getString("user_status2");
        }
        
        // Set the volume control stream to the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Initialize the database object
        database = new TriviaDatabase(this);
        // A default settings object that is replaced by the database copy further down.
        settings = new GameSettings();
        
        // Initialize the arraylists
        questionList = new ArrayList();
        selectedQuestions = new ArrayList();

        // Hook onto all the required controls
        rootLayout = (LinearLayout)findViewById(R.id.LinearLayout01);
        questionPanel = (LinearLayout)findViewById(R.id.LinearLayout03);
        titleText = (TextView)findViewById(R.id.TextView01);
        feedbackText = (TextView)findViewById(R.id.TextView02);
        resultImage = (ImageView)findViewById(R.id.ImageView01);
        nextButton = (Button)findViewById(R.id.Button01);
        answerButtonA = (Button)findViewById(R.id.Button02);
        answerButtonB = (Button)findViewById(R.id.Button03);
        answerButtonC = (Button)findViewById(R.id.Button04);
        answerButtonD = (Button)findViewById(R.id.Button05);
        helpButton = (Button)findViewById(R.id.Button06);
        scoreButton = (Button)findViewById(R.id.Button07);
        roundButton = (Button)findViewById(R.id.Button08);
        flagButton = (Button)findViewById(R.id.Button09);
        backButtonLeft = (Button)findViewById(R.id.Button10);
        backButtonRight = (Button)findViewById(R.id.Button11);

        String application_title;
        if(resources.getString(R.string.strAppType).equals("Paid"))  { 
        	application_title = resources.getString(R.string.application_title_paid);
        } else { 
        	application_title = resources.getString(R.string.application_title_lite);
        }
        /*
         * Display the application title and initialize the view
         */
        titleText.setText(application_title);
        
        /*
         * Animate the next button
         */
        slideInAnimation = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
        slideInAnimation.setDuration(500);

        /*
         * Set the listener for the animation state change and its associated animation with the buttons view group
         */
        answerPanel = (LinearLayout)findViewById(R.id.LinearLayout04);
        slideListener = new TwoPlayerAnimationListener2(this);
        answerAnimationSet = new AnimationSet(true);
        // Moves each answer button up from one parent height below its place to its resting place
        // over 500 ms; with a delay of 0 all children move together.
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideAnimation.setDuration(500);
        slideAnimation.setAnimationListener(slideListener);
        answerAnimationSet.addAnimation(slideAnimation);
        
        layoutAnimation = new LayoutAnimationController(answerAnimationSet, 0);

        /*
         * Read the settings
         */
        database.openDatabase();
        settings = database.getSettings();
        // settings.second controls the loop music and settings.first the answer sounds.
        loopMusicEnabled = settings.second;
        soundEnabled = settings.first;
        database.close();
        
		/*
		 * Disable repetitive questions on initial entry
		 */
        repeatMode = false;
        loadedCount = 0;

        /*
         * Replace the local history once the user has registered
         */
        database.openDatabase();
        String reg = database.getReg();
		// When the user has just registered, both players' non-repeat rows are replaced by the
		// temporary copies. The flag is cleared only after every step succeeds, so a failure
		// retries on the next create.
		if(preferences.getBoolean("register_status", false) && reg.equalsIgnoreCase("yes"))
		{
			try
			{
				/*
				 * User has registered
				 * Override all local non repeat history with the temporary table
				 */
				database.deleteNonRepeatQuestionsOfUser(player1Name);
				database.deleteNonRepeatQuestionsOfUser(player2Name);
				database.copyTempNonRepeatQuestions(player1Name);
				database.copyTempNonRepeatQuestions(player2Name);
				preferences.edit().putBoolean("register_status", false).commit();
			}
			catch(Exception exp)
			{
				exp.printStackTrace();
			}
		}
        database.close();

        // Load the questions from the database
        loadQuestions();
        
        /*
         * Show questions and start new
         */
        showQuestion(currentIndex);
        
        /*
         * Set the opaque or round background layout for the answer buttons based on the user settings
         */
        updateAnswerBackgrounds();
        
		/*
		 * Set the default or black text color for buttons and headers based on the settings
		 */
        if(settings.fifth == 1)
        {
            titleText.setTextColor(Color.BLACK);
            feedbackText.setTextColor(Color.BLACK);
            nextButton.setTextColor(Color.BLACK);
            answerButtonA.setTextColor(Color.BLACK);
            answerButtonB.setTextColor(Color.BLACK);
            answerButtonC.setTextColor(Color.BLACK);
            answerButtonD.setTextColor(Color.BLACK);
            backButtonLeft.setTextColor(Color.BLACK);
            backButtonRight.setTextColor(Color.BLACK);
        }
        else
        {
            titleText.setTextColor(Color.WHITE);
            feedbackText.setTextColor(Color.WHITE);
            nextButton.setTextColor(Color.WHITE);
            answerButtonA.setTextColor(Color.WHITE);
            answerButtonB.setTextColor(Color.WHITE);
            answerButtonC.setTextColor(Color.WHITE);
            answerButtonD.setTextColor(Color.WHITE);
            backButtonLeft.setTextColor(Color.WHITE);
            backButtonRight.setTextColor(Color.WHITE);
        }

        /*
         * Update the background of the question layout
         */
		if(settings.sixth == 1){
			questionPanel.setBackgroundResource(R.drawable.question_view_opaque);
			nextButton.setBackgroundResource(R.drawable.question_view_opaque);
			titleText.setBackgroundResource(R.drawable.heading_opaque);
		}
		else {
			questionPanel.setBackgroundResource(R.drawable.question_round);
			nextButton.setBackgroundResource(R.drawable.question_round);
		}

		// Help, score, round and flag buttons always use white text
		helpButton.setTextColor(Color.WHITE);
		scoreButton.setTextColor(Color.WHITE);
		roundButton.setTextColor(Color.WHITE);
		flagButton.setTextColor(Color.WHITE);

		/*
		 * Set the background image of the back buttons
		 */
		backButtonLeft.setBackgroundResource(R.drawable.back);
		backButtonRight.setBackgroundResource(R.drawable.back);

		// Display the current score point
		scoreButton.setText(String.valueOf(score1)+"%");
		// The round label is built from currentIndex and a fixed total of 10.
		roundButton.setText(String.valueOf(currentIndex+1)+"/10");

        /*
         * Set up a listener for the answer buttons
         */
        answerButtonA.setOnClickListener(answerClickListener);
        answerButtonB.setOnClickListener(answerClickListener);
        answerButtonC.setOnClickListener(answerClickListener);
        answerButtonD.setOnClickListener(answerClickListener);
        helpButton.setOnClickListener(answerClickListener);
        flagButton.setOnClickListener(answerClickListener);
        backButtonLeft.setOnClickListener(answerClickListener);
        backButtonRight.setOnClickListener(answerClickListener);
        
        /*
         * Display the background image for the home screen
         */
        database.openDatabase();
        // The root background is a bitmap stored in the database.
        Bitmap bitmap = database.getBackgroundImage();
        BitmapDrawable d = new BitmapDrawable(bitmap);
        rootLayout.setBackgroundDrawable(d);
        database.close();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Stops the tracker that onCreate started.
        super.onDestroy();
		// Stop tracking
		tracker.stop();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mask back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog does not block, so handled is returned before either button is pressed.
			new AlertDialog.Builder(this)
			.setMessage("Quit game and return to the main menu?")
			.setPositiveButton("Yes",new HomeExitListener2(this))
			.setNegativeButton("No", new EnableFlagDialogListener(this))
			.create()
			.show();
        }
        // handled is set by the quit dialog's buttons.
        return handled;
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // repeatMode with loadedCount 0 means the first pass found no eligible question, so every
        // question has been seen and the end-of-cycle dialog is shown instead of starting play.
        // repeatMode is cleared first so a later onStart plays normally. A return to an answered
        // question (its question text hidden) leaves the screen as it was.
        if (repeatMode == true && loadedCount == 0) {
            repeatMode = false;
            if(this.getResources().getString(R.string.strAppType).equals("Lite"))
            {
            	showLiteEndDialog();
            }
            else
            {
            	showPaidRepeatDialog();
            }
        }
        else if(nextButton.getVisibility() == View.VISIBLE)
        {
        	nextButton.setVisibility(View.VISIBLE);
        	questionPanel.setVisibility(View.GONE);
        	answerPanel.setVisibility(View.VISIBLE);
        	answerPanel.setLayoutAnimation(layoutAnimation);
            nextButton.startAnimation(slideInAnimation);
            enableAnswers();
            
            if(loopMusicEnabled == 1)
            {
            	// Loop background sound
            	playSound(nextLoopSoundId(), true);
            }
            tracker.trackPageView("/Android/Question");
        }
        // Logs a game-start event on every start, including returns to this screen.
        tracker.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", gameTitle, 2);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops and releases any playing sound when the screen leaves view.
        stopSound();
        // Writes 0 to the system-wide window animation scale each time this activity stops.
        Settings.System.putString(getBaseContext().getContentResolver(),Settings.System.WINDOW_ANIMATION_SCALE, "0");
    }
}
