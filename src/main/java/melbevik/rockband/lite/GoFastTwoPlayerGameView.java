/*
 * Runs a ten-question, two-player trivia round in which both players answer the same question in
 * turn before the round moves to the next question. onCreate reads the players and the game from
 * the intent extras and loads the stored settings. loadQuestions then picks ten questions, unseen
 * ones for player one first and repeats after them, and the first one is shown. Each answer goes
 * through checkAnswer, which scores it, records it in the local TriviaDatabase and posts it to the
 * server through saveHistory. finishTurn and advanceQuestion hand the turn between players,
 * sharing playerTurn and questionIndex. After the final answer the scores go to
 * TwoPlayerGameResult, whose reply ends this activity.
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helper listeners, runnables and the countdown timer are each constructed with this activity as
 * their argument, and its public final methods are the entry points for the game steps.
 */
public class GoFastTwoPlayerGameView extends Activity {
    
    /**
     * Every question the database returned for this app type, held as raw Question objects and
     * reloaded on each pass of loadQuestions.
     */
    private ArrayList allQuestions;
    /**
     * The round's questions, filled to exactly ten by loadQuestions; questionIndex points into it
     * and both players answer the same entry.
     */
    ArrayList<Question> selectedQuestions;

    String gameTitle;
    String user1Name;
    String user2Name;
    String gameId;
    private String dbVersion;
    private String userStatus1;
    private String userStatus2;
    
    /**
     * Running totals for player one and player two; checkAnswer adds the matching bonus on a right
     * answer, and the totals go as strings to the results screen.
     */
    int score1 = 0;
    int score2 = 0;

    /**
     * Amount added to the current player's score on a right answer; checkAnswer uses whatever
     * value these hold at that moment.
     */
    int bonus1 = 0;
    int bonus2 = 0;
    
    /**
     * Position of the question on screen, 0 to 9; advanceQuestion raises it only when the turn
     * passes back to player one.
     */
    int questionIndex = 0;
    
    /**
     * Whose turn it is, 1 or 2; advanceQuestion flips it before it decides what to show.
     */
    int playerTurn = 1;
    private int questionTimerResId;
    
    //counter for bet correct and incorrect sound files
    private int betCorrectCounter = 1;
    private int betCorrectResId;
    
    private int betIncorrectCounter = 1;
    private int betIncorrectResId;
    
    /**
     * Number of unseen questions found on the first pass of loadQuestions. Entries below this
     * index are fresh and those from it on are repeats, and containsQuestion scans only that
     * prefix.
     */
    private int repeatStartCount;

    /**
     * Set once loadQuestions had to fall back to questions already seen; together with
     * repeatStartCount it decides when showUpgradePrompt appears.
     */
    private boolean repeating;
    /**
     * onKeyDown returns this value for every key, so it decides whether the system also handles
     * the key after the quit dialog opens.
     */
    boolean keyConsumed;
    
    /**
     * Both flags are checked and cleared only after a history post finishes without an exception
     * in saveHistory: helpShown clears the player's non-repeat records and resultPending triggers
     * fetchUpgradeUrl.
     */
    boolean helpShown = false;
    boolean resultPending = false;
    
    // Will contain the "correct" or "Incorrect" as multiple resource array
    private CharSequence[] correctResponses;
    
    /**
     * The letters A to D, shuffled in place on each showQuestion so the four choices land on
     * different buttons each time.
     */
    private String[] answerLabels;
    
    /**
     * Chosen like the correct texts: checkAnswer indexes both arrays with a random value from 0 to
     * 12, so each array needs at least 13 entries.
     */
    CharSequence[] incorrectResponses;

    private StringBuffer response;

    /**
     * Display and sound switches loaded in onCreate. first enables the answer sounds, second the
     * timer sound, third the reveal of the right answer after a miss, fifth black instead of white
     * text, and sixth opaque backgrounds.
     */
    GameSettings settings;
    HttpClient httpClient;
    HttpPost insertPost;
    LayoutAnimationController layoutAnimation;
    /**
     * At most one player exists at a time; playSound and stopSound release the old one before it
     * is replaced or dropped.
     */
    private MediaPlayer mediaPlayer;
    Random random;
    Resources resources;
    private SharedPreferences preferences;
    
    TextView statusText1;
    TextView responseText;
    private TextView titleLabel;
    private TextView gameText1;
    private TextView gameText3;
    
    private Button questionTextButton;
    Button answerButtonA, answerButtonB,answerButtonC,answerButtonD;
    private Button helpTextButton;
    private Button gameHelpButton;
    private Button scoreButton;
    private Button questionNumberButton;
    private Button infoButton;
    private Button backButton1;
    private Button backButton2;
    
    ImageView resultImage;
    
    /**
     * Suffix of the next question_timer raw resource; nextQuestionTimerResId advances it and wraps
     * it back to 1.
     */
    private int questionTimerCounter = 1;
    /**
     * A value of 1 turns on the timer sound or the answer sound, copied from settings in onCreate.
     */
    int questionSoundEnabled;
    int betSoundEnabled;
    int unusedFlag = 1;

    Question currentQuestion ;
    /**
     * A new instance is built for each turn and in onStart; handleOption and onActivityResult
     * cancel the current one.
     */
    QuestionCountdownTimer questionTimer;

    TriviaDatabase database;

    /**
     * Created with the activity, so posted work runs on its thread; fetchUpgradeUrl uses it to
     * show the server-error runnable.
     */
    private Handler handler = new Handler();

    /**
     * Slides in from the left over 500 ms and is reused for the question text and the timer panel.
     */
    Animation slideInAnimation;
    private Animation translateAnimation;

    private LinearLayout backgroundLayout;
    LinearLayout gameView;
    LinearLayout gameHelpLayout;
    private LinearLayout gameHelpLayout1;
    LinearLayout questionLayout;
    LinearLayout timerLayout;
    LinearLayout questionTimerLayout;
    
