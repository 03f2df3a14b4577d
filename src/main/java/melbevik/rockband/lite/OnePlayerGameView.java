/*
 * Runs a one-player quiz of ten questions. onCreate reads the settings and intent extras, builds
 * the views and animations, and has loadQuestions pick ten questions using the database's played
 * and non-repeat records. onStart, and onActivityResult for request code 9, show the question at
 * questionIndex with its answers in shuffled order, and can start looping music. The shared click
 * listener leads to checkAnswer, which scores the answer, plays a sound, marks the buttons, writes
 * non-repeat records and, in Lite, posts the answer to a server. One MediaPlayer field holds the
 * current sound, which is released before the next one and in onStop.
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
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class OnePlayerGameView extends Activity {
	
	/**
	 * Position in questionList of the question being shown and checked. The counter label shows it
	 * plus one, so index 0 reads "1/10".
	 */
	int questionIndex=0; 
	private int correctBleepId;
	private int incorrectBleepId;
	private int loopSoundId;
	/**
	 * Each of these three holds the number suffix to try next for a raw sound name. Each starts at
	 * 1 and goes back to 1 once a name with the current number is not found.
	 */
	private int loopIndex=1; 
	private int correctBleepIndex=1;
	private int incorrectBleepIndex=1;

	/**
	 * These two flags are read only by storeHistory, after a successful upload.
	 */
	boolean saveRequired=false;
	boolean upgradeRequired=false;
	/**
	 * False during the first pass of loadQuestions and true in any later pass. Together with
	 * questionCount, onStart reads it to decide whether to show a question or a dialog.
	 */
	boolean needsRefill;
	/**
	 * Returned by onKeyDown for every key; nothing in this class sets it.
	 */
	boolean keyHandled;
	
    String gameId;
    String userName;
    String title;
    private String userStatus;
    
    Button questionButton;
    Button answerButtonA;
    Button answerButtonB;
    Button answerButtonC;
    Button answerButtonD;
    private Button button6;
    private Button scoreButton;
    Button questionNumberButton;
    private Button button9;
    private Button backButton;
    private Button menuButton;
    
    
    /**
     * questions holds every question loaded from the database and is reloaded on each pass of
     * loadQuestions. questionList holds the ten questions chosen for this game.
     */
    private ArrayList questions;
    ArrayList questionList;
    /**
     * One listener instance is shared by all eight clickable buttons.
     */
    private View.OnClickListener answerClickListener=new OnePlayerClickListener(this);
    HttpClient httpClient;
    HttpPost insertPost;
    int score=0;
    /**
     * Size of questionList at the end of the last pass that fell short of ten. containsQuestion
     * searches only this many entries. A value of 0 after loading means the first pass found
     * nothing.
     */
    int questionCount;
    private int[] fontSizes;
    private TriviaDatabase database;
    private GameSettings settings;
    private int soundEnabled;
    int loopMusic;
    private StringBuffer responseBuffer;
    private SharedPreferences prefs; 
    Resources resources;
    
    private CharSequence[] correctResponses;
    private CharSequence[] incorrectResponses;
    private Random random;
    /**
     * The letter order here is shuffled in place each time showQuestion runs.
     */
    private String[] answerKeys;
    
    private TextView titleText;
    private TextView responseText;
    private ImageView resultImage;
    
    /**
     * At most one sound exists at a time, because playRawSound and stopSound release this player
     * before replacing or clearing it.
     */
    private MediaPlayer mediaPlayer;
    LinearLayout questionLayout;
    private Handler handler = new Handler();
    private LinearLayout mainLayout;
    LinearLayout answerLayout;
    private AnimationSet animationSet;
	private Animation slideAnimation;
    com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
    private OnePlayerGameViewAnimationListener questionAnimationListener;
    LayoutAnimationController layoutAnimation;
    Animation inAnimation;
    Question currentQuestion;
    
    /**
     * Maps a letter to a choice: A gets choice2, B choice3, C choice4, D choice5. choice1 is the
     * question text. The tag keeps the letter, which checkAnswer compares with correctAnswer and
     * stores in the records. A letter other than these four leaves the button unchanged.
     */
    private void bindOption(String optionName,Button button)
 {
        if (optionName.equalsIgnoreCase("A"))
    {
     	button.setText(currentQuestion.choice2);
     	button.setTag("A");
        }
        else if (optionName.equalsIgnoreCase("B"))
    {
        	button.setText(currentQuestion.choice3);
        	button.setTag("B");
        }
        else if (optionName.equalsIgnoreCase("C"))
    {
        	button.setText(currentQuestion.choice4);
        	button.setTag("C");
        }
        else if (optionName.equalsIgnoreCase("D"))
    {
        	button.setText(currentQuestion.choice5);
        	button.setTag("D");
        }
   }
    
    /**
     * Picks exactly 10 questions into questionList, repeating its outer loop until it has them.
     * The first pass (needsRefill false) takes only unplayed questions with no non-repeat record.
     * If that gives fewer than 10, questionCount keeps how many were found and later passes also
     * accept played and non-repeat questions, skipping ids already chosen. The loop can only end
     * once at least 10 questions can qualify.
     */
    private void loadQuestions()
 {
        // Each pass reloads the full list. Only the first pass can shuffle it, so refill passes
        // walk the questions in the order the database returns.
        for ( ; ; )
    {
            database.openDatabase();
            questions = database.loadQuestions(this,getResources().getString( R.string.strAppType));
            database.close();
            // Only the first pass for a "new" user gets here. If the start-again flag is set, the
            // flag is toggled and the loaded order is kept; otherwise the list is shuffled.
            // Setting the status to "existing" keeps later passes from doing either.
            if (userStatus.equalsIgnoreCase("new")) {
            	database.openDatabase();
            	boolean startAgainFlag = database.isStartAgain();
            	database.close();
            	if (startAgainFlag) {
            		database.openDatabase();
            		database.toggleStartAgain();
            		database.close();
            	} else {
            		Collections.shuffle(questions);
            	}
            	userStatus = "existing";
            }
            
            for (int i = 0; i != questions.size(); i++) {
                currentQuestion = (Question) questions.get(i);
                String qID = currentQuestion.questionId;
                
                boolean played = false;
                boolean basicQuestion = false;
                
                // Outside Lite, questions the user has already played are chosen only in the
                // refill passes. Lite checks only the non-repeat record.
                if (!getResources().getString(R.string.strAppType).equals("Lite")) {
                	database.openDatabase();
                	basicQuestion = database.hasNonRepeatQuestion(userName, qID);
                	played = database.hasPlayedQuestion(userName, qID);
                	database.close();
                	// Every refill pass accepts any question whose id is not already chosen.
                	// Example: the first pass finds 4 unplayed questions with no records, so
                	// questionCount becomes 4. The second pass then adds the first ids not among
                	// those 4 until the list holds 10.
                	if (!played || needsRefill) {
                		if (!basicQuestion) {
                    		if (!needsRefill) {
                    			questionList.add(currentQuestion);
                    		} else if (needsRefill) {
                    			if (!containsQuestion(qID)) {
                        			questionList.add(currentQuestion);
                        		}
                    		}
                		} else if (basicQuestion) {
                			if (needsRefill) {
                				if (!containsQuestion(qID)) {
                        			questionList.add(currentQuestion);
                        		}
                			}
                		}
                	}
                	
                }
        		if (getResources().getString(R.string.strAppType).equals("Lite")) {
        			database.openDatabase();
                	basicQuestion = database.hasNonRepeatQuestion(userName, qID);
                	database.close();
                	if (!basicQuestion) {
                		if (!needsRefill) {
                			questionList.add(currentQuestion);
                		} else if (needsRefill) {
                			if (!containsQuestion(qID)) {
                    			questionList.add(currentQuestion);
                    		}
                		}
                	} else if (basicQuestion) {
                		if (needsRefill) {
                			if (!containsQuestion(qID)) {
                    			questionList.add(currentQuestion);
                    		}
                		}
                	}
        		}
                
                // Stopping at ten keeps the list from ever growing past ten in a pass.
                if (questionList.size() == 10) {
                    break;
                }
            }
            
            if (questionList.size() == 10) {
                break;
            } else {
            	// From here on both branches accept played and non-repeat questions. The size
            	// recorded here bounds the duplicate check done by containsQuestion.
            	needsRefill = true;
            	questionCount = questionList.size();
            }
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
 {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 9 shows the question at questionIndex again. Request code 1 hands a "Home"
        // choice back to this activity's caller and finishes.
        switch (requestCode)
    {
            // Does the same display steps as onStart: bind the answers, reset the backgrounds,
            // update the counter, make the buttons clickable, run the animations, start the loop
            // music if enabled and log the page view.
            case 9:
            	showQuestion(questionIndex);
            	updateButtonBackgrounds();
 		
            	questionNumberButton.setText((questionIndex+1)+"/10"); 

            	enableAnswerButtons();
            	// The layout animation set here runs on the next layout of answerLayout, while the
            	// question slides in on its own animation.
            	answerLayout.setLayoutAnimation(layoutAnimation);
            	questionButton.startAnimation(inAnimation);
            	if (loopMusic == 1) {
            		playRawSound(nextLoopSoundId(), true); //true indicates playback will loop until the media player is stopped
            	}
            	
            	tracker.trackPageView("/Android/Question");
            	
            	//Show/hide elements of question view and results view, respectively
            	questionButton.setVisibility(View.VISIBLE);
            	questionLayout.setVisibility(View.GONE);
                break;
            case 1:
            	// Any result other than RESULT_OK leaves this activity as it is.
            	if (resultCode == RESULT_OK){
            		stopSound();	
            		String returnedResult = intent.getStringExtra("Home");       	
                    if ( returnedResult.equalsIgnoreCase("Yes")) {
                    	Intent odot_Result = new Intent();
            			odot_Result.putExtra("Home", "Yes");
                    	setResult(RESULT_OK, odot_Result);
                    	finish();      
                    }
                    else if ( returnedResult.equalsIgnoreCase("play again")) {
                    	stopSound();
                    	Intent odot_Result = new Intent();
            			odot_Result.putExtra("Home", "play again");
                    	setResult(RESULT_OK, odot_Result);  
        	            finish();
                    }
                    else {
                    	stopSound();
            			Intent odot_Result = new Intent();
            			odot_Result.putExtra("Home", "No");
                    	setResult(RESULT_OK, odot_Result);            
        	            finish();
                    }
            	}
                break;
    }
 }
    
    public final void showQuestion(int index) {
    		//Shuffle the answer options
    		List<String> shuffledAnswerKeys = Arrays.asList(answerKeys);
    		Collections.shuffle(shuffledAnswerKeys);
    		
        	currentQuestion = (Question) questionList.get(index);
        	questionButton.setText(currentQuestion.choice1);
        	bindOption(answerKeys[0], answerButtonA);
        	bindOption(answerKeys[1], answerButtonB);         
        	bindOption(answerKeys[2], answerButtonC);  
        	bindOption(answerKeys[3], answerButtonD);
    }
   
    public final void updateButtonBackgrounds() {
    		 // With the sixth setting set to 1 the answer buttons get opaque backgrounds;
    		 // otherwise they get rounded ones. This also clears any right or wrong marking left
    		 // by checkAnswer.
    		 if (settings.sixth == 1) {
    			 answerButtonA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    			 answerButtonB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    			 answerButtonC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    			 answerButtonD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
    	} else {
    		answerButtonA.setBackgroundResource(R.drawable.answer_round);
			answerButtonB.setBackgroundResource(R.drawable.answer_round);
			answerButtonC.setBackgroundResource(R.drawable.answer_round);
			answerButtonD.setBackgroundResource(R.drawable.answer_round);
    	}
    }
	
    /**
     * Any previous player, playing or finished, is stopped and released before the new one is made.
     * MediaPlayer.create returns null when the resource cannot be loaded, and in that case nothing
     * plays.
     */
    public final void playRawSound(int mediaId, boolean loop) {
    	//Any previous player, playing or finished, is stopped and released before the next sound.
    	if (mediaPlayer != null) {
    		mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	// The new player starts right away and plays once unless loop is true.
    	mediaPlayer = MediaPlayer.create(this, mediaId);
    	if (mediaPlayer != null) {
    		mediaPlayer.setLooping(loop);
        	mediaPlayer.start();
    	}
    }
    
    public final void checkAnswer(String option, Button button) {
    		
    	// Reads the question again from questionIndex, so the answer is checked against the same
    	// question that showQuestion bound.
    	currentQuestion = (Question) questionList.get(questionIndex);
        
        String correctOption=currentQuestion.correctAnswer;
        int responseIndex = 0;
        // The result ranges from 0 to 12, so both response arrays need at least 13 entries.
        responseIndex = random.nextInt(13);
        
        if (correctOption.equalsIgnoreCase(option)) {
    			if (soundEnabled == 1) {
    				//Compute the ID of the next correct answer sound, wrapping around at the end of the list. 
    				//If the sound is not found then set the index back to one and recompute.
    				correctBleepId = resources.getIdentifier("trivia_correct" + correctBleepIndex + "_bleep","raw", getPackageName());
    				if (correctBleepId == 0) {
    					correctBleepIndex = 1;
    					correctBleepId = resources.getIdentifier("trivia_correct" + correctBleepIndex + "_bleep","raw", getPackageName());
    				}
    				correctBleepIndex++;
    				
    				playRawSound(correctBleepId, false);
    			}
    			// Only the button that was tapped is marked right.
    			button.setBackgroundResource(R.drawable.rightans);

    			resultImage.setImageResource(R.drawable.right);

    			responseText.setText(correctResponses[responseIndex]);	    			
    			// Each correct answer adds 10, so ten questions give at most 100, and 7 correct
    			// show as "70%".
    			score+=10;
    			scoreButton.setText(score+"%");
        } else {
        		button.setBackgroundResource(R.drawable.wrongans);
        		resultImage.setImageResource(R.drawable.wrong);

        		responseText.setText(incorrectResponses[responseIndex]);
        		// With the third setting set to 1, a wrong answer also marks the button whose tag
        		// matches the correct letter.
        		if (settings.third == 1) {
        			if (correctOption.equalsIgnoreCase(answerButtonA.getTag().toString())) {
        				answerButtonA.setBackgroundResource(R.drawable.rightans);
        			} else if (correctOption.equalsIgnoreCase(answerButtonB.getTag().toString())) {
        				answerButtonB.setBackgroundResource(R.drawable.rightans);
        			} else if (correctOption.equalsIgnoreCase(answerButtonC.getTag().toString())) {
        				answerButtonC.setBackgroundResource(R.drawable.rightans);
        			} else if (correctOption.equalsIgnoreCase(answerButtonD.getTag().toString())) {
        				answerButtonD.setBackgroundResource(R.drawable.rightans);
        			}
        		}
        		if (soundEnabled == 1)
        		{
        			//Compute the ID of the next incorrect answer sound, wrapping around at the end of the list. 
    				//If the sound is not found then set the index back to one and recompute.
    				incorrectBleepId = resources.getIdentifier("trivia_incorrect" + incorrectBleepIndex + "_double_bleep","raw", getPackageName());
    				if (incorrectBleepId == 0) {
    					incorrectBleepIndex = 1;
    					incorrectBleepId = resources.getIdentifier("trivia_incorrect" + incorrectBleepIndex + "_double_bleep","raw", getPackageName());
    				}
        			
        			incorrectBleepIndex++;
        			
        			playRawSound(incorrectBleepId, false);
        		}
        }
        
        // Records are written for every answer, right or wrong. The temporary record is deleted
        // before it is inserted, so a user keeps at most one temporary record per question from
        // this path.
        database.openDatabase();
        database.insertNonRepeatQuestion(userName,currentQuestion.questionId,button.getTag().toString(),currentQuestion.correctAnswer,gameId);
        database.deleteTempNonRepeatQuestion(userName,currentQuestion.questionId);
        database.insertTempNonRepeatQuestion(userName,currentQuestion.questionId,button.getTag().toString(),currentQuestion.correctAnswer,gameId);
        database.close();
        
        // In Lite, storeHistory runs right here within checkAnswer and does not return until the
        // upload finishes or fails.
        if (getResources().getString(R.string.strAppType).equals("Lite"))
    	{
    		storeHistory(currentQuestion.questionId,userName,button.getTag().toString(),currentQuestion.correctAnswer);
    	}
    }
    
    /**
     * Only clickability is changed; the buttons stay visible and keep their look.
     */
    public final void enableAnswerButtons() {
    		 answerButtonA.setClickable(true);
    		 answerButtonB.setClickable(true);         
    		 answerButtonC.setClickable(true);  
    		 answerButtonD.setClickable(true);
    }
    
    public final void disableAnswerButtons() {
    		 answerButtonA.setClickable(false);
    		 answerButtonB.setClickable(false);         
    		 answerButtonC.setClickable(false);  
    		 answerButtonD.setClickable(false);
    }
    
    /**
     * Turning looping off first lets a looping track end. The player is stopped if it is playing,
     * then always released and cleared.
     */
    public final void stopSound() {
    		if (mediaPlayer != null) {
    			if (mediaPlayer.isLooping()) {
    				mediaPlayer.setLooping(false);
    			}
    	        if (mediaPlayer.isPlaying()) { 	 
    	        	mediaPlayer.stop();
    	        } 
    	        mediaPlayer.release();
    	        mediaPlayer = null;
    		}    		
    }
    
    /**
     * Works like the answer sounds. Example: with question_loop1 and question_loop2 present, the
     * calls return loop 1, loop 2, then loop 1 again, since index 3 is not found.
     */
    public final int nextLoopSoundId() {
    		//Compute the ID of the next question loop sound, wrapping around at the end of the list. 
			//If the sound is not found then set the index back to one and recompute.
			loopSoundId = resources.getIdentifier("question_loop" + loopIndex,"raw", getPackageName());
			if (loopSoundId == 0) {
				loopIndex = 1;
				loopSoundId = resources.getIdentifier("question_loop" + loopIndex,"raw", getPackageName());
			}
			loopIndex++;
			return loopSoundId;
    }
    
    /**
     * Deletes the user's non-repeat records so later selections can use every question again. If
     * getReg returns "no", it sets the register_status preference, which onCreate checks on a
     * later start. The counts and status are handed to the dialog's listeners.
     */
    public final void showLiteLimitDialog() {
    		database.openDatabase();
            int totalQuestionCount = database.getQuestionCount();
            database.deleteUserNonRepeatQuestions(userName);
            String nonRepeatQuestionCount = database.getRegistrationStatus();
            String regStatus = database.getReg();
            if (regStatus.equalsIgnoreCase("no")) {
	        	prefs.edit().putBoolean("register_status", true).commit();
            }
            database.getCompleteQuestionCount(userName);
            database.close();
            String totalQuestionString = Integer.toString(totalQuestionCount);
            new AlertDialog.Builder(OnePlayerGameView.this)
    		.setMessage("You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of " + totalQuestionString +" questions?")
            .setPositiveButton("Yes", new UpgradeYesListener4(this, totalQuestionCount, nonRepeatQuestionCount))
            .setNegativeButton("No", new UpgradeNoListener3(this, totalQuestionCount, regStatus, nonRepeatQuestionCount))
            .create().show();
    }
    
    public final void showRepeatDialog() {
		database.openDatabase();
        // The total here is the size of the full list loaded by loadQuestions, not a count queried
        // from the database.
        int totalQuestionCount = questions.size();
        database.deleteUserNonRepeatQuestions(userName);
        database.getCompleteQuestionCount(userName);
        String regStatus = database.getReg();
        if (regStatus.equalsIgnoreCase("no")) {
        	prefs.edit().putBoolean("register_status", true).commit();
        }
        database.close();
        
        String quizTitle = resources.getString(R.string.application_topic);
        new AlertDialog.Builder(OnePlayerGameView.this)
		.setMessage("All " + totalQuestionCount + " " + quizTitle + " questions have been used. Questions now will be repeated.")
      	.setPositiveButton("Ok", new ContinueOrBonusListener(this, regStatus))
        .create().show();
    }
    
    /**
     * Posts one answer as a small XML document in the form field "str" to storehistory.php. It
     * then reads the response and, only if that all succeeds, acts on saveRequired and
     * upgradeRequired.
     */
    private void storeHistory(String qid,String username,String useransw,String corrans) {
    	String deviceId = "";
    	SharedPreferences deviceData = getSharedPreferences("device_id.xml", MODE_PRIVATE);
    	deviceId = deviceData.getString("device_id", null);

    	StringBuffer buffer = new StringBuffer();
    	String appType = resources.getString(R.string.strAppType);
    	String productId = "";
    	// Any app type other than "Paid" uses the Lite product id.
    	if (appType.equals("Paid")) {
    		productId = resources.getString(R.string.product_id_paid);
    	} else {
	    	productId = resources.getString(R.string.product_id_lite);
    	}
    	String dbVersion = prefs.getString("dbversion", "");
    	HttpClient client = new DefaultHttpClient();
	    HttpPost post = new HttpPost(resources.getString(R.string.server_path) + "/storehistory.php");
	    
	    String stringXml = "";

		// Only the user name is HTML-encoded; every other value is put into the XML as it is.
		stringXml = stringXml + "" + "<allhistory>";
		stringXml = stringXml+ "<history><deviceid>"+deviceId+"</deviceid>";		
		stringXml = stringXml+ "<username>"+TextUtils.htmlEncode(String.valueOf(username))+"</username>";
		stringXml = stringXml+ "<productid>"+productId+"</productid>";
		stringXml = stringXml+ "<apptype>"+appType+"</apptype>";
		stringXml = stringXml+ "<ques_id>"+qid+"</ques_id>";
		stringXml = stringXml+ "<dbversion>"+dbVersion+"</dbversion>";
		stringXml = stringXml+ "<userans>"+useransw+"</userans>";
		stringXml = stringXml+ "<correct>"+corrans+"</correct>";
		stringXml = stringXml+ "</history>";
		stringXml = stringXml + "" + "</allhistory>";

		try {
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>(1);
			parameters.add(new BasicNameValuePair("str", stringXml));
			//HTTP request timeout
			client.getParams().setParameter("http.connection.timeout", new Integer(20000));
			post.setEntity(new UrlEncodedFormEntity(parameters));
			HttpResponse server_response = client.execute(post);
			InputStream inputstream = server_response
					.getEntity().getContent();
			int server_content = (int) (server_response.getEntity()
					.getContentLength());
			// getContentLength gives a negative value when the length is unknown. This is only
			// logged, and the body is read either way.
			if (server_content < 0) {
				Log.e("Long Data", "The HTTP response is too long.");
			}
			int read_count;
			byte[] buffer1 = new byte[256];
			// Reads the body 256 bytes at a time until read returns -1, appending each chunk as a
			// string.
			while (true) {
				read_count = inputstream.read(buffer1);
				if (-1 == read_count) {
					break;
				}
				buffer.append(new String(buffer1, 0, read_count));
			}
			inputstream.close();
		    // These flags are checked only after a successful upload. After any exception neither
		    // step runs. Each flag is cleared once acted on.
		    if (saveRequired) {
		    	saveRequired = false;
		    	database.openDatabase();
		    	database.deleteUserNonRepeatQuestions(userName);
	            database.close();
		    }
		    if (upgradeRequired) {
		    	upgradeRequired = false;
		    	openUpgradeUrl();
		    }
		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch",
					"Http protocol error occured."+ e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			Log.e("No Response",
					"Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection",
					"Could not establish a HTTP connection to the server or could not get a response properly from the server.",
					e);
		}
    }
    
    /**
     * Searches only the first questionCount entries, which are the ones kept from earlier passes,
     * and compares ids ignoring case.
     */
    private boolean containsQuestion(String qID) {
    	boolean contains = false;
    	for (int i = 0; i < questionCount; i++) {
            Question question = (Question) questionList.get(i);
            if (qID.equalsIgnoreCase(question.questionId)) {
            	contains = true;
            	break;
            }
    	}
    	return contains;
    }
    
    /**
     * Asks androidreturnurl.php for the upgrade link, sending the product id, app type and
     * "upgrade". The response body is used as the URL to open with ACTION_VIEW.
     */
    private void openUpgradeUrl() {
		StringBuffer buffer = new StringBuffer();
    	HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(getResources().getString(R.string.server_path) + "/androidreturnurl.php");
		
		 try {
			 	List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>(1);
				String appType = getResources().getString(R.string.strAppType);
		    	String productId = "";
		    	if (appType.equals("Paid")) {
		    		productId = resources.getString(R.string.product_id_paid);
		    	} else {
			    	productId = resources.getString(R.string.product_id_lite);
		    	}
				parameters.add(new BasicNameValuePair("productid", productId));
				parameters.add(new BasicNameValuePair("apptype", appType));
				parameters.add(new BasicNameValuePair("param_type", "upgrade"));
				//HTTP request timeout
				client.getParams().setParameter("http.connection.timeout", new Integer(20000));
				post.setEntity(new UrlEncodedFormEntity(parameters));
				HttpResponse server_response = client.execute(post);
				InputStream inputstream = server_response
						.getEntity().getContent();
				int server_content = (int) (server_response.getEntity()
						.getContentLength());
				if (server_content < 0) {
					Log.e("Long Data", "The HTTP response is too long.");
				}
				int read_count;
				byte[] buffer1 = new byte[256];
				while (true) {
					read_count = inputstream.read(buffer1);
					if (-1 == read_count) {
						break;
					}
					buffer.append(new String(buffer1, 0, read_count));
				}
				inputstream.close();
			    // The decision uses the declared content length, not the bytes read. A response
			    // with unknown length (negative) goes to the error runnable even if it had a body.
			    if (server_content > 0) {
	            	Uri upgradeUri = Uri.parse(buffer.toString());
	            	Intent upgradeIntent = new Intent(Intent.ACTION_VIEW, upgradeUri);
	            	startActivity(upgradeIntent);
			    } else {
			    	// The handler was created with the activity, so the error runnable is queued
			    	// to run on the activity's main thread.
			    	handler.post(new ServerErrorRunnable3(this));
			    }
		} catch (ClientProtocolException e) {
			Log.e("Protocol Mismatch",
					"Http protocol error occured."+ e.getLocalizedMessage() + e.toString(), e);
		} catch (IllegalStateException e) {
			Log.e("No Response",
					"Could not get a HTTP response from the server.", e);
		} catch (IOException e) {
			Log.e("No Connection",
					"Could not establish a HTTP connection to the server or could not get a response properly from the server.",
					e);
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView comes before any findViewById, the settings are read
        // before they are applied, and the registration restore runs before loadQuestions reads
        // the non-repeat records.
        super.onCreate(savedInstanceState);
        //Start tracking for Android
        tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        resources = getResources();
        // Tracking started here is stopped in onDestroy.
        tracker.start("UA-00000000-0", 10, this);
        
        String serverPath = resources.getString(R.string.server_path);
        httpClient = new DefaultHttpClient();
        insertPost = new HttpPost(serverPath + "/insert_gotrivia.php");
        
        responseBuffer = new StringBuffer();
        
        // The starting order of the answer letters, which showQuestion then shuffles in place.
        answerKeys = new String[] { "A", "B", "C", "D" };
              
        setContentView(R.layout.oneplayergameview);
        
        random = new Random();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        correctResponses = resources.getTextArray(R.array.CorrectResponses);
        incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
        
        fontSizes = resources.getIntArray(R.array.fontSize);

        //Retrieve user, game ID, title and user status from the intent extras
        Bundle bundle = getIntent().getExtras();
        // Without extras, the user, game id, title and status stay null.
        if (bundle!= null)
     {
            userName = bundle.getString("user");
            gameId = bundle.getString("gameid");
            title = bundle.getString("title");
            userStatus = bundle.getString("user_status");
     }
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        database=new TriviaDatabase(this);
        settings = new GameSettings();
        questions=new ArrayList();
        questionList=new ArrayList();
               
        //Get references to all relevant views
        mainLayout = (LinearLayout) findViewById(R.id.LinearLayout01);  
        questionLayout = (LinearLayout)findViewById(R.id.LinearLayout03);            
        titleText = (TextView) findViewById(R.id.TextView01);
        responseText = (TextView) findViewById(R.id.TextView02);
        resultImage = (ImageView) findViewById(R.id.ImageView01);
        questionButton = (Button) findViewById(R.id.Button01);
        answerButtonA = (Button) findViewById(R.id.Button02);
        answerButtonB = (Button) findViewById(R.id.Button03);         
        answerButtonC = (Button) findViewById(R.id.Button04);  
        answerButtonD = (Button) findViewById(R.id.Button05);
        button6 = (Button) findViewById(R.id.Button06);
        scoreButton = (Button) findViewById(R.id.Button07);
        questionNumberButton = (Button) findViewById(R.id.Button08);
        button9 = (Button) findViewById(R.id.Button09);
        backButton = (Button) findViewById(R.id.Button10);
        menuButton = (Button) findViewById(R.id.Button11);
        
        // Only the first entry of the font size array is used, for the title.
        titleText.setTextSize(fontSizes[0]);
             
        //Slide-in animation for the question
        inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        inAnimation.setDuration(500);
        answerLayout = (LinearLayout)findViewById(R.id.LinearLayout04);  
        questionAnimationListener = new OnePlayerGameViewAnimationListener(this);
       
        animationSet = new AnimationSet(true);
        // Moves along the y axis from one parent height below to its final place, with no x
        // movement, so the answers slide up. Its listener gets the animation callbacks.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        slideAnimation.setDuration(500);
        slideAnimation.setAnimationListener(questionAnimationListener);
        animationSet.addAnimation(slideAnimation);
        // A delay of 0 starts every child of the answer layout at the same time.
        layoutAnimation = new LayoutAnimationController(animationSet, 0);
        
        //Retrieve the game settings from the database        
        database.openDatabase();
        // The settings are used like this: first turns on sounds, second turns on loop music,
        // third shows the correct answer after a wrong one, fifth picks black text, and sixth
        // picks opaque backgrounds.
        settings = database.getSettings();
        
        loopMusic = settings.second;
        soundEnabled = settings.first;
        database.close();  
        
        //Load questions from the database, shuffle the questions if the user is new, and select 10 questions for the quiz.
        needsRefill = false;
        questionCount = 0;
        database.openDatabase();
        String registrationFlag = database.getReg();
        // When the preference was set by one of the dialogs and the database now reports "yes",
        // the user's non-repeat records are replaced by the temporary copies and the preference is
        // cleared. A failure is only printed, and the preference then stays set.
        if (prefs.getBoolean("register_status", false) && registrationFlag.equalsIgnoreCase("yes")) {
        	try {
        		database.deleteNonRepeatQuestionsOfUser(userName);
        		database.copyTempNonRepeatQuestions(userName);
    			prefs.edit().putBoolean("register_status", false).commit();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
        database.close();
        loadQuestions();      
            
        //Set text and background colors
        if (settings.fifth == 1) {
        	titleText.setTextColor(Color.BLACK);
            responseText.setTextColor(Color.BLACK);
            questionButton.setTextColor(Color.BLACK);
             answerButtonA.setTextColor(Color.BLACK);
             answerButtonB.setTextColor(Color.BLACK);         
            answerButtonC.setTextColor(Color.BLACK);  
             answerButtonD.setTextColor(Color.BLACK);
             backButton.setTextColor(Color.BLACK);
             menuButton.setTextColor(Color.BLACK);
        	
        } else {
            titleText.setTextColor(Color.WHITE);
            responseText.setTextColor(Color.WHITE);
            questionButton.setTextColor(Color.WHITE);
             answerButtonA.setTextColor(Color.WHITE);
             answerButtonB.setTextColor(Color.WHITE);         
            answerButtonC.setTextColor(Color.WHITE);  
             answerButtonD.setTextColor(Color.WHITE);
             backButton.setTextColor(Color.WHITE);
             menuButton.setTextColor(Color.WHITE);
        }
             
        // In the non-opaque case the title keeps its background from the layout.
        if (settings.sixth == 1) {
        	questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
        	questionButton.setBackgroundResource(R.drawable.question_view_opaque);
        	titleText.setBackgroundResource(R.drawable.heading_opaque);
        	    } else {
        	questionLayout.setBackgroundResource(R.drawable.question_round);
        	questionButton.setBackgroundResource(R.drawable.question_round);
        }
        
        if (getResources().getString(R.string.strAppType).equals("Paid"))
    	{
        	titleText.setText(resources.getString(R.string.application_title_paid));
    	} else {
    		titleText.setText(resources.getString(R.string.application_title_lite));
    	}
        
         button6.setTextColor(Color.WHITE);
         scoreButton.setTextColor(Color.WHITE);
         questionNumberButton.setTextColor(Color.WHITE);
         button9.setTextColor(Color.WHITE);
         backButton.setBackgroundResource( R.drawable.back);
         menuButton.setBackgroundResource(R.drawable.back);
         // The score starts at 0, so the label reads "0%".
         scoreButton.setText(String.valueOf(score) + "%");
        
        //Set click listeners for the answer and navigation buttons        
        answerButtonA.setOnClickListener(answerClickListener);
        answerButtonB.setOnClickListener(answerClickListener);         
        answerButtonC.setOnClickListener(answerClickListener);  
        answerButtonD.setOnClickListener(answerClickListener);
        button6.setOnClickListener(answerClickListener);
        button9.setOnClickListener(answerClickListener);
        backButton.setOnClickListener(answerClickListener);
        menuButton.setOnClickListener(answerClickListener);
                
        //Set background image from database
        database.openDatabase();
        // The screen background is a bitmap stored in the database.
        Bitmap bitmap = database.getBackgroundImage();
        BitmapDrawable background = new BitmapDrawable(bitmap);        
        mainLayout.setBackgroundDrawable(background);
        database.close();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	//Stop Google Analytics tracking for Android
    	tracker.stop();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
            // Only the back key shows the quit dialog; its listeners decide whether to leave.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
              
               new AlertDialog.Builder(OnePlayerGameView.this)
               .setMessage("Quit game and return to the main menu?")
               .setPositiveButton("Yes", new QuitToHomeListener(this))
               .setNegativeButton("No", new SetWinFlagListener(this))
               .create().show();

            }
            return keyHandled;
     }
    
    /**
     * If the first pass found no questions, a dialog is shown instead of a question and
     * needsRefill is cleared so the dialog is not shown again. Otherwise the question at
     * questionIndex is shown, unless it has been answered: a return from another activity then
     * leaves the screen as it was.
     */
    @Override
	protected void onStart() {
    		super.onStart();
        // loadQuestions always fills ten questions through refill passes, so this case means only
        // that the first pass found none that were unplayed and free of non-repeat records.
        if (needsRefill && questionCount == 0) {
        	needsRefill = false;
        	if (getResources().getString(R.string.strAppType).equals("Lite"))
    	    {
        		showLiteLimitDialog();
    	    } else {
    	    	showRepeatDialog();
    	    }
        } else if (questionButton.getVisibility() == View.VISIBLE) {
        	        showQuestion(questionIndex);
                	updateButtonBackgrounds();
         		
                	questionNumberButton.setText((questionIndex+1)+"/10"); 

                	enableAnswerButtons();
                	answerLayout.setLayoutAnimation(layoutAnimation);
                	questionButton.startAnimation(inAnimation);
                	if (loopMusic == 1) {
                		playRawSound(nextLoopSoundId(), true); //true indicates playback will loop until the media player is stopped
                	}
                	
                	tracker.trackPageView("/Android/Question");
                	
                	//Show/hide elements of question view and results view, respectively
                	questionButton.setVisibility(View.VISIBLE);
                	questionLayout.setVisibility(View.GONE);
        }
    }

	@Override
    protected void onStop() {
    		super.onStop();
    		// Releasing the player here keeps the looping music from playing after the screen is
    		// no longer visible.
    		stopSound();
        // Sets the system-wide window animation scale to 0, which affects window animations on the
        // whole device, not just this app.
        Settings.System.putString(getBaseContext().getContentResolver(),
                Settings.System.WINDOW_ANIMATION_SCALE, "0");
    }
    
}
