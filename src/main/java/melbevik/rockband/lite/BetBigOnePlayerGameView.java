/*
 * Runs one single-player round of a betting trivia game. onCreate reads the display settings and
 * registration state from TriviaDatabase, fills a list of ten questions through loadQuestions,
 * shows the first one and sets up the stake buttons. One BetBigOnePlayerClickListener handles the
 * answer, stake, navigation and help buttons. checkAnswer scores a pick against the current stake,
 * records the question as asked in the database and posts the answer to the server through
 * submitHistory. The state shared between these steps is questionIndex, points, betLevel and
 * betAmount, and the two question-loading flags; onStart either restarts the countdown timer or
 * shows the upgrade dialog once no unasked questions were found.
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
import org.apache.http.params.HttpConnectionParams;

public class BetBigOnePlayerGameView extends Activity {
	
	//StringBuffer and posting method
	private StringBuffer logBuffer; 
	HttpClient httpClient;
	HttpPost httpPost;
	
	private LinearLayout mainLayout;
	LinearLayout helpLayout;
	private LinearLayout helpLayout1;
	LinearLayout questionLayout;
	LinearLayout timerLayout;
	LinearLayout answerLayout;
	TextView text01;
	TextView resultText;
	private TextView helpText;
	ImageView resultImage;
	ImageView image02;
	ImageView image03;
	ImageView image04;
	ImageView image05;
	private TextView heading1;
	private Button questionButton;
	Button button02;
	Button button03;
	Button button04;
	Button button05;
	private Button button06;
	private Button percentButton;
	Button button08;
	private Button button09;
	private Button backButton;
	private Button nextButton;
	Button button12;
	Button button13;
	Button button14;
	Button button15;
	
	private Button helpButton;
	private String[] answerOptions;
	Resources resources;
	
	
	//DB
	TriviaDatabase database;
	
	//Data Block for Settings
	GameSettings settings; 
	
	//Data structures
	private ArrayList questionList;
	ArrayList<Question> questions;
	Question currentQuestion;
	
	//Question
	int questionIndex = 0;
	
	//Initial score label value
	private int percentCorrect = 0;
	
	
	//Bet points (Bet amount)
	int points;
	/**
	 * Field initialisers run before onCreate sets points, so this is 0 / 4 = 0; the real stake is
	 * only set when updateBetLabels runs.
	 */
	int betAmount = points / 4;
	/**
	 * Picks which fraction of points updateBetLabels copies into betAmount; a value outside 1 to 4
	 * leaves betAmount unchanged.
	 */
	int betLevel = 1; //1 = 25%, 2 = 50%, 3 = 75%, 4 = 100%;
	
	//Timer for count down 	
	BetBigOnePlayerCountdownTimer2 timer;
	
	//Layout Animation
	Animation slideAnimation;
	
	private Animation translateAnimation;
	private AnimationSet answerAnimationSet;
	LayoutAnimationController layoutAnimation;
	private NoOpAnimationListener animationListener;
	
	//Intent extras
	String userId;
	String gameId;
	String title;
	private String userStatus;
	
	//Sound Resource
	//Timer sound
	private int timerSoundId;
	/**
	 * The counters for each sound family start at 1 because the raw resources are looked up by
	 * name as prefix plus index, and the next*SoundId methods wrap back to 1 when an index has no
	 * resource.
	 */
	private int timerIndex = 1;
	
	//Correct sound
	private int correctSoundId;
	private int correctIndex = 1;
	
	//Incorrect sound
	private int incorrectSoundId;
	private int incorrectIndex = 1;
	
	//Bet button sound
	private int betSoundId;
	private int betIndex = 1;
		
	private MediaPlayer player;
	private MediaPlayer effectPlayer;
	
	/**
	 * Both flags are copied from the settings row in onCreate and compared against 1; showHints
	 * gates the correct and incorrect sounds in checkAnswer, and soundEnabled gates the delayed
	 * runnables in onStart and onActivityResult.
	 */
	int showHints;
	int soundEnabled;
	
	Random random; //Random number generator

	//Reponses
	private CharSequence[] correctResponses;
	CharSequence[] incorrectResponses;
	
	//Controls back button or not
	boolean handleBackKey = false;
	
	//Actions after the history has been submitted
	boolean hasBetMode = false;
	/**
	 * submitHistory checks this flag and hasBetMode only after the server has answered: hasBetMode
	 * clears the user's non-repeat records, needsUpgrade opens the upgrade URL, and each is reset
	 * to false before its action runs.
	 */
	boolean needsUpgrade = false;
	
	private String dbVersion;
	private SharedPreferences prefs;
	private String currencySymbol;
	
	/**
	 * Called from checkAnswer as (questionId, userId, chosen letter, correct letter), so the
	 * <username> element carries the user id and <correct> carries the correct answer letter
	 * rather than a true/false flag. The request runs synchronously on the calling thread.
	 */
	private void submitHistory(String question, String check, String answer, String countFlag){
		//Sending the packet
    	SharedPreferences prefs = getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);    	
    	// Reads the id from the separate "device_id.xml" preferences file; if the key is absent
    	// the literal text "null" is written into the XML.
    	String deviceid = prefs.getString("device_id", null);
    	String strAppType = resources.getString(R.string.strAppType);
    	String strProductId = "";
    	if(strAppType.equals("Paid")){
    		strProductId = resources.getString(R.string.product_id_paid);
    	}else{
    		strProductId = resources.getString(R.string.product_id_lite);
    	}

    	HttpClient httpClient = new DefaultHttpClient();
    	StringBuffer buffer = new StringBuffer();
    	HttpPost histPost = new HttpPost(resources.getString(R.string.server_path) + "/storehistory.php");
		try{
			// Only the user id goes through htmlEncode; the other values are inserted as they are,
			// and the whole document is sent as the single form field "str".
			String xml = "<allhistory>" +
			"<history><deviceid>" + deviceid + "</deviceid>" +
			"<username>" + TextUtils.htmlEncode(String.valueOf(check)) + "</username><productid>" + strProductId + "</productid>" +
			"<apptype>" + strAppType + "</apptype>" +
			"<ques_id>" + question + "</ques_id><dbversion>" + dbVersion + "</dbversion>" +
			"<userans>" + answer + "</userans>" +
			"<correct>" + countFlag + "</correct></history>" +
			"</allhistory>";
			
	        List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
			nvps.add(new BasicNameValuePair("str", xml));
				 		
			// Sets a 20-second limit on opening the connection only; reading the response has no
			// limit set here.
			httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,  new Integer(20000));
				 		
			//Encoding POST data
		    histPost.setEntity(new UrlEncodedFormEntity(nvps));
			
			//Making HTTP Request 
		    HttpResponse response = httpClient.execute(histPost);				    
		    InputStream is = response.getEntity().getContent();
		    byte buf[] = new byte[256];
		    int r = 0;
		    // HttpEntity.getContentLength returns a negative number when the length is not known,
		    // for example with a chunked response; the body is still read in full below.
		    int ctlen = (int)response.getEntity().getContentLength();
		    if (ctlen < 0)
		      Log.e("Long Data", "The HTTP response is too long.");

		    // Reads 256 bytes at a time until read returns -1. Each chunk is turned into a String
		    // on its own with the platform charset.
		    while (true) {
		      r = is.read(buf);

		      if (-1 == r)
		        break;

		      buffer.append(new String(buf, 0, r));
		    }

		    is.close();
		    buffer.toString();
		    
		    // Reached only when execute and the read finish without an exception; on any of the
		    // caught exceptions both follow-up actions stay pending and the flags stay set.
		    if(hasBetMode == true){
		    	hasBetMode = false;
		    	database.openDatabase();
		    	database.deleteUserNonRepeatQuestions(userId);
		    	database.close();
		    }
		    
		    if(needsUpgrade == true){
		    	needsUpgrade = false;
		    	openUpgradeUrl();
		    }
		}	catch (ClientProtocolException e) {
		 	    Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
		 	    Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		} 
	}
	
	/**
	 * questionsLoaded becomes true once a first pass of loadQuestions has found fewer than ten
	 * unasked questions. loadedCount is how many the first pass found, and it is the prefix
	 * isQuestionLoaded searches.
	 */
	boolean questionsLoaded;
	int loadedCount;
	
	/**
	 * Compares ids without regard to case, and looks only at the first loadedCount entries of
	 * questions, not at questions added after that count was taken.
	 */
	private boolean isQuestionLoaded(String qid){
		boolean flag = false;
		for(int i = 0; i < loadedCount; i++){
			if(qid.equalsIgnoreCase(((Question)questions.get(i)).questionId)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Maps an answer letter to a choice field: A gives choice2, B gives choice3, C gives choice4
	 * and D gives choice5, because choice1 holds the question text. The letter is stored as the
	 * tag that checkAnswer compares with correctAnswer; any other letter leaves the button
	 * unchanged.
	 */
	private void setAnswerLabel(String option, Button button){		
		if(option.equalsIgnoreCase("A")){
			button.setText(currentQuestion.choice2);
			button.setTag("A");
		}else if(option.equalsIgnoreCase("B")){
			button.setText(currentQuestion.choice3);
			button.setTag("B");
		}else if(option.equalsIgnoreCase("C")){
			button.setText(currentQuestion.choice4);
			button.setTag("C");
		}else if(option.equalsIgnoreCase("D")){
			button.setText(currentQuestion.choice5);
			button.setTag("D");
		}
	}
	
	//Loading questions
	private void loadQuestions(){		
		//Load questions
		while (true){
			// Loops until questions holds exactly ten entries, reloading every question from the
			// database on each pass. The first pass takes only questions without a non-repeat
			// record for this user. If it finds fewer than ten, later passes take any question not
			// already in the list. For example, with 4 unasked questions the first pass stores
			// loadedCount = 4, and the second pass adds 6 more from the rest.
			database.openDatabase();		
			questionList = database.loadQuestions(this, getResources().getString(R.string.strAppType));	
			database.close();
			
			//For a new user, either reset the start-again flag or shuffle the questions
			if(userStatus.equalsIgnoreCase("new")){
				// Runs only on the first pass, because userStatus is set to "existing" below. With
				// the start-again flag set, the flag is toggled and the database order is kept;
				// otherwise the list is shuffled. Later passes always use the database order.
				database.openDatabase();
				boolean checkNewUserWipe = database.isStartAgain();
				database.close();
				
				if(checkNewUserWipe){
					database.openDatabase();
					database.toggleStartAgain();
					database.close();
				}else{
					//Shuffling the questions
					Collections.shuffle(questionList);
				}
				
				userStatus = "existing";
			}
							
			// currentQuestion is overwritten for every candidate here, so showQuestion must run
			// after this method to point it back at the question on screen.
			for(int i = 0; i != questionList.size(); i++){
				currentQuestion = (Question)questionList.get(i);
				String qid = currentQuestion.questionId;
	
				database.openDatabase();					
				boolean hasQuestion = database.hasNonRepeatQuestion(userId, qid);
				database.close();		
				
				// On the first pass (questionsLoaded false) only unasked questions are added. On
				// later passes both branches add any question that is not already in the loaded
				// prefix, so questions already answered fill the remaining places.
				if(hasQuestion == false){
					//Non-repeat question that has not been asked
					
					if(questionsLoaded == false){
						questions.add(currentQuestion);
					}else{
						if(questionsLoaded == true){						
							if(!isQuestionLoaded(qid)){
								questions.add(currentQuestion);
							}
						}
					}				
				}else if(hasQuestion == true){
					//Has already answered this question					
					if(questionsLoaded == true){						
						if(!isQuestionLoaded(qid)){
							questions.add(currentQuestion);
						}
					}
				}
				
				//Stop when 10 questions have been loaded
				if(questions.size() == 10){
					// Leaving the loop at ten keeps questions from growing past the ten-question
					// round shown by the "/10" label.
					break;
				}
			}
							
			//Check whether 10 questions have been garnered
			if(questions.size() != 10){
				// If the first pass found no unasked questions, loadedCount is 0 here. The second
				// pass then fills all ten places and breaks without changing it, so onStart sees
				// questionsLoaded true with loadedCount 0 and shows the upgrade dialog.
				questionsLoaded = true;
				loadedCount = questions.size();								
			}else{
				break;
			}	
		}//end while (true) loop		
	}//end loadQuestions() method
	
	
	//Opening upgrade URL function
	private void openUpgradeUrl(){
		//Sending the Post request
    	HttpClient httpClient;
    	
    	// Posts the product id, the app type and param_type "upgrade", and treats the response
    	// body as the URL to open in a viewer activity.
    	httpClient = new DefaultHttpClient();
    	StringBuffer buffer = new StringBuffer();
    	HttpPost histPost = new HttpPost(getResources().getString(R.string.server_path) + "/androidreturnurl.php");
		try{		
	        List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
	        String strAppType = getResources().getString(R.string.strAppType);
	        String strProductId = "";
	        if(strAppType.equals("Paid")){
	            strProductId = getResources().getString(R.string.product_id_paid);
	    	}else{
	            strProductId = getResources().getString(R.string.product_id_lite);
	    	}
	        
	        nvps.add(new BasicNameValuePair("productid", strProductId));
	        nvps.add(new BasicNameValuePair("apptype", strAppType)); 
	        nvps.add(new BasicNameValuePair("param_type", "upgrade"));
			httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,  new Integer(20000));
				 		
			
			//Encoding POST data
		    histPost.setEntity(new UrlEncodedFormEntity(nvps));
			
			//Making HTTP Request 
		    HttpResponse response = httpClient.execute(histPost);				    
		    InputStream is = response.getEntity().getContent();
		    byte buf[] = new byte[256];
		    int r = 0;
		    int ctlen = (int)response.getEntity().getContentLength();
		    if (ctlen < 0)
		      Log.e("Long Data", "The HTTP response is too long.");

		    while (true) {
		      r = is.read(buf);

		      if (-1 == r)
		        break;

		      buffer.append(new String(buf, 0, r));
		    }

		    is.close();
		    
		    // The URL is opened only when the server reports a positive content length. A response
		    // with unknown or zero length takes the error branch, even if it has a body.
		    if(ctlen > 0){
		    	String url = buffer.toString();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
		    }else{							
				// Sends the connection-error runnable through the activity's Handler, so it runs
				// on the thread that created the Handler with this activity, not on the caller's
				// stack.
				handler.post(new ConnectionErrorRunnable2(BetBigOnePlayerGameView.this));
		    }
		    
		}	catch (ClientProtocolException e) {
		 	    Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
		 	    Log.e("No Response", "Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection", "Could not establish a HTTP connection to the server or could not get a response properly from the server.", e);
		} 
    }
	
	//Listener for answer buttons and other buttons
	private Handler handler = new Handler();
	/**
	 * One listener instance is attached to every clickable control in onCreate, so it has to tell
	 * the buttons apart by the view it is passed.
	 */
	private View.OnClickListener answerListener = new BetBigOnePlayerClickListener(this);  
	
	/**
	 * settings.sixth selects opaque or rounded backgrounds for the four answer buttons. It is
	 * called again after checkAnswer has coloured a button as right or wrong, to reset the
	 * highlight.
	 */
	public final void updateAnswerBackgrounds(){
		if(settings.sixth == 1)
		{
			button02.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			button03.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			button04.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
			button05.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
		}else{
			button02.setBackgroundResource(R.drawable.answer_round);
			button03.setBackgroundResource(R.drawable.answer_round);
			button04.setBackgroundResource(R.drawable.answer_round);
			button05.setBackgroundResource(R.drawable.answer_round);
		}
	}
	
	//Function to display question
	public final void showQuestion(int index){  
		
	   	// Arrays.asList is backed by answerOptions, so this shuffle reorders the array itself.
	   	// Each call then spreads the letters A to D over the four buttons in a new random order.
	   	Collections.shuffle(Arrays.asList(answerOptions));
	   	    	
	   	// Sets currentQuestion from questions, so index must be in range 0 to 9 once loadQuestions
	   	// has filled the list.
	   	currentQuestion = (Question)questions.get(index);
	 	    	   
	   	questionButton.setText(currentQuestion.choice1);
	   	setAnswerLabel(answerOptions[0], button02);
	   	setAnswerLabel(answerOptions[1], button03);
	   	setAnswerLabel(answerOptions[2], button04);
	   	setAnswerLabel(answerOptions[3], button05);	   	
	}
	
	//Function to play sounds
	public final void playSound(int audioFile, boolean isLoopMode){

		//Prevent multiple audio files from playing at the same time when a user presses a button repeatedly
		if (player != null){
			// Stopping and releasing the old player first keeps only one looping or one-shot sound
			// on the main player; repeated presses restart the sound instead of stacking copies.
			if (player.isPlaying()){
				player.stop();
			}
			player.release();
			player = null;
		}
		
    	// MediaPlayer.create returns null if the resource cannot be prepared, and in that case no
    	// sound plays and player stays null.
    	player = MediaPlayer.create(this, audioFile);

    	if(player != null){
    		player.setLooping(isLoopMode);
    		player.start();
		}
	}
	
	/**
	 * Reads the question at questionIndex, not the one passed to showQuestion, so the caller must
	 * keep the two in step. The stake is betAmount as it was last computed by updateBetLabels.
	 */
	public final void checkAnswer(String userAnswer, Button buttonPressed){		    	
	   	currentQuestion = (Question)questions.get(questionIndex);						 
		String actualAnswer = currentQuestion.correctAnswer;
		// Picks an index from 0 to 12, so both response arrays must hold at least 13 entries.
		int number = random.nextInt(13); 
	 			
		if(actualAnswer.equalsIgnoreCase(userAnswer)){
			buttonPressed.setBackgroundResource(R.drawable.rightans);
			resultImage.setImageResource(R.drawable.right);
			this.resultText.setText((CharSequence)correctResponses[number]);
			
			//Show sound hint
			if(showHints == 1){				
				// getIdentifier returns 0 when no raw resource has that name. For example, with
				// bet_big_correct1 to 3 present, index 4 gives 0, the index resets to 1, sound 1
				// plays and the next call uses 2.
				correctSoundId = resources.getIdentifier("bet_big_correct" + correctIndex, "raw", getPackageName());
				if(correctSoundId == 0){
					correctIndex = 1;
					correctSoundId = resources.getIdentifier("bet_big_correct" + correctIndex, "raw", getPackageName());
				}
				correctIndex++;
				playSound(correctSoundId, false);	
			}
			
			// Example: points 50 at betLevel 1 gives betAmount 50 / 4 = 12, so a right answer
			// makes 62 and a wrong one makes 38. The labels only show the new total after
			// updateBetLabels runs again.
			points += betAmount;
		}else{
			buttonPressed.setBackgroundResource(R.drawable.wrongans);
			resultImage.setImageResource(R.drawable.wrong);	
			this.resultText.setText((CharSequence)incorrectResponses[number]);
			
			// When settings.third is 1, a wrong pick also marks the button whose tag matches the
			// correct letter, found by checking the buttons in order.
			if(settings.third == 1)
			{	
				 if( (actualAnswer.equalsIgnoreCase(button02.getTag().toString())) ){
				    	
				    	button02.setBackgroundResource(R.drawable.rightans);
				    	
				 }else if( (actualAnswer.equalsIgnoreCase(button03.getTag().toString())) ){
				    	
				    	button03.setBackgroundResource(R.drawable.rightans);
				    	
				 }else if( (actualAnswer.equalsIgnoreCase(button04.getTag().toString())) ){
				    	
				    	button04.setBackgroundResource(R.drawable.rightans);
				    	
				 }else if( (actualAnswer.equalsIgnoreCase(button05.getTag().toString())) ){
				    	
				    	button05.setBackgroundResource(R.drawable.rightans);
				    	
				 }
			}
			
			//Show sound hint
			if(showHints == 1){				
				playSound(nextIncorrectSoundId(), false);	
			}
			
			// Nothing here keeps points from reaching zero or going negative; at points 0 every
			// stake computes to 0.
			points -= betAmount;
		}    			
		
		//Saving user data so you do not ask the same question again
		database.openDatabase();
		// The permanent record keeps this question out of the first loadQuestions pass from now
		// on. The temp table gets a delete followed by an insert so it keeps one row for each
		// question, and onCreate later copies that table back after registration.
		database.insertNonRepeatQuestion(userId, currentQuestion.questionId, buttonPressed.getTag().toString(), currentQuestion.correctAnswer, gameId);	
		database.deleteTempNonRepeatQuestion(userId, currentQuestion.questionId);
		database.insertTempNonRepeatQuestion(userId, currentQuestion.questionId, buttonPressed.getTag().toString(), currentQuestion.correctAnswer, gameId);
		database.close();
		
		// Runs the network post inline after the database has been closed, so checkAnswer returns
		// only after the server has replied or the request has failed.
		submitHistory(currentQuestion.questionId, userId, buttonPressed.getTag().toString(), currentQuestion.correctAnswer);	
	}	
	
	/**
	 * setClickable(true) together with disableAnswerButtons below is how the four answer buttons
	 * are locked while a result is shown.
	 */
	public final void enableAnswerButtons(){
		button02.setClickable(true);
		button03.setClickable(true);
		button04.setClickable(true);
		button05.setClickable(true);
	}
	
	//Function to play sounds
	public final void playEffect(int audioFile){

		// The old effectPlayer is not released here, so callers run stopEffect first if they need
		// the previous effect freed.
		effectPlayer = MediaPlayer.create(this, audioFile);
		if(effectPlayer != null){
			effectPlayer.start();
		}			
	}
	
	public final void disableAnswerButtons(){
		button02.setClickable(false);
		button03.setClickable(false);
		button04.setClickable(false);
		button05.setClickable(false);
	}
	
	/**
	 * Uses integer division, so with points 50 the labels read 12, 25, 37 and 50. betAmount takes
	 * the figure that matches betLevel, which keeps the stake in step with the current total.
	 */
	public final void updateBetLabels(){
		//indicates current total
		percentButton.setText(currencySymbol + String.valueOf(points));
				
		button12.setText(currencySymbol + String.valueOf(points / 4));
		button13.setText(currencySymbol + String.valueOf(points / 2));
		button14.setText(currencySymbol + String.valueOf((points * 3) / 4));
		button15.setText(currencySymbol + String.valueOf(points)); //100%
				
		switch(betLevel){
			case 1:
				betAmount = (points / 4);
				break;
			case 2:
				betAmount = (points / 2);
				break;
			case 3:
				betAmount = ((points * 3) / 4);
				break;
			case 4:
				betAmount = (points);
				break;
		}
	}
	
	/**
	 * Switches off looping before stopping and then releases the player, so a later playSound
	 * starts from a null player.
	 */
	public final void stopSound(){
		if(player != null){
    		if (player.isLooping()){
    			player.setLooping(false);			
    		}
    		if (player.isPlaying()){
    			player.stop();
    		}
    		
    		player.release();
    		player = null;
        }
	}

	/**
	 * Cycles through question_timer1, question_timer2 and so on in the same way as the correct
	 * sound: the first missing name resets the index to 1, and the index is advanced after each
	 * lookup.
	 */
	public final int nextTimerSoundId(){
		String packageName = getPackageName();
		timerSoundId = resources.getIdentifier("question_timer" + timerIndex, "raw", getPackageName());
		
		if(timerSoundId == 0){
			timerIndex = 1;
			timerSoundId = resources.getIdentifier("question_timer" + timerIndex, "raw", getPackageName());	
		}
		
		timerIndex++;
		return timerSoundId;
	}

	/**
	 * Cycles through bet_big_incorrect sounds with its own counter, which is separate from the
	 * correct and timer counters.
	 */
	public final int nextIncorrectSoundId(){
		incorrectSoundId = resources.getIdentifier("bet_big_incorrect" + incorrectIndex, "raw", getPackageName());	
		if(incorrectSoundId == 0){
			incorrectIndex = 1;
			incorrectSoundId = resources.getIdentifier("bet_big_incorrect" + incorrectIndex, "raw", getPackageName());	
		}
		
		incorrectIndex++;
		return incorrectSoundId;
	}
	
	/**
	 * Cycles through bet_big_button_bet sounds. The index moves on each call even if the caller
	 * does not play the returned id.
	 */
	public final int nextBetSoundId(){
		betSoundId = resources.getIdentifier("bet_big_button_bet" + betIndex, "raw", getPackageName());	
		if(betSoundId == 0){
			betIndex = 1;
			betSoundId = resources.getIdentifier("bet_big_button_bet" + betIndex, "raw", getPackageName());	
		}
		
		betIndex++;
		return betSoundId;
	}
	
	/**
	 * Frees the effect player in the same way stopSound frees the main player, and sets it to null
	 * so the next call does nothing.
	 */
	public final void stopEffect(){
		if(effectPlayer != null){
    		if (effectPlayer.isPlaying()){
    			effectPlayer.stop();
    		}    		
    		effectPlayer.release();
    		effectPlayer = null;
        }
	}
	    

	/**
	 * Reached when every question had already been asked. It wipes this user's non-repeat records
	 * so questions come up again, and increments the user's complete-question count by one, for
	 * example from 2 to 3.
	 */
	public final void showUpgradeDialog(){
		database.openDatabase();
		int totalQuestions = database.getQuestionCount();
		database.deleteUserNonRepeatQuestions(userId);
		int count = database.getCompleteQuestionCount(userId);
		
		database.updateCompleteQuestionCount(userId, ++count);
		String strStatus = database.getRegistrationStatus();
		
		String strReg = database.getReg();
		database.close();		
		
		// For an unregistered user it sets register_status in the default preferences. After a
		// later registration, onCreate copies the temp non-repeat records back and clears the
		// flag.
		if(strReg.equalsIgnoreCase("no")){
			prefs.edit().putBoolean("register_status", true).commit();
		}
		
		// The two listener classes receive the question total, the registration status and, for
		// No, the reg value.
		new AlertDialog.Builder(BetBigOnePlayerGameView.this).setMessage("You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of " + totalQuestions + " questions?").setPositiveButton("Yes", new BetUpgradeYesListener(this, totalQuestions, strStatus)).setNegativeButton("No", new BetUpgradeNoListener(this, totalQuestions, strReg, strStatus)).create().show();
}
	
	
	//Receives Result from child activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes back from a child screen with a "Home" extra. Code 9 restarts the
		// question timer and its delayed sound.
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case (1) : {
				if (resultCode == Activity.RESULT_OK) {
					// "Yes" and "play again" are passed on unchanged, and any other value is
					// passed as "No". Each branch cancels the timer, stops the music and finishes
					// this activity with RESULT_OK.
					String gotoHome = data.getStringExtra("Home");    									
					
					if(gotoHome.equalsIgnoreCase("Yes")){								
						timer.cancel();
						stopSound();	
						
						Intent i = new Intent();
						i.putExtra("Home", "Yes");
						setResult(Activity.RESULT_OK, i);
						finish();
					}else if(gotoHome.equalsIgnoreCase("play again")){
						timer.cancel();
						stopSound();	
						
						Intent i = new Intent();
						i.putExtra("Home", "play again");
						setResult(Activity.RESULT_OK, i);
						finish();
					}else{
						timer.cancel();
						stopSound();	
						
						Intent i = new Intent();
						i.putExtra("Home", "No");
						setResult(Activity.RESULT_OK, i);
						finish();
					}
					
				}
				break;
			}
			
			case (9) : {	
				// The delay is parsed from a string resource as milliseconds for postDelayed, so
				// it must hold a plain whole number.
				if(soundEnabled == 1){
					Handler handler = new Handler();
		    	    handler.postDelayed(new GameViewRefreshRunnable(BetBigOnePlayerGameView.this), Long.parseLong(resources.getString(R.string.sound_delay)));				    
				}
				timer.cancel(); // replaces the timer onStart has just started
				timer = new BetBigOnePlayerCountdownTimer2(this);
				timer.start();
			}
		}
	}
	
	/**
	 * Builds the whole round before the first onStart: it reads the resources, the intent extras
	 * and the settings, sets up the views and animations, loads ten questions, shows the first
	 * one, computes the stakes and attaches the shared click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		analyticsTracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
		
		//Retrieving resource values from XML file
    	resources = getResources();
		
		//Posting information
		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(resources.getString(R.string.server_path) + "/insert_gotrivia.php");
		logBuffer = new StringBuffer();
		
		analyticsTracker.start("UA-XXXXXXXX-X", 10, this);
		analyticsTracker.trackPageView("/Android/Question");
		
		// A locale with no country has no currency, and the "$" then stays.
		currencySymbol = "$";
		try {
			// Currency.getInstance throws IllegalArgumentException for a locale whose country has
			// no ISO currency.
			Currency currency = Currency.getInstance(resources.getConfiguration().locale);
			if (currency != null)
				currencySymbol = currency.getSymbol();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// The letters must match the values setAnswerLabel accepts and the correctAnswer values
		// stored in the database.
		answerOptions = new String[]{"A", "B", "C", "D"}; 
		
		setContentView(R.layout.betbigoneplayergameview);
		
		random = new Random();
				
		correctResponses = this.getResources().getTextArray(R.array.CorrectResponses);
		incorrectResponses = this.getResources().getTextArray(R.array.IncorrectResponses);
		
		//Get the user id
		Bundle intentData;
    	intentData = getIntent().getExtras();
    	// Without extras userId, gameId, title and userStatus stay null, and loadQuestions reads
    	// userStatus on its first pass.
    	if(intentData != null){
    		userId = intentData.getString("user");
    		gameId = intentData.getString("gameid");
    		title = intentData.getString("title");
    		userStatus = intentData.getString("user_status");
    	}//End if
				
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
				
		database = new TriviaDatabase(this);
		settings = new GameSettings();
			
		questionList = new ArrayList();
		questions = new ArrayList();
		
		//Layout
		mainLayout = (LinearLayout)findViewById(R.id.LinearLayout01);		
		questionLayout = (LinearLayout)findViewById(R.id.LinearLayout03);
		timerLayout = (LinearLayout)findViewById(R.id.LinearLayout06);
		
		questionLayout.setVisibility(View.GONE);
		
		//Views
		text01 = (TextView)findViewById(R.id.TextView01);
		resultText = (TextView)findViewById(R.id.TextView02);
		resultImage = (ImageView)findViewById(R.id.ImageView01);
		image02 = (ImageView)findViewById(R.id.ImageView02);
    	image03 = (ImageView)findViewById(R.id.ImageView03);
    	image04 = (ImageView)findViewById(R.id.ImageView04);
    	image05 = (ImageView)findViewById(R.id.ImageView05);
    	
		questionButton = (Button)findViewById(R.id.Button01);
		button02 = (Button)findViewById(R.id.Button02);
		button03 = (Button)findViewById(R.id.Button03);
		button04 = (Button)findViewById(R.id.Button04);
		button05 = (Button)findViewById(R.id.Button05);
		
		button06 = (Button)findViewById(R.id.Button06);
		percentButton = (Button)findViewById(R.id.Button07);
		button08 = (Button)findViewById(R.id.Button08);
		button09 = (Button)findViewById(R.id.Button09);
		
		backButton = (Button)findViewById(R.id.Button10);
		nextButton = (Button)findViewById(R.id.Button11);
		
		button12 = (Button)findViewById(R.id.Button12);
		button13 = (Button)findViewById(R.id.Button13);
		button14 = (Button)findViewById(R.id.Button14);
		button15 = (Button)findViewById(R.id.Button15);
		
			
		//Layout
		gameLayout = (LinearLayout)findViewById(R.id.gameview);
		helpLayout = (LinearLayout) findViewById(R.id.gamehelp);
		helpLayout1 = (LinearLayout) findViewById(R.id.gamehelp1);
		helpButton = (Button) findViewById(R.id.gamehelpbutton);
		heading1 = (TextView) findViewById(R.id.gametext1);
		helpText = (TextView) findViewById(R.id.gametext3);
		
		PackageInfo pinfo = null;
		
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strAppType = resources.getString(R.string.strAppType);
		String strHelp = "";
		String displayVersion = String.format(resources.getString(R.string.display_version_on_help), pinfo.versionName, strAppType);
		strHelp = resources.getString(R.string.help_text);
		// The same dbversion preference is sent with every history record in submitHistory.
		dbVersion = prefs.getString("dbversion", "");
		String specialThanks = resources.getString(R.string.SpecialThanks);
		helpText.setText(strHelp + "\n\n" + displayVersion + "\nDB Version:" + dbVersion + "\n\n" + specialThanks);
		
		//Slide-in animation for the timer layout
		slideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slideAnimation.setDuration(500);
		    			
				
		answerLayout = (LinearLayout)findViewById(R.id.LinearLayout04);
		
        animationListener = new NoOpAnimationListener(this);
        
        answerAnimationSet = new AnimationSet(true);
				
		// Slides each answer row up from one parent height below its place to where it sits, over
		// 500 ms. The controller below gives every child a delay of 0, so all rows move together.
		translateAnimation = new TranslateAnimation(		
			Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(animationListener);
		answerAnimationSet.addAnimation(translateAnimation);
		
		layoutAnimation = new LayoutAnimationController(answerAnimationSet, 0);
				
		//Fetching DB records
		database.openDatabase();
		settings = database.getSettings();
		String strReg = database.getReg();
		// Registered users ("yes") start with 100 points and others with 50; the stakes are
		// derived from this total.
		if(strReg.equalsIgnoreCase("yes")){
			points = 100;
		}else{
			points = 50;
		}
		// The settings fields are read as numbered flags: second for sound, first for hints, fifth
		// for black or white text and sixth for opaque or rounded backgrounds.
		soundEnabled = settings.second;
		showHints = settings.first;
		database.close();
		
	
		//Background
		updateAnswerBackgrounds();
		
		//Fonts
		if(settings.fifth == 1) 
		{	
			text01.setTextColor(Color.BLACK);
			resultText.setTextColor(Color.BLACK);
			questionButton.setTextColor(Color.BLACK);
			button02.setTextColor(Color.BLACK);
			button03.setTextColor(Color.BLACK);
			button04.setTextColor(Color.BLACK);
			button05.setTextColor(Color.BLACK);
			backButton.setTextColor(Color.BLACK);
			nextButton.setTextColor(Color.BLACK);
			heading1.setTextColor(Color.BLACK);
			helpText.setTextColor(Color.BLACK);
		}else{
			text01.setTextColor(Color.WHITE);
			resultText.setTextColor(Color.WHITE);
			questionButton.setTextColor(Color.WHITE);
			button02.setTextColor(Color.WHITE);
			button03.setTextColor(Color.WHITE);
			button04.setTextColor(Color.WHITE);
			button05.setTextColor(Color.WHITE);
			backButton.setTextColor(Color.WHITE);
			nextButton.setTextColor(Color.WHITE);
			heading1.setTextColor(Color.WHITE);
			helpText.setTextColor(Color.WHITE);
		}//end if
		
		if(settings.sixth == 1)
		{
			questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
			heading1.setBackgroundResource(R.drawable.heading_opaque);					
			helpLayout1.setBackgroundResource(R.drawable.help_base_opaque);
		}else{
			questionLayout.setBackgroundResource(R.drawable.question_round);
			timerLayout.setBackgroundResource(R.drawable.question_view_timer);
			heading1.setBackgroundResource(R.drawable.transparent_background);					
			helpLayout1.setBackgroundResource(R.drawable.help_base);
		}//end if
		
		button06.setTextColor(Color.WHITE);
		percentButton.setTextColor(Color.WHITE);
		button08.setTextColor(Color.WHITE);
		button09.setTextColor(Color.WHITE);
		button12.setTextColor(0xffe52426);
		button13.setTextColor(Color.WHITE);
		button14.setTextColor(Color.WHITE);
		button15.setTextColor(Color.WHITE);
		
		//Buttons background colors	
		
		backButton.setBackgroundResource(R.drawable.back);		
		nextButton.setBackgroundResource(R.drawable.back);
		
		//Initial score label
		percentButton.setText(String.valueOf(percentCorrect) + "%");
		
		//Question indicator label
		button08.setText(String.valueOf( (questionIndex + 1)) + "/10");
		
		//Initialize flag to false
		questionsLoaded = false;
		// These must be reset before loadQuestions, because its first pass depends on
		// questionsLoaded being false.
		loadedCount = 0;
		
		//Check for upgrades
		database.openDatabase();
		strReg = database.getReg();
		
		// Copies the temp non-repeat records into the main table only when the flag set by
		// showUpgradeDialog is on and the user is now registered. The flag is cleared only if the
		// copy does not throw.
		if(prefs.getBoolean("register_status", false) == true){
			if(strReg.equalsIgnoreCase("yes")){
				//Copy non-repeat questions of user from temp_nonrepeat_questions
				try{
					database.deleteNonRepeatQuestionsOfUser(userId);
					database.copyTempNonRepeatQuestions(userId);
					prefs.edit().putBoolean("register_status", false).commit();
				}catch(Exception e){
					e.printStackTrace();
				}
			}//End if						
		}//end if
		
		database.close();
		
		//Load questions
		loadQuestions();		
		
		//Showing question
		showQuestion(questionIndex);
		
		//Bet Labels
		updateBetLabels();
		
		/* Setting listeners for buttons */
		button02.setOnClickListener(answerListener);
		// The order is fixed: questions must be loaded before showQuestion, and points must be set
		// before updateBetLabels, as done above.
		button03.setOnClickListener(answerListener);
		button04.setOnClickListener(answerListener);
		button05.setOnClickListener(answerListener);	
		button06.setOnClickListener(answerListener);	
		button09.setOnClickListener(answerListener);		
		backButton.setOnClickListener(answerListener);
		nextButton.setOnClickListener(answerListener);
		
		button12.setOnClickListener(answerListener);
		button13.setOnClickListener(answerListener);
		button14.setOnClickListener(answerListener);
		button15.setOnClickListener(answerListener);
		
		helpButton.setOnClickListener(answerListener);
				
		/* Loading background image */
		database.openDatabase();	
		
		Bitmap bg;
    	bg = database.getBackgroundImage();
    	
    	getResources();
		// One drawable made from the stored image is shared as the background of both the main and
		// help layouts.
		BitmapDrawable bmpDrawable = new BitmapDrawable(bg);
		
		database.close();
		
		mainLayout.setBackgroundDrawable(bmpDrawable);
		helpLayout.setBackgroundDrawable(bmpDrawable);
		// Only image02 of the four indicator images starts visible.
		image03.setVisibility(View.INVISIBLE);
		image04.setVisibility(View.INVISIBLE);
		image05.setVisibility(View.INVISIBLE);
		
		// The answer rows animate when answerLayout next lays out its children, not immediately.
		timerLayout.startAnimation(slideAnimation);
	    answerLayout.setLayoutAnimation(layoutAnimation);
	}
	
	/**
	 * Stops the analytics tracker started in onCreate.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		analyticsTracker.stop();
	}
	
	/* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The confirm dialog is shown without consuming the key itself; BetHomeListener and
        // OkClickListener decide what Yes and No do.
        if (keyCode == KeyEvent.KEYCODE_BACK){        	    	                
        	new AlertDialog.Builder(BetBigOnePlayerGameView.this).setMessage("Quit game and return to the main menu?").setPositiveButton("Yes", new BetHomeListener(this)).setNegativeButton("No", new OkClickListener(this)).create().show();                	              	
        }	
        // Returns handleBackKey, which stays false in this code, for every key, and the method
        // never calls super.onKeyDown.
        return handleBackKey;
    }
    
    /**
     * Runs after onCreate and again each time the activity comes back into view, so it has to
     * decide between showing the upgrade dialog and restarting the timer.
     */
    @Override
    protected void onStart(){    	
    	
    	super.onStart();
    	
    	/*If all questions have been asked, start repeating */    	
    	if(questionsLoaded == true && loadedCount == 0){
    		// Clearing questionsLoaded right after the dialog keeps later onStart calls from
    		// showing it again.
    		showUpgradeDialog();    			
    		questionsLoaded = false;
    	}else if(timerLayout.getVisibility() == View.VISIBLE){
    		/* Starts the countdown timer; an answered question (its timer hidden) is left as it was */
			if(timer != null){
				timer.cancel();
			}
			// Any running timer is cancelled first, so only one countdown runs. The timer is
			// restarted only while the timer layout is visible.
			timer = new BetBigOnePlayerCountdownTimer2(BetBigOnePlayerGameView.this);
			timer.start();
    		if(soundEnabled == 1){					
				Handler handler = new Handler();
	    	    handler.postDelayed(new GameViewRetryRunnable(BetBigOnePlayerGameView.this), Long.parseLong(resources.getString(R.string.sound_delay)));				    
			}    		
    	}
    	
    	// Sends a Game_Start event with the title extra every time onStart runs, including returns
    	// from child screens.
    	analyticsTracker.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", title, 1);    	
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    	
    	/* Stops music */
    	stopSound();    		
    	
    	// Writes a system-wide setting through Settings.System that sets the window animation
    	// scale to "0"; it affects all windows on the device, not just this activity.
    	android.provider.Settings.System.putString(
                getBaseContext().getContentResolver(),
                android.provider.Settings.System.WINDOW_ANIMATION_SCALE, "0");
    }//end onStop
    
    /* Game layout */
    LinearLayout gameLayout;
		
	/**
	 * Created in onCreate and used in onStart and onDestroy.
	 */
	com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;

}