    private AnimationSet slideAnimationSet;
    private GoFastTwoPlayerAnimListener animationListener;
    
    GoogleAnalyticsTracker tracker;
    /*
     * Button listeners
     */
    private View.OnClickListener answerClickListener = new GameButtonClickListener5(this);
    
    /**
     * Builds one history record as an XML string, posts it as form field str to storehistory.php
     * and reads the reply to its end without using it. It runs on the calling thread, which is
     * checkAnswer's, while the local database is open.
     */
    private void saveHistory(String ques_id, String aUserName, String userAns, String correctAns){
        
        /*
         * Saves a history entry into a server database
         */

        //get the device id from shared prefernces of the device
        SharedPreferences settings = getSharedPreferences("device_id.xml", MODE_PRIVATE);
        // When no id was stored earlier this is null, and string concatenation then writes the
        // text null into the deviceid element.
        String device_id = settings.getString("device_id", null);

        String strAppType = resources.getString(R.string.strAppType);
        String product_id = "";
        // Paid builds report the paid product id and any other app type reports the lite one;
        // fetchUpgradeUrl picks it the same way.
        if(strAppType.equals("Paid")){
            product_id = resources.getString(R.string.product_id_paid);
        }else{
            product_id = resources.getString(R.string.product_id_lite);
        }
        
        HttpClient history_client = new DefaultHttpClient();
        String insert_path = resources.getString(R.string.server_path);
        insert_path = insert_path+"/storehistory.php";
        HttpPost historyPost = new HttpPost(insert_path);

        StringBuffer response = new StringBuffer();

        // For one answer the result reads like
        // <allhistory><history><deviceid>…</deviceid>…<userans>B</userans><correct>C</correct></history></allhistory>,
        // with the values inserted as they are.
        String history_str = "<allhistory>";
        history_str = history_str + "<history>";
        history_str = history_str + "<deviceid>" + device_id + "</deviceid>";
        history_str = history_str + "<username>" + aUserName + "</username>";
        history_str = history_str + "<productid>" + product_id + "</productid>";
        history_str = history_str + "<apptype>" + strAppType + "</apptype>";
        history_str = history_str + "<ques_id>" + ques_id + "</ques_id>";
        history_str = history_str + "<dbversion>" + dbVersion + "</dbversion>";
        history_str = history_str + "<userans>" + userAns + "</userans>";
        history_str = history_str + "<correct>" + correctAns + "</correct>";
        history_str = history_str + "</history>";
        history_str = history_str + "</allhistory>";

        Log.v("", "history = " + history_str);

        try{
            //for POST we need an UrlEncodedFormEntity
            List<BasicNameValuePair> postDataValue = new ArrayList<BasicNameValuePair>(1);            
            //insert query into post data
            postDataValue.add(new BasicNameValuePair("str", history_str));
            // Connection timeout of 20000 ms, set by raw parameter name on this client only.
            history_client.getParams().setParameter("http.connection.timeout", new Integer(20000));
            historyPost.setEntity(new UrlEncodedFormEntity(postDataValue));
            HttpResponse httpResp = history_client.execute(historyPost);

            InputStream input = httpResp.getEntity().getContent();
            // getContentLength returns a negative value when the length is unknown, which is what
            // triggers this log; reading goes on either way.
            int contentLength = (int)httpResp.getEntity().getContentLength();
            if(contentLength < 0){
                Log.e("Long Data", "The HTTP response is too long.");
            }

            int n = 0;
            byte[] buff = new byte[256];
            // Reads in 256-byte chunks until read returns -1 at end of stream, and each chunk is
            // decoded on its own with the platform charset.
            while(-1 != (n=input.read(buff))){
                response.append(new String(buff, 0, n));
            }
            input.close();

            response.toString();
            
            // Reached only after the post and the read finished without an exception, so a failed
            // call leaves both flags set for the next answer.
            if(helpShown){
                database.openDatabase();
                database.deleteUserNonRepeatQuestions(aUserName);
                database.close();
                helpShown = false;
            }
           
            if(resultPending){
                resultPending = false;
                fetchUpgradeUrl();
            }
                
        }catch(ClientProtocolException e){
            Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
        }catch(IllegalStateException e){
            Log.e("No Response", "Could not get a HTTP response from the server.", e);
        }catch (IOException e) {
            Log.e("No Connection", "Could not establish a HTTP connection to the server or " +
                "could not get a response properly from the server.", e);
        }
    }
    
    
    /**
     * Checks only the entries below repeatStartCount, which on the repeat pass are the unseen
     * questions found first. With repeatStartCount at 0 it always returns false. Ids are compared
     * ignoring case.
     */
    private boolean containsQuestion(String ques_id){
        
        /* A helper method to check if ques_id param  is contained in selectedQuestions */
        for(int i=0; i<repeatStartCount; i++){
            String qId = ((Question) selectedQuestions.get(i)).questionId;
            if(ques_id.equalsIgnoreCase(qId))
                return true;
        }
        return false;
    }
    
    /**
     * Shows selectedQuestions[index]: choice1 is the question text and choice2 to choice5 are the
     * answers A to D. Arrays.asList is backed by answerLabels, so the shuffle reorders that array;
     * labels C,A,D,B, for example, put choice4 on button A with tag C.
     */
    private void showQuestion(int index) {
        
        Collections.shuffle(Arrays.asList(answerLabels));     
        currentQuestion = (Question) selectedQuestions.get(index);
        
        questionTextButton.setText(currentQuestion.choice1);        
        setAnswerLabel(answerLabels[0], answerButtonA);
        setAnswerLabel(answerLabels[1], answerButtonB);        
        setAnswerLabel(answerLabels[2], answerButtonC);
        setAnswerLabel(answerLabels[3], answerButtonD);
    }
    
