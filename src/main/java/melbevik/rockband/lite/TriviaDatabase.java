/*
 * Wraps a prebuilt SQLite trivia database that is copied from the app's assets into the package's
 * databases directory and then opened read-write. A caller constructs it, which sets the static
 * name and directory path, calls copyDatabaseFromAssets on first launch, and then calls
 * openDatabase. Nearly every accessor uses the database field, which only openDatabase sets. Most
 * accessors read or write single-row tables such as apptype row id=1, settings, leaderboard and
 * defaultuser, or per-user tables of scores, questions and question history. The question loaders
 * limit how many rows they read using counts from default shared preferences and the registration
 * flag.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class TriviaDatabase extends SQLiteOpenHelper {
	private final Context context;
	/**
	 * This is static so that the static databaseExists can build the file path. The constructor
	 * replaces it with the string resource, so all instances share the name from the most recent
	 * construction.
	 */
	private static String databaseName = "gotrivia_.s3db";
	/**
	 * This stays empty until the first constructor runs, and it ends with a slash so that it can
	 * be joined directly to databaseName.
	 */
	private static String databasePath = "";
	/**
	 * This is kept on the instance and reused by markVerified, so any value put into it stays
	 * there for later updates through it.
	 */
	private ContentValues apptypeValues = new ContentValues();
	/**
	 * This stays null until openDatabase succeeds. getTotalGames closes it again, so later
	 * accessors need another openDatabase call.
	 */
	private SQLiteDatabase database;
	
	/**
	 * These are preference keys whose stored values are strings, which the question loaders parse
	 * as ints. The defaults there are 25, 50 and 50.
	 */
	private final String liteBonusKey = "LITE_BONUS_QUESTIONS";
	private final String paidBonusKey = "PAID_BONUS_QUESTIONS";
	private final String noOfLiteKey = "NO_OF_LITE_QUESTIONS";
	
	/**
	 * This returns "no" when apptype has no row with id 1 or when the email is null or empty. When
	 * the cursor is empty, getCount is 0, so getString is never reached.
	 */
	public final String getEmail() {
		String email = "no";
		Cursor cursor = database.rawQuery("select email from apptype where id=1", null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			email = cursor.getString(cursor.getColumnIndex("email"));
		cursor.close();
		return email == null || (email.equals(null)) || email.length() == 0 ? "no" : email;
	}
	/**
	 * update returns the number of rows changed, so this is true only when the apptype row with id
	 * 1 exists. No row is inserted.
	 */
	public final boolean updateEmail(String email) {
		ContentValues values = new ContentValues();
		values.put("email", email);
        return database.update("apptype", values, "id=1", null) > 0;
	}
	public final boolean updateUser(String user) {
		ContentValues values = new ContentValues();
		values.put("user", user);
        return database.update("apptype", values, "id=1", null) > 0;
	}
	/**
	 * This returns the stored column value as it is, which may be null. It returns "no" only when
	 * there is no row with id 1.
	 */
	public final String getReg() {
		Cursor cursor = database.query("apptype", new String[] {"reg"}, "id=1", null, null, null, null);
		cursor.moveToFirst();
		String reg = (cursor.getCount() > 0) ? cursor.getString(cursor.getColumnIndex("reg")) : "no";
		cursor.close();
		return reg;
	}
	/**
	 * The question loaders treat any reg value other than "no" (ignoring case) as registered.
	 */
	public final boolean markRegistered() {
		ContentValues values = new ContentValues();
		values.put("reg", "yes");
        return database.update("apptype", values, "id=1", null) > 0;
	}
	public final String getVarify() {
		Cursor cursor = database.query("apptype", new String[] {"varify"}, "id=1", null, null, null, null);
		cursor.moveToFirst();
		String varify = cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("varify")) : "no";
		cursor.close();
		return varify;
	}
	/**
	 * Unlike its neighbours, this puts the value into the shared apptypeValues field rather than
	 * into a new ContentValues.
	 */
	public final boolean markVerified() {
		apptypeValues.put("varify", "yes");
		return database.update("apptype", apptypeValues, "id=1", null) > 0;
	}
	/**
	 * This returns an empty string, not "no", when the row is missing.
	 */
	public final String getUser() {		
		Cursor cursor = database.query("apptype", new String[] { "user" }, "id=1", null, null, null, null);
		cursor.moveToFirst();
		String user = cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("user")) : "";
		cursor.close();
		return user;
	}
	public final String getLastName() {		
		Cursor cursor = database.query("apptype", new String[] { "last_name" }, "id=1", null, null, null, null);
		cursor.moveToFirst();
		String last_name = cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("last_name")) : "";
		cursor.close();
		return last_name;
	}
	/**
	 * There is no where clause, so this reads the first row of user_registration. It returns "0"
	 * when the table is empty.
	 */
	public final String getRegistrationStatus() {
		Cursor cursor = database.query("user_registration", new String[] { "registration_status" }, null, null, null, null, null);
		cursor.moveToFirst();
		String status = cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("registration_status")) : "0";
		cursor.close();
		return status;
	}
	public final String getNever() { 
		Cursor cursor = database.rawQuery("select never from apptype where id=1", null);
		cursor.moveToFirst();
		String never = cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("never")) : "";
		cursor.close();
		return never;
	}
	/**
	 * Rows are matched by user name. The result is true when at least one user row changed.
	 */
	public final boolean updateVerified(String user, String status) {
		ContentValues values = new ContentValues();
		values.put("verified", status);
        return database.update("user", values, "name=?", new String[] { String.valueOf(user) }) > 0;
	}
	public final boolean updateNever(String never) {
		ContentValues values = new ContentValues();
		values.put("never", never);
		return database.update("apptype", values, "id=1", null) > 0;
	}
	public final boolean updateRegistrationDetails(String email, String user, String last_name) {
		ContentValues values = new ContentValues();
        values.put("last_name", last_name);
        values.put("user", user); 
        values.put("email", email);        
        return database.update("apptype", values, "id=1", null) > 0;
	}
	/**
	 * The bitmap is compressed as JPEG at quality 100 and stored as a blob in row id 1. The return
	 * value is the count of updated rows, so 0 means the row is missing; nothing is inserted.
	 */
	public final int saveBackgroundImage(Bitmap backgroundBitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		backgroundBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		byte[] bitmapData = bos.toByteArray();
		ContentValues values = new ContentValues();
	    values.put("image_bitmap", bitmapData);
	    return database.update("application_backgrounds", values, "id=1", null);
	}
	/**
	 * This returns null when there is no row with id 1. BitmapFactory also returns null when the
	 * stored bytes cannot be decoded.
	 */
	public final Bitmap getBackgroundImage() {
		Bitmap bitmap = null;
		Cursor cursor = database.query("application_backgrounds", new String[] {"image_bitmap"}, "id=1", null, null, null, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			final int columnIndex = cursor.getColumnIndex("image_bitmap");
			final byte[] blob = cursor.getBlob(columnIndex);
			bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length); 
		}
		cursor.close();
		return bitmap;
	}
	/**
	 * This reads the first settings row and needs at least one to exist, because getInt on an
	 * empty cursor throws. Only the value 1 counts as true.
	 */
	public final boolean isStartAgain() {
		Cursor cursor = database.query("settings",
				new String[] { "start_again" },
				null, null, null, null, null);
		cursor.moveToFirst();
		boolean test = cursor.getInt(0) == 1;
		cursor.close();
		return test;
	}
	/**
	 * MAX always yields one row. When the user has no score in that mode, the value is null and
	 * becomes "No Result". An empty string is mapped to "No Result" as well.
	 */
	public final String getMaxScore(String userName, String gameMode) {			
		Cursor cursor = database.rawQuery("select MAX(score) from scoretable where user=? and gamemode=? order by date_time desc", new String[] {userName, gameMode});
		String score = cursor.getCount() != 0 ? cursor.moveToFirst() ? cursor.getString(0) : "No Result" : "No Result";
		if (score == null || score.equalsIgnoreCase("") || score.length() == 0) { 
			score = "No Result";
		}
		cursor.close();
		return score;
	}	
	/**
	 * This uses the first leaderboard row and falls back to "local" when the table is empty.
	 */
	public final String getScoreType() {
		Cursor cursor = database.rawQuery("select score_type from leaderboard", null);
		String type = cursor.getCount() != 0 ? cursor.moveToFirst() ? cursor.getString(0) : "local" : "local";
		cursor.close();
		return type;
	}	
	/**
	 * This returns 0 when no user row has that name.
	 */
	public final int getCompleteGameCount(String userName) {
		Cursor cursor = database.rawQuery("select complete_game_count from user where name=?", new String[] { String.valueOf(userName) });
		cursor.moveToFirst();
		int count = cursor.getCount() > 0 ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}
	public final int getCompleteQuestionCount(String userName) {
		Cursor cursor = database.rawQuery("select complete_question_count from user where name=?", new String[] { String.valueOf(userName) });
		cursor.moveToFirst();
		int count = cursor.getCount() > 0 ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}
	/**
	 * This falls back to "TriviaFun" when leaderboard is empty.
	 */
	public final String getGameType() {
		Cursor cursor = database.rawQuery("select game_type from leaderboard", null);
		String type = cursor.getCount() != 0 ? cursor.moveToFirst() ? cursor.getString(0) : "TriviaFun" : "TriviaFun";
		cursor.close();
		return type;
	}					
	/**
	 * With no where clause, every user_registration row is set to status 1.
	 */
	public final boolean setRegistrationComplete() {
		ContentValues values = new ContentValues();
		values.put("registration_status", 1);
		return database.update("user_registration", values, null, null) > 0;
	}
	/**
	 * This is an existence check only; the selected user_name column is not read.
	 */
	public final boolean hasPlayedQuestion(String user_name, String quesId) {
		Cursor cursor = database.query("played_question_lite",
				new String[] { "user_name" },
				"user_name=? and question_id=?",
				new String[] { String.valueOf(user_name), String.valueOf(quesId) }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	public final boolean hasNonRepeatQuestion(String user_name, String quesId) {
		Cursor cursor = database.query("non_repeat_ques",
				new String[] { "username" },
				"username=? and ques_id=?",
				new String[] { String.valueOf(user_name), String.valueOf(quesId) }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	/**
	 * This removes every row for every user, and it is true only if at least one row was deleted.
	 */
	public final boolean clearNonRepeatQuestions() {
		return database.delete("non_repeat_ques", null, null) > 0;
	}
	/**
	 * This removes only the given user's history; the result is false when that user had none.
	 */
	public final boolean deleteUserNonRepeatQuestions(String user_name) {
		return database.delete("non_repeat_ques", "username=?", new String[] { String.valueOf(user_name) }) > 0;
	}
	public final boolean deleteNonRepeatQuestionsOfUser(String user_name) {
		return database.delete("non_repeat_ques", "username=?", new String[] { String.valueOf(user_name) }) > 0;
	}
	public final boolean deleteAllNonRepeatQuestions() {
		return database.delete("non_repeat_ques", null, null) > 0;
	}
	/**
	 * This empties scoretable for every user and every game mode.
	 */
	public final boolean deleteScores() {
		return database.delete("scoretable", null, null) > 0;
	}
	/**
	 * After a copy from the Lite app: the copied apptype row already holds the registration, so
	 * there is nothing to change for Paid.
	 */
	public final void updateAppType() {
	}
	/**
	 * After a copy from the Lite app: the questions answered there are marked as played in Lite.
	 */
	public final void updateQuestions() {
		// Each call appends one played_question_lite row per non_repeat_ques row. No check is made
		// here for pairs that are already present.
		database.execSQL("insert into played_question_lite (user_name, question_id) select username, ques_id from non_repeat_ques");
	}
	/**
	 * After a copy from the Lite app: the copied settings row is kept as it is.
	 */
	public final void updateSettings() {
	}
	/**
	 * This removes a single user and question pair from the temporary table.
	 */
	public final boolean deleteTempNonRepeatQuestion(String user_name, String quesId) {
		return database.delete("temp_non_repeat_ques", "username=? and ques_id = ?",
				new String[] { String.valueOf(user_name), String.valueOf(quesId) }) > 0;
	}
	public final void copyTempToNonRepeat() {
		// select * needs temp_non_repeat_ques to have the same number and order of columns as
		// non_repeat_ques. The temporary rows are not deleted afterwards.
		database.execSQL("insert into non_repeat_ques select * from temp_non_repeat_ques");
	}
	public final void copyTempNonRepeatQuestions(String user_name) {
		// This is the same column-for-column copy, but it is limited to one user's rows.
		database.execSQL("insert into non_repeat_ques select * from temp_non_repeat_ques where username = ?",
				new Object[] { String.valueOf(user_name) });
	}
	/**
	 * The first settings row's value decides the new value for every row. A 0 becomes 1, a 1
	 * becomes 0, and any other value, such as 2, becomes 0.
	 */
	public final boolean toggleStartAgain() {
		ContentValues values = new ContentValues();
		Cursor cursor = database.query("settings",
				new String[] { "start_again" },
				null, null, null, null, null);
		cursor.moveToFirst();			
		values.put("start_again", cursor.getInt(0) == 0 ? 1 : 0);
		return database.update("settings", values, null, null) > 0;
	}
	/**
	 * No method in this class sets volume_changed back to 0.
	 */
	public final boolean setVolumeChanged() {
		ContentValues values = new ContentValues();
		values.put("volume_changed", 1);
		return database.update("settings", values, null, null) > 0;
	}
	/**
	 * Every google_analytics row has its session game count reset to 0.
	 */
	public final boolean resetSessionGames() {
		ContentValues values = new ContentValues();
		values.put("app_current_session_games", 0);
		return database.update("google_analytics", values, null, null) > 0;
	}
	/**
	 * This is true only when exactly one user row has the name and its verified value equals "yes"
	 * ignoring case. Two rows with the same name give false.
	 */
	public final boolean isVerified(String user) {
		boolean check = false;
		Cursor cursor = database.query("user",
				new String[] { "verified" },
				"name=?", new String[] { String.valueOf(user) }, null, null, null);
		if(cursor.getCount() == 1) {
			cursor.moveToFirst();
			check = cursor.getString(0).equalsIgnoreCase("yes");						
		}
		cursor.close();
		return check;
	}
	/**
	 * Like isStartAgain, this needs a settings row and treats only 1 as true.
	 */
	public final boolean isVolumeChanged() {
		Cursor cursor = database.query("settings",
				new String[] { "volume_changed" },
				null, null, null, null, null);
		cursor.moveToFirst();
		boolean test = cursor.getInt(0) == 1;
		cursor.close();
		return test;
	}
	/**
	 * This returns 0 when no user row has that name.
	 */
	public final int getDoNotShowAgain(String user) {
		Cursor cursor = database.rawQuery("select donotshowagain from user where name=?", new String[] { String.valueOf(user) });
		cursor.moveToFirst();
		int count = cursor.getCount() > 0 ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}
	/**
	 * The fields are filled in query order: fourth holds usebackground, fifth useblackfont and
	 * sixth usetranslucency. updateSettings, by contrast, takes useBackground as its last
	 * argument.
	 */
	public final GameSettings getSettings() {
		Cursor cursor = database.query("settings",
				new String[] { "soundeffect", "backgroundmusic",
						"displayanswer", "usebackground", "useblackfont","usetranslucency" },
				null, null, null, null, null);

		cursor.moveToFirst();
		final GameSettings configuration = new GameSettings();
		configuration.first = cursor.getInt(0);
		configuration.second = cursor.getInt(1);
		configuration.third = cursor.getInt(2);
		configuration.fourth = cursor.getInt(3);
		configuration.fifth = cursor.getInt(4);
		configuration.sixth = cursor.getInt(5);
		cursor.close();
		return configuration;
	}		
	/**
	 * Each argument is bound to its column by name, so argument order matters only to callers. All
	 * settings rows are updated.
	 */
	public final boolean updateSettings(int soundEffect, int backgroundMusic, int displayAnswer, int useBlackFont, int useTranslucency, int useBackground) {
		ContentValues values = new ContentValues();
		values.put("soundeffect", soundEffect);
		values.put("backgroundmusic", backgroundMusic);
		values.put("displayanswer", displayAnswer);
		values.put("useblackfont", useBlackFont);
		values.put("usetranslucency", useTranslucency);
		values.put("usebackground", useBackground);
		return database.update("settings", values, null, null) > 0;
	}
	/**
	 * Both leaderboard values are written together to every leaderboard row.
	 */
	public final boolean updateLeaderboard(String scoreType, String gameType) {
		ContentValues values = new ContentValues();
		values.put("score_type", scoreType);
		values.put("game_type", gameType);
		return database.update("leaderboard", values, null, null) > 0;
	}	
	public final boolean updateLastName(String last_name) {
		ContentValues values = new ContentValues();	
		values.put("last_name", last_name);		
		return database.update("apptype", values, "id=1", null) > 0;
	}	
	public final boolean updateDoNotShowAgain(String user, int status) {
		ContentValues values = new ContentValues();
		values.put("donotshowagain", status);
		return database.update("user", values, "name=?", new String[] { String.valueOf(user) }) > 0;
	}
	public final boolean updateCompleteQuestionCount(String user, int count) {
		ContentValues values = new ContentValues();
		values.put("complete_question_count", count);
		return database.update("user", values, "name=?", new String[] { String.valueOf(user) }) > 0;
	}		
	/**
	 * In SQLite "id==1" is the same test as "id=1", so this updates only row 1 of defaultuser.
	 */
	public final boolean updateDefaultUser1(String user) {
		ContentValues values = new ContentValues();
		values.put("user1", user);
		return database.update("defaultuser", values, "id==1", null) > 0;
	}
	public final boolean updateDefaultUser2(String user) {
		ContentValues values = new ContentValues();
		values.put("user2", user);
		return database.update("defaultuser", values, "id==1", null) > 0;
	}
	/**
	 * The timestamp uses the same yyyy-MM-dd HH:mm:ss local-time format as insertScore, so text
	 * ordering on date_time stays chronological. Every row matching the user, score and mode is
	 * stamped.
	 */
	public final boolean updateScoreDate(String user_name, String score, String game_type) {
		ContentValues values = new ContentValues();
		values.put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return database.update("scoretable", values, "user=? and score=? and gamemode=?",
				new String[] { String.valueOf(user_name), String.valueOf(score), String.valueOf(game_type) }) > 0;
	}		
	public final boolean updateCompleteGameCount(String user, int count) {
		ContentValues values = new ContentValues();
		values.put("complete_game_count", count);
		return database.update("user", values, "name=?", new String[] { String.valueOf(user) }) > 0;
	}	
	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
	 */
	public final long insertUser(String userName, String status) {
		ContentValues values = new ContentValues();

		values.put("name", userName);
		values.put("verified", status);

		return database.insert("user", null, values);
	}
	/**
	 * This stages one answered question per call; copyTempToNonRepeat or
	 * copyTempNonRepeatQuestions later moves the staged rows into non_repeat_ques.
	 */
	public final long insertTempNonRepeatQuestion(String user_name, String ques_id,
			String answer, String correct_ans, String game_id) {
		ContentValues values = new ContentValues();
		values.put("username", user_name);
		values.put("ques_id", ques_id);
		values.put("answer", answer);
		values.put("correct_ans", correct_ans);
		values.put("game_id", game_id);
		return database.insert("temp_non_repeat_ques", null, values);
	}
	public final long insertNonRepeatQuestion(String user_name, String ques_id,
			String answer, String correct_ans, String game_id) {
		ContentValues values = new ContentValues();
		values.put("username", user_name);
		values.put("ques_id", ques_id);
		values.put("answer", answer);
		values.put("correct_ans", correct_ans);
		values.put("game_id", game_id);
		return database.insert("non_repeat_ques", null, values);
	}
	/**
	 * The score is stored as a string. getScoreboard casts it to an integer when sorting.
	 */
	public final long insertScore(String userName, String score, String gameId,
									String game_mode) {
		ContentValues values = new ContentValues();

		values.put("user", userName);
		values.put("score", score);
		values.put("gameid", gameId);
		values.put("gamemode", game_mode);
		values.put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

		return database.insert("scoretable", null, values);
	}
	/**
	 * The question id is written explicitly, so inserting an id that is already present depends on
	 * the table's own constraints.
	 */
	public final long insertQuestion(String questionId, String questionText,
			String choice1, String choice2, String choice3, String choice4,
			String correct_ans,String difficultyLevel, String version,
			String category) {
		
		ContentValues values = new ContentValues();
		values.put("id", questionId);
		values.put("question", questionText);
		values.put("ans_a", choice1);
		values.put("ans_b", choice2);
		values.put("ans_c", choice3);
		values.put("ans_d", choice4);
		values.put("correct_ans", correct_ans);
		values.put("difficulty_level", difficultyLevel);
		values.put("version", version);
		values.put("category", category);
		return database.insert("ques_ans", null, values);
	}
	
	/**
	 * The array is sized from the row count and filled in cursor order, so an empty user table
	 * gives an empty array.
	 */
	public final String[] getUserNames() {
		Cursor cursor = database.query("user",
				new String[] { "name" },
				null, null, null, null, null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		String[] userNames = new String[numRows];
		for (int i = 0; i < numRows; i++) {
			userNames[i] = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();		
		return userNames;
	}
	/**
	 * This lists each user name that appears in scoretable once.
	 */
	public final String[] getDistinctScoreUsers() {
		Cursor cursor = database.rawQuery("select distinct(user) from scoretable", null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		String[] userNames = new String[numRows];
		for (int i = 0; i < numRows; i++) {
			userNames[i] = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();		
		return userNames;
	}	
	/**
	 * Stored names are used only when defaultuser has exactly one row. Zero rows or several rows
	 * give "Enter User Name" in both slots.
	 */
	public final String[] getDefaultUsers() {
		Cursor cursor = database.query("defaultuser",
				new String[] { "user1", "user2" },
				null, null, null, null, null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		String[] userNames = new String[2];
		if(numRows == 1) {
			userNames[0] = cursor.getString(0);
			userNames[1] = cursor.getString(1);
		} else {
			userNames[0] = "Enter User Name";
			userNames[1] = "Enter User Name";
		}
		cursor.close();
		return userNames;
	}
	public final boolean userExists(String userName) {
		Cursor cursor = database.query("user",
				new String[] { "name" },
				"name=?", new String[] { String.valueOf(userName) }, null, null, null);
		int count = cursor.getCount();
		cursor.close();	
		return count > 0;
	}
	/**
	 * The score is matched as text, so "070" and "70" count as different scores.
	 */
	public final boolean hasScore(String user, String score, String gameMode) {
		Cursor cursor = database.query("scoretable",
				null,
				"user=? and score=? and gamemode=?",
				new String[] { String.valueOf(user), String.valueOf(score), String.valueOf(gameMode) }, null, null, null);
		int count = cursor.getCount();
		cursor.close();	
		return count > 0;
	}
	public final boolean hasScoreInGameMode(String user, String gameMode) {
		Cursor cursor = database.query("scoretable",
				null,
				"user=? and gamemode=?",
				new String[] { String.valueOf(user), String.valueOf(gameMode) }, null, null, null);
		int count = cursor.getCount();
		cursor.close();	
		return count > 0;
	}
	/**
	 * This counts the user's scores in every game mode.
	 */
	public final int getScoreCount(String user) {
		Cursor cursor = database.query("scoretable",
				null,
				"user=?", new String[] { String.valueOf(user) }, null, null, null);
		int count = cursor.getCount();
		cursor.close();	
		return count;
	}
	public final int getQuestionCount() {
		Cursor cursor = database.query("ques_ans", null,
				null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();	
		return count;
	}
	/**
	 * This returns up to a computed number of Question objects, read in table order.
	 */
	public final ArrayList loadQuestions(Activity activity, String appType) {
		ArrayList questionsList = new ArrayList();
		int noOfConfiguredLiteQuestions = 0;
		int j = 0;
		Cursor cursor = database.query("ques_ans",
				new String[] { "id", "question", "ans_a", "ans_b",
		"ans_c", "ans_d", "correct_ans", "version" },
		null, null, null, null, null);		
		final int numRows = cursor.getCount();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// A stored value that is not numeric makes parseInt throw NumberFormatException.
		final int liteBonus = Integer.parseInt(prefs.getString(liteBonusKey, "25"));
		final int paidBonus = Integer.parseInt(prefs.getString(paidBonusKey, "50"));
		final int liteQuestions = Integer.parseInt(prefs.getString(noOfLiteKey, "50"));
		// Registered lite users get the bonus questions; unregistered paid users lose the paid bonus
		if(appType.equals("Lite")) {
			if(!getReg().equalsIgnoreCase("no")) {
				// With the defaults, a registered Lite install gets 50 + 25 = 75 rows and an
				// unregistered one gets 50 rows.
				noOfConfiguredLiteQuestions = liteQuestions + liteBonus;					
			} else {
				noOfConfiguredLiteQuestions = liteQuestions;
			}
			j = noOfConfiguredLiteQuestions;
		} else {
			if(getReg().equalsIgnoreCase("no")) {
				// For example, an unregistered Paid install with 300 rows and the default paid
				// bonus of 50 gets 300 - 50 = 250 rows.
				noOfConfiguredLiteQuestions = numRows - paidBonus;
			} else {
				noOfConfiguredLiteQuestions = numRows;
			}
			j = noOfConfiguredLiteQuestions;
		}
		Log.v("", "numRows " + j);
		cursor.moveToFirst();
		// j is not limited by numRows. In Lite the table must therefore hold at least j rows, or
		// reading past the end fails.
		for (int i = 0; i < j; i++) {
			Question question = new Question();
			// Columns are read by position: id, question, ans_a to ans_d, correct_ans and version
			// go into questionId, choice1 to choice5, correctAnswer and version.
			question.questionId = cursor.getString(0);
			question.choice1 = cursor.getString(1);
			question.choice2 = cursor.getString(2);
			question.choice3 = cursor.getString(3);
			question.choice4 = cursor.getString(4);
			question.choice5 = cursor.getString(5);
			question.correctAnswer = cursor.getString(6);
			question.version = cursor.getString(7);	
			questionsList.add(question);
			cursor.moveToNext();
		}
		cursor.close();		
		return questionsList;
	}
	/**
	 * This follows the same row-limit rules as loadQuestions but also selects difficulty_level.
	 * That column is read at index 7 into questionText, and version moves to index 8.
	 */
	public final ArrayList loadQuestionsWithDifficulty(Activity activity, String appType) {
		ArrayList questionsList = new ArrayList();
		int noOfConfiguredLiteQuestions = 0;
		int j = 0;
		Cursor cursor = database.query("ques_ans",
				new String[] { "id", "question", "ans_a", "ans_b",
		"ans_c", "ans_d", "correct_ans", "difficulty_level", "version" },
		null, null, null, null, null);
		final int numRows = cursor.getCount();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		final int liteBonus = Integer.parseInt(prefs.getString(liteBonusKey, "25"));
		final int paidBonus = Integer.parseInt(prefs.getString(paidBonusKey, "50"));
		final int liteQuestions = Integer.parseInt(prefs.getString(noOfLiteKey, "50"));
		if(appType.equals("Lite")) {
			if(!getReg().equalsIgnoreCase("no")) {
				noOfConfiguredLiteQuestions = liteQuestions + liteBonus;					
			} else {
				noOfConfiguredLiteQuestions = liteQuestions;
			}
			j = noOfConfiguredLiteQuestions;
		} else {
			if(getReg().equalsIgnoreCase("no")) {
				noOfConfiguredLiteQuestions = numRows - paidBonus;
			} else {
				noOfConfiguredLiteQuestions = numRows;
			}
			j = noOfConfiguredLiteQuestions;
		}
		Log.v("", "numRows " + j);
		cursor.moveToFirst();
		for (int i = 0; i < j; i++) {
			Question question = new Question();
			question.questionId = cursor.getString(0);
			question.choice1 = cursor.getString(1);
			question.choice2 = cursor.getString(2);
			question.choice3 = cursor.getString(3);
			question.choice4 = cursor.getString(4);
			question.choice5 = cursor.getString(5);
			question.correctAnswer = cursor.getString(6);
			question.questionText = cursor.getString(7);
			question.version = cursor.getString(8);
			questionsList.add(question);
			cursor.moveToNext();
		}
		cursor.close();
		return questionsList;
	}	
	/**
	 * This builds one ScoreEntry per row in a mode, in ranked order, with the date as info.
	 */
	public final ArrayList getScoreboard(String gameMode) {
		ArrayList scoreTableRow = new ArrayList();
		String name;
		String score;
		String date;

		// CAST makes the sort numeric, so "100" ranks above "90"; as text "90" would sort first.
		// Equal scores are ordered newest first.
		Cursor cursor = database.rawQuery("select user,score,date_time from scoretable where gamemode=? order by CAST(score AS INT) desc,date_time desc", new String[] {gameMode});
		final int numRows = cursor.getCount();
		cursor.moveToFirst();
		if (numRows != 0) {
			for (int i = 0; i < numRows; i++) {
				ScoreEntry row = new ScoreEntry();
				name = cursor.getString(0);
				score = cursor.getString(1);
				date = cursor.getString(2);
				row.name = name;
				row.score = score;
				row.info = date;
				// The rank is the 1-based position, so tied scores still get distinct ranks, for
				// example 1 and 2.
				row.rank = "" + (i + 1);
				scoreTableRow.add(row);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return scoreTableRow;
	}
	/**
	 * This copies only when databaseExists returns false, so an existing file is never
	 * overwritten.
	 */
	public final void copyDatabaseFromAssets() throws IOException {
		if (!databaseExists()) {
			// Opening through the helper makes the system create its databases directory before
			// the FileOutputStream opens a file inside it.
			this.getWritableDatabase();

			try {
				final InputStream myInput = context.getAssets().open(databaseName);
				final String outFileName = databasePath + databaseName;
				final OutputStream myOutput = new FileOutputStream(outFileName);
				final byte[] buffer = new byte[9216];
				
				int length;

				// The asset is streamed in 9216-byte chunks until read returns -1.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			} catch (IOException ex) {
				// Any copy failure is rethrown as an unchecked Error instead of the declared
				// IOException.
				throw new Error("Error copying database");
			}
		}
	}
	/**
	 * Existence is tested by opening the file read-write. SQLiteException means the file is absent
	 * or cannot be opened, and a successful handle is closed at once.
	 */
	private static boolean databaseExists() {
		SQLiteDatabase checkDB = null;

		try {
			checkDB = SQLiteDatabase.openDatabase(
					databasePath + databaseName, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}
	/**
	 * When the open fails, the exception is swallowed and the field keeps its previous value,
	 * which is null before the first success.
	 */
	public final void openDatabase() {
		try {
			database = SQLiteDatabase.openDatabase(
					databasePath + databaseName, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException sqle) {
		}
	}
	/**
	 * This closes the handle from openDatabase and also the helper's own handle.
	 */
	@Override
	public final synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}

	/**
	 * This is empty because the schema and data come from the asset file that
	 * copyDatabaseFromAssets writes.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * super receives databaseName as it stands before the resource value replaces it.
	 */
	public TriviaDatabase(Context context) {
		super(context, databaseName, null, 1);
		this.context = context;	
		databaseName = context.getResources().getString(R.string.database_name);
		// The path is the running package's own databases directory, so Paid and Lite builds use
		// their own data directories.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
	}	
	/**
	 * This opens the database, reads app_total_games from the first google_analytics row (0 when
	 * empty), and closes it. Callers must therefore reopen before using other accessors.
	 */
	public final int getTotalGames() {
		openDatabase();
		int totalHits = 0;
		final Cursor c = database.rawQuery("select app_total_games from google_analytics", null);			
		if(c.getCount() != 0) {
			c.moveToFirst();
			totalHits = c.getInt(0);
		}
		c.close();
		close();
		return totalHits;			
	}
}