    /**
     * Sets both the text and the tag, so the tag names the answer's letter whatever button shows
     * it, and checkAnswer compares against that tag. A label other than A to D leaves the button
     * unchanged.
     */
    private void setAnswerLabel(String answerLabel, Button answerButton){

        /**
         * A helper method for setting the answer buttons label
         * 
         * @param answerLabel
         * @param answerButton
         */
        if(answerLabel.equalsIgnoreCase("A")){
            answerButton.setText(currentQuestion.choice2);
            answerButton.setTag("A");
        }else if(answerLabel.equalsIgnoreCase("B")){
            answerButton.setText(currentQuestion.choice3);
            answerButton.setTag("B");
        }else if(answerLabel.equalsIgnoreCase("C")){
            answerButton.setText(currentQuestion.choice4);
            answerButton.setTag("C");
        }else if(answerLabel.equalsIgnoreCase("D")){
            answerButton.setText(currentQuestion.choice5);
            answerButton.setTag("D");
        }
    }
    
    /**
     * Only clickability changes here; backgrounds are reset separately by updateAnswerBackgrounds.
     */
    public final void enableAnswers(){
        answerButtonA.setClickable(true);
        answerButtonB.setClickable(true);
        answerButtonC.setClickable(true);
        answerButtonD.setClickable(true);
    }
    
    public final void disableAnswers(){
        answerButtonA.setClickable(false);
        answerButtonB.setClickable(false);
        answerButtonC.setClickable(false);
        answerButtonD.setClickable(false);
    }
    
    /**
     * Hands the turn to the other player and sets up the matching question. Leaving player one
     * moves to player two on the same index, and leaving player two raises the index by one for
     * player one, so index 3 for player 2 becomes index 4 for player 1. On the last index, a move
     * to player two still shows the question, while a move back to player one opens the results
     * screen under request code 1.
     */
    public final void advanceQuestion(){
        if(playerTurn == 1){
            playerTurn = 2;
        }else if(playerTurn == 2){
            playerTurn = 1;
        }
        
        // selectedQuestions holds ten entries, so this is index 9, the final question.
        if(questionIndex == selectedQuestions.size()-1){
            // Player two's turn on the final question: the same setup as the general branch,
            // without moving the index.
            if(playerTurn == 2){
                showQuestion(questionIndex);
                updateAnswerBackgrounds();
                updateScoreDisplay();
                if(repeating && repeatStartCount == questionIndex && playerTurn == 1){
                    showUpgradePrompt();
                }else{
                    questionLayout.setVisibility(View.GONE);
                    timerLayout.setVisibility(View.VISIBLE);
                    
                    questionTimerLayout.setVisibility(View.VISIBLE);
                    questionTimerLayout.setLayoutAnimation(layoutAnimation);
                    
                    timerLayout.startAnimation(slideInAnimation);
                    enableAnswers();
                    if(questionSoundEnabled == 1){
                        playSound(nextQuestionTimerResId(), true); 
                    }
                    // Each turn gets a new countdown instance built on this activity.
                    questionTimer = new QuestionCountdownTimer(this);
                    questionTimer.start();
    		        tracker.trackPageView("/Android/Question");
                }
            }else{     // both players are done, show the results
                // The scores and title go as strings, and onActivityResult handles the reply under
                // request code 1.
                Intent intent = new Intent(this, TwoPlayerGameResult.class);
                intent.putExtra("gameid", gameId);    
                intent.putExtra("user1", user1Name);
                intent.putExtra("user2", user2Name);
                intent.putExtra("score1", "" + score1);
                intent.putExtra("score2", "" + score2);
                intent.putExtra("title", ""+ gameTitle);
                startActivityForResult(intent,1);
            }
        }else{    
            // A return to player one means both players have answered the current question, so the
            // index moves on; player two keeps it.
            if(playerTurn == 1){
                questionIndex++;
                showQuestion(questionIndex);
                updateAnswerBackgrounds();
                updateScoreDisplay();
            }else if(playerTurn == 2){
                showQuestion(questionIndex);
                updateAnswerBackgrounds();
                updateScoreDisplay();
            }
            
            // When the index reaches the first repeated question, player one sees the upgrade
            // prompt instead of the timer. With 6 unseen questions, for example, repeatStartCount
            // is 6 and the prompt appears as the round moves to index 6, the seventh question.
            if(repeating && repeatStartCount == questionIndex && playerTurn == 1){
                
                showUpgradePrompt();
                
            }else{
                // Hides the question panel and slides in the timer panel; the children of the
                // timer layout rise from one parent height below, all at once because the
                // controller's delay is 0.
                questionLayout.setVisibility(View.GONE);
                timerLayout.setVisibility(View.VISIBLE);
                
                
                questionTimerLayout.setVisibility(View.VISIBLE);
                questionTimerLayout.setLayoutAnimation(layoutAnimation);
                
                timerLayout.startAnimation(slideInAnimation);
                enableAnswers();
                if(questionSoundEnabled == 1){
                    playSound(nextQuestionTimerResId(), true); 
                }
                questionTimer = new QuestionCountdownTimer(this);
                questionTimer.start();
                tracker.trackPageView("/Android/Question");
            }
        }
    }

    
    
    /**
     * Ends the current player's turn. Before the last question it only opens a dialog whose OK
     * listener carries the game on: player one's end names player two as next, and player two's
     * end shows both scores. On the last question player two's end opens the results, and player
     * one's end calls advanceQuestion directly, which moves to player two on the same question.
     */
    public final void finishTurn(){
        
        // if not last question
        if(questionIndex != selectedQuestions.size()-1){
            if(playerTurn == 1){
                
                new AlertDialog.Builder(GoFastTwoPlayerGameView.this)
                    .setTitle("Player/Team 1 has finished.")
                    .setMessage("[ Player/Team 2 Continue ]")
                    .setPositiveButton("Ok", new RetryListener(this))
                    .create().show();
                
                
            }else if(playerTurn == 2){
                
                new AlertDialog.Builder(GoFastTwoPlayerGameView.this)
                    .setTitle("Player/Team 1: $" + score1 + "\n" + "Player/Team 2: $" + score2)
                    .setMessage("Player/Team 1 Continue")
                    .setPositiveButton("Ok", new TwoPlayerResultListener2(this))
                    .create().show();
            }
        }else{
            if(playerTurn == 2){
                Intent intent = new Intent(this, TwoPlayerGameResult.class);
                intent.putExtra("gameid", gameId);    
                intent.putExtra("user1", user1Name);
                intent.putExtra("user2", user2Name);
                intent.putExtra("score1", "" + score1);
                intent.putExtra("score2", "" + score2);
                intent.putExtra("title", ""+ gameTitle);
                startActivityForResult(intent,1);
            }else{
                advanceQuestion();
            }
        }
    }
    
    private void updateScoreDisplay(){
        
        if(playerTurn == 1){
            scoreButton.setText("" + score1);
        }else if(playerTurn == 2){
            scoreButton.setText("" + score2);
        }
        // The total is fixed at 10 to match the ten questions loadQuestions selects, and the index
        // is shown counting from 1.
        questionNumberButton.setText((questionIndex + 1) + "/10");
    }
    
    private void updateAnswerBackgrounds(){
        
        // Picks opaque or round button backgrounds by the sixth setting; called after
        // showQuestion, this also clears the right or wrong backgrounds checkAnswer set on the
        // previous turn.
        if(settings.sixth == 1){
            answerButtonA.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
            answerButtonB.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
            answerButtonC.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
            answerButtonD.setBackgroundResource(R.drawable.mainmenu_buttonbackground_opaque);
        }else{
            answerButtonA.setBackgroundResource(R.drawable.answer_round);
            answerButtonB.setBackgroundResource(R.drawable.answer_round);
            answerButtonC.setBackgroundResource(R.drawable.answer_round);
            answerButtonD.setBackgroundResource(R.drawable.answer_round);
        }
    }
    
    /**
     * Fills selectedQuestions with ten questions. The first pass keeps questions player one has no
     * non-repeat record for, in database order or shuffled for a new player. If fewer than ten are
     * found, repeating is set, repeatStartCount stores the count, and the loop runs again, adding
     * any question not already among those first ones. For example, 4 unseen questions give
     * repeatStartCount 4 and the second pass adds six more. The outer loop exits only once the
     * list holds ten.
     */
    private void loadQuestions(){
        
        while(true){
            
            database.openDatabase();
            String strAppType = getResources().getString(R.string.strAppType);
            allQuestions = database.loadQuestions(this, strAppType);
            database.close();
            
            /*
             * For a new user, reset the start-again flag if it is set,
             * otherwise shuffle the questions
             */
            if(userStatus1.equalsIgnoreCase("new")){
                database.openDatabase();
                boolean bResult = database.isStartAgain();
                database.close();
                if(bResult == true){
                    database.openDatabase();
                    database.toggleStartAgain();
                    database.close();
                }else{
                    Collections.shuffle(allQuestions);
                }
                userStatus1 = "existing";
            }
            
            for (int i = 0; i != allQuestions.size(); i++){
                currentQuestion = (Question) allQuestions.get(i);                  
                String questionId = currentQuestion.questionId;
    
                database.openDatabase();
                // Looks up player one's records only, so player two's history has no effect on the
                // selection.
                boolean hasId = database.hasNonRepeatQuestion(user1Name, questionId);                
                database.close();
                
                if(!hasId){
                    if(!repeating){
                        selectedQuestions.add(currentQuestion);
                    }else if(repeating && !containsQuestion(questionId)){
                        selectedQuestions.add(currentQuestion);
                    }
                }else if(hasId && repeating){
                    if(!containsQuestion(questionId)){
                        selectedQuestions.add(currentQuestion);
                    }
                }
                // This break leaves only the inner loop; the check below ends the outer one.
                if(selectedQuestions.size() == 10)
                    break;
            }
                
            if(selectedQuestions.size() == 10)
                break;
            // initialize boolean and integer for repeating selection
            repeating = true;
            // The entries already selected count as fresh, and containsQuestion keeps them from
            // being added a second time on the next pass.
            repeatStartCount = selectedQuestions.size();
        }
    }
    
    /**
     * Opens the prompt shown when questions start to repeat. Before the dialog it clears player
     * one's non-repeat records, raises that player's completion count by one, and reads the
     * registration values that the two dialog listeners receive. When getReg returns no,
     * register_status is stored as true; onCreate reads it to restore progress from the temporary
     * table once getReg returns yes.
     */
    private void showUpgradePrompt(){
        /**
         * A helper method for displaying the upgrade prompts dialog
         */
        database.openDatabase();
        int totalQuestions = database.getQuestionCount();
        database.deleteUserNonRepeatQuestions(user1Name);
        
        int completeCount = database.getCompleteQuestionCount(user1Name); 
        database.updateCompleteQuestionCount(user1Name, completeCount+1);
        String strRegStatus = database.getRegistrationStatus();
        
        String strICanDoOnRepeatQuestion = database.getReg();
        
        // Set the preference of Register status for new player
        if(strICanDoOnRepeatQuestion.equalsIgnoreCase("no")){
            preferences.edit().putBoolean("register_status", true).commit();
        }
        
        database.close();
        
        new AlertDialog.Builder(GoFastTwoPlayerGameView.this)
        .setMessage("You've now answered all of the questions in the free Lite version. Questions will now begin to repeat. Would you like to view upgrade options to receive at least a total of " + totalQuestions + " questions?")
        .setPositiveButton("Yes", new UpgradeYesListener3(this, totalQuestions, strRegStatus))
        .setNegativeButton("No", new UpgradeNoListener2(this, totalQuestions, strICanDoOnRepeatQuestion, strRegStatus))
        .create().show();
    
        return;
    }

    /**
     * Posts the product id, the app type and param_type upgrade to androidreturnurl.php, and
     * treats the trimmed reply body as a URL to open. Only a reply with a positive Content-Length
     * opens the browser; an empty reply or one of unknown length posts ServerErrorRunnable4 to the
     * handler instead. Exceptions are only logged.
     */
    private void fetchUpgradeUrl(){

        /*
         * Asks the server for the upgrade page and opens it in the browser
         */
        HttpClient url_client = new DefaultHttpClient();
        String url_path = getResources().getString(R.string.server_path);
        url_path = url_path+"/androidreturnurl.php";
        HttpPost urlPost = new HttpPost(url_path);

        StringBuffer response = new StringBuffer();

        try{
            List<BasicNameValuePair> postDataValue = new ArrayList<BasicNameValuePair>(1);
            String strAppType = getResources().getString(R.string.strAppType);
            String product_id = "";
            if(strAppType.equals("Paid")){
                product_id = getResources().getString(R.string.product_id_paid);
            }else{
                product_id = getResources().getString(R.string.product_id_lite);
            }
            postDataValue.add(new BasicNameValuePair("productid", product_id));
            postDataValue.add(new BasicNameValuePair("apptype", strAppType));
            postDataValue.add(new BasicNameValuePair("param_type", "upgrade"));
            url_client.getParams().setParameter("http.connection.timeout", new Integer(20000));
            urlPost.setEntity(new UrlEncodedFormEntity(postDataValue));
            HttpResponse httpResp = url_client.execute(urlPost);

            InputStream input = httpResp.getEntity().getContent();
            int contentLength = (int)httpResp.getEntity().getContentLength();
            if(contentLength < 0){
                Log.e("Long Data", "The HTTP response is too long.");
            }

            int n = 0;
            byte[] buff = new byte[256];
            while(-1 != (n=input.read(buff))){
                response.append(new String(buff, 0, n));
            }
            input.close();

            // the response body is the URL to open
            if(contentLength > 0){
                Uri uri = Uri.parse(response.toString().trim());
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With no explicit component, the system picks the activity that handles the URL.
                viewIntent.setComponent(null);
                startActivity(viewIntent);
                return;
            }
            handler.post(new ServerErrorRunnable4(this));

        }catch(ClientProtocolException e){
            Log.e("Protocol Mismatch", "Http protocol error occured." + e.getLocalizedMessage() + e.toString(), e);
        }catch(IllegalStateException e){
            Log.e("No Response", "Could not get a HTTP response from the server.", e);
        }catch (IOException e) {
            Log.e("No Connection", "Could not establish a HTTP connection to the server or " +
                "could not get a response properly from the server.", e);
        }
    }

    /**
     * Scores and records one answer for the current player. userAnswer is compared with the stored
     * letter ignoring case. A right answer adds the player's bonus, and a wrong one may highlight
     * the right button. Either way the answer is written to the local database and then posted
     * through saveHistory while the database is still open, with the tapped button's tag as the
     * user's answer.
     */
    public final void checkAnswer(String userAnswer, Button button) {
        
        String correctAnswer ;
        
        
        currentQuestion = (Question) selectedQuestions.get(questionIndex);
        correctAnswer = currentQuestion.correctAnswer;
        
        // A value from 0 to 12, used as the same index into whichever response array applies.
        int randIndex = random.nextInt(13);
                
        if(correctAnswer.equalsIgnoreCase(userAnswer)){
            button.setBackgroundResource(R.drawable.rightans);
            resultImage.setImageResource(R.drawable.right);
                       
            responseText.setText(correctResponses[randIndex]);
                        
            /* score update */
            if(playerTurn == 1){
                score1 = score1 + bonus1;
            }else if(playerTurn == 2){
                score2 = score2 + bonus2;
            }
            
            if(betSoundEnabled == 1){
                playSound(nextBetCorrectResId(),false);
            }
        }else{
            button.setBackgroundResource(R.drawable.wrongans);
            resultImage.setImageResource(R.drawable.wrong);
            
            responseText.setText(incorrectResponses[randIndex]);
                        
            if(settings.third==1){
                // Finds the right button by its tag, since the shuffle in showQuestion decides
                // which button holds each letter.
                if(correctAnswer.equalsIgnoreCase(answerButtonA.getTag().toString())){
                    answerButtonA.setBackgroundResource(R.drawable.rightans);
                }else if(correctAnswer.equalsIgnoreCase(answerButtonB.getTag().toString())){
                    answerButtonB.setBackgroundResource(R.drawable.rightans);
                }else if(correctAnswer.equalsIgnoreCase(answerButtonC.getTag().toString())){
                    answerButtonC.setBackgroundResource(R.drawable.rightans);
                }else if(correctAnswer.equalsIgnoreCase(answerButtonD.getTag().toString())){
                    answerButtonD.setBackgroundResource(R.drawable.rightans);
                }
                
            }
            
            // Steps the same way as nextBetIncorrectResId and shares betIncorrectCounter, so both
            // paths move through one sequence of sounds.
            if(betSoundEnabled == 1){
                betIncorrectResId = resources.getIdentifier(
                        "bet_big_incorrect"+betIncorrectCounter, "raw", getPackageName()); 
                if(betIncorrectResId == 0){
                    betIncorrectCounter = 1;
                    betIncorrectResId = resources.getIdentifier(
                            "bet_big_incorrect"+betIncorrectCounter, "raw", getPackageName());
                }             
                betIncorrectCounter ++;
                playSound(betIncorrectResId,false);
            }
        }
                
        /*
         * Open the database to store the non-repeating, settings, and
         * user progression info
         */
        database.openDatabase();
        
        /* Insert non repeating question for first user */
        if(playerTurn == 1){
            // The permanent record is what hasNonRepeatQuestion checks in loadQuestions. The
            // temporary row for this player and question is deleted before the new one is
            // inserted, and onCreate copies these rows back after registration.
            database.insertNonRepeatQuestion(
                user1Name, currentQuestion.questionId, button.getTag().toString(),
                currentQuestion.correctAnswer,gameId);
            
            database.deleteTempNonRepeatQuestion(user1Name, currentQuestion.questionId);
            
            database.insertTempNonRepeatQuestion(
                    user1Name, currentQuestion.questionId, button.getTag().toString(),
                    currentQuestion.correctAnswer,gameId);
            
            saveHistory(currentQuestion.questionId, user1Name,
                button.getTag().toString(), currentQuestion.correctAnswer);
        /* Insert non repeating question for second user */    
        }else if(playerTurn == 2){
            database.insertNonRepeatQuestion(
                user2Name, currentQuestion.questionId, button.getTag().toString(),
                currentQuestion.correctAnswer,gameId);            
            
            database.deleteTempNonRepeatQuestion(user2Name, currentQuestion.questionId);
            
            database.insertTempNonRepeatQuestion(
                    user2Name, currentQuestion.questionId, button.getTag().toString(),
                    currentQuestion.correctAnswer,gameId);
            
            saveHistory(currentQuestion.questionId, user2Name,
                button.getTag().toString(), currentQuestion.correctAnswer);
        }
        
        database.close();
    }
    
    /**
     * Stops and releases any current player before creating the next, so only one sound plays at a
     * time. MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
     * plays. looping is true for the question timer and false for answer sounds.
     */
    public final void playSound(int soundResId, boolean looping){
        
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        
        mediaPlayer = MediaPlayer.create(this, soundResId);
        if(mediaPlayer != null){
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
        }
    }

    /**
     * Does nothing when no player exists; otherwise it ends looping, stops and releases the
     * player, and leaves the field null for the next playSound.
     */
    public final void stopSound(){
        if(mediaPlayer != null){
            if(mediaPlayer.isLooping())
                mediaPlayer.setLooping(false);
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * Id 1 ends the turn through finishTurn, and id 2 asks whether to flag the question, leaving
     * the dialog's listeners to decide how play goes on. Any other id only cancels the timer and
     * the sound.
     */
    public final void handleOption(int buttonId){

        questionTimer.cancel();
        stopSound();
        
        if(buttonId == 2){
            new AlertDialog.Builder(GoFastTwoPlayerGameView.this)
                .setTitle("")
                .setMessage("Flag this question as potentially inaccurate? We'll investigate!")
                .setPositiveButton("OK", new TwoPlayerContinueListener2(this))
                .setNegativeButton("Cancel", new RestartListener(this))
                .create().show();
        }else if(buttonId == 1){
            finishTurn();
        }
        
    }    
    
    /**
     * Returns the raw resource named question_timer plus the counter. A lookup of 0 means the
     * sequence ran out, so the counter restarts at 1. With question_timer1 to question_timer3, for
     * example, calls return timers 1, 2 and 3, then the fourth lookup fails and timer 1 comes
     * back. If question_timer1 itself is missing, the result is 0.
     */
    public final int nextQuestionTimerResId(){
        
        questionTimerResId = resources.getIdentifier(
                "question_timer"+questionTimerCounter, "raw", getPackageName()); 

        if(questionTimerResId == 0){
            questionTimerCounter = 1;
            questionTimerResId = resources.getIdentifier(
                    "question_timer"+questionTimerCounter, "raw", getPackageName());
        }

        questionTimerCounter ++;
        return questionTimerResId;
    }

    /**
     * Cycles through the bet_big_correct resources in the same way, wrapping to 1 when the next
     * name has no resource.
     */
    public final int nextBetCorrectResId(){

        betCorrectResId = resources.getIdentifier(
                "bet_big_correct"+betCorrectCounter, "raw", getPackageName()); 

        if(betCorrectResId == 0){
            betCorrectCounter = 1;
            betCorrectResId = resources.getIdentifier(
                    "bet_big_correct"+betCorrectCounter, "raw", getPackageName());
        }
        betCorrectCounter ++;        
        return betCorrectResId;
    }

    /**
     * Cycles through the bet_big_incorrect resources and shares its counter with the inline lookup
     * in checkAnswer.
     */
    public final int nextBetIncorrectResId(){

        betIncorrectResId = resources.getIdentifier(
                "bet_big_incorrect"+betIncorrectCounter, "raw", getPackageName()); 

        if(betIncorrectResId == 0){
            betIncorrectCounter = 1;
            betIncorrectResId = resources.getIdentifier(
                    "bet_big_incorrect"+betIncorrectCounter, "raw", getPackageName());
        }
        betIncorrectCounter ++;        
        return betIncorrectResId;
    }

    /**
     * Request code 1 is the results screen: when it returns RESULT_OK, its Home extra is passed
     * back as Yes, play again or No (for any other value), and this activity finishes. Request
     * code 9 shows the timer panel again with the timer sound, without building a new countdown
     * and regardless of the result code. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        String exit ;
        Intent it ;
        
        switch(arg0)
        {
            case 1: // return home from two player result
                    if(arg1 == RESULT_OK)
                    {
                        questionTimer.cancel();
                        exit = arg2.getStringExtra("Home");
                        if (exit.equalsIgnoreCase("Yes")){
                            it = new Intent();
                            it.putExtra("Home","Yes");
                            setResult(RESULT_OK,it);
                            finish();
                        }else if (exit.equalsIgnoreCase("play again")){
                            stopSound();
                            
                            it = new Intent();
                            it.putExtra("Home","play again");
                            setResult(RESULT_OK,it);
                            finish();
                        }else{
                            questionTimer.cancel();
                            it = new Intent();
                            it.putExtra("Home","No");
                            setResult(RESULT_OK,it);
                            finish();
                        }
                    }
                    break;
            case 9:
                questionLayout.setVisibility(View.GONE);
                timerLayout.setVisibility(View.VISIBLE);
                
                
                questionTimerLayout.setVisibility(View.VISIBLE);
                questionTimerLayout.setLayoutAnimation(layoutAnimation);
                
                timerLayout.startAnimation(slideInAnimation);
                enableAnswers();
                if(questionSoundEnabled == 1){
                    playSound(nextQuestionTimerResId(), true); 
                }
		        tracker.trackPageView("/Android/Question");

                break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle BundledInstance) {
        super.onCreate(BundledInstance);
        // Page views for the first question are tracked here and later ones in advanceQuestion and
        // onActivityResult.
        tracker = GoogleAnalyticsTracker.getInstance();
        resources = getResources();
		tracker.start("UA-XXXXXXXX-X", 10, this);
		tracker.trackPageView("/Android/Question");
        httpClient = new DefaultHttpClient();
        String insert_path = resources.getString(R.string.server_path);
        insert_path = insert_path+"/insert_gotrivia.php";
        insertPost = new HttpPost(insert_path);
        response = new StringBuffer();
        // The starting order matters only until the first shuffle in showQuestion.
        answerLabels = new String[]{"A", "B", "C", "D"};
        
        setContentView(R.layout.gofastoneplayergameview);

        random = new Random();
        
                
        // initialize multiple resource array
        correctResponses = resources.getTextArray(R.array.CorrectResponses);
        incorrectResponses = resources.getTextArray(R.array.IncorrectResponses);
        
        // The player names, game id, title and statuses come from the launching intent;
        // userStatus1 decides whether loadQuestions shuffles.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user1Name = extras.getString("user1");
            user2Name = extras.getString("user2");
            gameId = extras.getString("gameid");
            gameTitle = extras.getString("title");
            userStatus1 = extras.getString("user_status1");
            userStatus2 = extras.getString("user_status2");
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        database = new TriviaDatabase(this);
        settings = new GameSettings();

        allQuestions = new ArrayList();
        selectedQuestions = new ArrayList();

        backgroundLayout = (LinearLayout) findViewById(R.id.LinearLayout01);        
        questionLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
        timerLayout = (LinearLayout) findViewById(R.id.LinearLayout06);

        // The question panel starts hidden.
        questionLayout.setVisibility(View.GONE);
        
        statusText1 = (TextView) findViewById(R.id.TextView01);
        responseText = (TextView) findViewById(R.id.TextView02);
        titleLabel = (TextView) findViewById(R.id.TextView03);
                
        resultImage = (ImageView) findViewById(R.id.ImageView01);
        
        questionTextButton = (Button) findViewById(R.id.Button01);
        answerButtonA = (Button) findViewById(R.id.Button02);
        answerButtonB = (Button) findViewById(R.id.Button03);
        answerButtonC = (Button) findViewById(R.id.Button04);
        answerButtonD = (Button) findViewById(R.id.Button05);
        helpTextButton = (Button) findViewById(R.id.Button06);
        scoreButton = (Button) findViewById(R.id.Button07);
        questionNumberButton = (Button) findViewById(R.id.Button08);
        infoButton = (Button) findViewById(R.id.Button09);
        backButton1 = (Button) findViewById(R.id.Button10);
        backButton2 = (Button) findViewById(R.id.Button11);
        // game help views
        gameView = (LinearLayout) findViewById(R.id.gameview);
        gameHelpLayout = (LinearLayout) findViewById(R.id.gamehelp);
        gameHelpLayout1 = (LinearLayout) findViewById(R.id.gamehelp1);
        
        gameHelpButton = (Button) findViewById(R.id.gamehelpbutton);
        
        gameText1 = (TextView) findViewById(R.id.gametext1);
        gameText3 = (TextView) findViewById(R.id.gametext3);
         
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        String strAppType = resources.getString(R.string.strAppType);
        String helpText = resources.getString(R.string.help_text);
        String dispVersionOnHelp = resources.getString(R.string.display_version_on_help);
        // display_version_on_help is a format string that takes the version name and then the app
        // type.
        String appVersionOnHelp = String.format(dispVersionOnHelp, packageInfo.versionName, strAppType);
        
        //get database version for displaying on help section
        dbVersion = preferences.getString("dbversion", "");
        
        //get special thanks from string.xml
        String specialThanks = resources.getString(R.string.SpecialThanks);
        
        // dbVersion is empty when no value is stored; saveHistory also sends it with each record.
        String finalHelpText = helpText + "\n\n" + appVersionOnHelp + "\n" + "DB Version:" + dbVersion + "\n\n" + specialThanks;
        gameText3.setText(finalHelpText);
        /*
         * Animation Setup
         */
        slideInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        slideInAnimation.setDuration(500);
        
        questionTimerLayout = (LinearLayout) findViewById(R.id.LinearLayout04);
        
        animationListener = new GoFastTwoPlayerAnimListener(this);
        
        slideAnimationSet = new AnimationSet(true);
        // Moves from one parent height below its place up into place over 500 ms, and
        // GoFastTwoPlayerAnimListener is notified of its events.
        translateAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(animationListener);
        
        slideAnimationSet.addAnimation(translateAnimation);
        // A delay of 0 makes every child of the layout it is attached to animate at the same time.
        layoutAnimation = new LayoutAnimationController(slideAnimationSet, 0);

        database.openDatabase();
        // Replaces the default GameSettings created above with the stored values.
        settings = database.getSettings();
        questionSoundEnabled = settings.second;
        betSoundEnabled = settings.first;       
        database.close();
        
        /*
         * Question Selection and Setup
         */
        repeating = false;
        repeatStartCount = 0;
        
        database.openDatabase();
        String strRegister = database.getReg();
        
        /* Once the player has registered, restore the progress kept in the temporary table */
        if(preferences.getBoolean("register_status", false) && strRegister.equalsIgnoreCase("yes")){
            try{
                database.deleteNonRepeatQuestionsOfUser(user1Name);
                database.deleteNonRepeatQuestionsOfUser(user2Name);
                
                database.copyTempNonRepeatQuestions(user1Name);
                database.copyTempNonRepeatQuestions(user2Name);
                preferences.edit().putBoolean("register_status", false).commit();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        database.close();
        
        // Must run before showQuestion, which reads selectedQuestions at index 0.
        loadQuestions();
               
        
        showQuestion(questionIndex);
        
        updateScoreDisplay();
        updateAnswerBackgrounds();
        
        /*
        *  The title depends on whether this
        *  is the Paid or the Lite version
        */
        if(strAppType.equals("Paid")){
            titleLabel.setText(resources.getString(R.string.application_title_paid));
        }else{
            titleLabel.setText(resources.getString(R.string.application_title_lite));
        }
        
        if(settings.fifth==1){
            statusText1.setTextColor(Color.BLACK);
            responseText.setTextColor(Color.BLACK);
            titleLabel.setTextColor(Color.BLACK);
            questionTextButton.setTextColor(Color.BLACK);
            answerButtonA.setTextColor(Color.BLACK);
            answerButtonB.setTextColor(Color.BLACK);
            answerButtonC.setTextColor(Color.BLACK);
            answerButtonD.setTextColor(Color.BLACK);
            backButton1.setTextColor(Color.BLACK);
            backButton2.setTextColor(Color.BLACK);
            gameText1.setTextColor(Color.BLACK);
            gameText3.setTextColor(Color.BLACK);
        }else{
            statusText1.setTextColor(Color.WHITE);
            responseText.setTextColor(Color.WHITE);
            titleLabel.setTextColor(Color.WHITE);
            questionTextButton.setTextColor(Color.WHITE);
            answerButtonA.setTextColor(Color.WHITE);
            answerButtonB.setTextColor(Color.WHITE);
            answerButtonC.setTextColor(Color.WHITE);
            answerButtonD.setTextColor(Color.WHITE);
            backButton1.setTextColor(Color.WHITE);
            backButton2.setTextColor(Color.WHITE);
            gameText1.setTextColor(Color.WHITE);
            gameText3.setTextColor(Color.WHITE);
        }
        
        
        if(settings.sixth == 1){
            questionLayout.setBackgroundResource(R.drawable.question_view_opaque);
            timerLayout.setBackgroundResource(R.drawable.question_view_timer_opaque);
            titleLabel.setBackgroundResource(R.drawable.heading_opaque);
            gameText1.setBackgroundResource(R.drawable.heading_opaque);
            gameHelpLayout1.setBackgroundResource(R.drawable.help_base_opaque);

        }
        else{
            questionLayout.setBackgroundResource(R.drawable.question_round);
            timerLayout.setBackgroundResource(R.drawable.question_view_timer);
            titleLabel.setBackgroundResource(R.drawable.transparent_background);
            gameText1.setBackgroundResource(R.drawable.transparent_background);
            gameHelpLayout1.setBackgroundResource(R.drawable.help_base);

        }
        
        
        helpTextButton.setTextColor(Color.WHITE);
        scoreButton.setTextColor(Color.WHITE);
        questionNumberButton.setTextColor(Color.WHITE);
        infoButton.setTextColor(Color.WHITE);
        backButton1.setBackgroundResource(R.drawable.back);
        backButton2.setBackgroundResource(R.drawable.back);
        /* Add click listeners for game buttons */
        answerButtonA.setOnClickListener(answerClickListener);
        answerButtonB.setOnClickListener(answerClickListener);
        answerButtonC.setOnClickListener(answerClickListener);
        answerButtonD.setOnClickListener(answerClickListener);
        helpTextButton.setOnClickListener(answerClickListener);
        infoButton.setOnClickListener(answerClickListener);
        backButton1.setOnClickListener(answerClickListener);
        backButton2.setOnClickListener(answerClickListener);
        gameHelpButton.setOnClickListener(answerClickListener);
       
        database.openDatabase();             

        getResources();
        // One drawable is made from the stored image and shared by the game and help layouts.
        Bitmap backBitmap = database.getBackgroundImage();
        BitmapDrawable background = new BitmapDrawable(backBitmap);
        database.close();
        backgroundLayout.setBackgroundDrawable(background);
        gameHelpLayout.setBackgroundDrawable(background);
        
        questionTextButton.startAnimation(slideInAnimation);
        questionTimerLayout.setLayoutAnimation(layoutAnimation);
       
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tracker.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back opens the dialog; the return value for every key is whatever keyConsumed holds
        // right now.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            new AlertDialog.Builder(GoFastTwoPlayerGameView.this)
            .setMessage("Quit game and return to the main menu?")
            .setPositiveButton("Yes", new HomeListener(this))
            .setNegativeButton("No", new SetKeyConsumedFlagListener(this))
            .create().show();
        }
        return keyConsumed;
    }

    @Override
    protected void onStart() {
        super.onStart();
        /** Called when the activity is becoming visible to the user */
        if(repeating && repeatStartCount == 0){
            showUpgradePrompt();
            repeating = false;
        // A return to an answered question (its answer's panel shown over the answers) leaves the screen as it was.
        }else if(questionLayout.getVisibility() != View.VISIBLE || questionTimerLayout.getVisibility() != View.VISIBLE){
            // Any running countdown is cancelled and replaced, and the timer sound starts after
            // sound_delay milliseconds; that string resource must parse as a long.
            if(questionTimer != null)
                questionTimer.cancel();
            questionTimer = new QuestionCountdownTimer(this);
            questionTimer.start();
            /* delay the sound so it does not start immediately when the game view appears */
            if(questionSoundEnabled == 1)
            	new Handler().postDelayed(new DelayedRefreshRunnable3(this),
            	Long.parseLong(resources.getString(R.string.sound_delay)));
        }
        // Logs a Game_Start event with the game title each time the activity becomes visible.
        tracker.trackEvent(resources.getString(R.string.strPlatformTopic), "Game_Start", gameTitle, 2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Silences any sound when the activity leaves the screen, then writes 0 to the system
        // window animation scale through Settings.System.
        stopSound();
        
        Settings.System.putString(getBaseContext().getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE ,"0");
        
    }
    
}
