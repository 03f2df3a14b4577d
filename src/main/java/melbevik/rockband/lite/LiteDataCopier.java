/*
 * Copies a player's data from the lite app's SQLite database into this app's database, but only
 * when the strAppType resource is "Paid". The constructor reads the package and database names
 * from resources and, in the paid build, runs copyLiteData straight away. copyLiteData reaches the
 * lite app through a package context and empties fifteen tables in the paid database inside one
 * transaction. It then refills each table row by row from the table of the same name in the lite
 * database, using an INSERT built by buildInsertSql with one placeholder per column. If the lite
 * package is missing, it only sets LITE_DATA_COPIED. Otherwise, after the copy attempt, it sets
 * that flag and has TriviaDatabase update the app type, questions and settings.
 */
package melbevik.rockband.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public final class LiteDataCopier {

  /**
   * The source database, opened read-write from the lite app's database path.
   */
  private SQLiteDatabase liteDatabase;
  /**
   * The target database, opened by an absolute path built from package_paid. It stays null when
   * the lite database file is absent or when opening it fails.
   */
  private SQLiteDatabase appDatabase;
  private Context context;
  /**
   * Each cursor holds the rows of one lite table and is closed as soon as that table has been
   * copied.
   */
  private Cursor backgroundsCursor;
  private Cursor appTypeCursor;
  private Cursor buttonImageCursor;
  private Cursor defaultUserCursor;
  private Cursor googleAnalyticsCursor;
  private Cursor imageCursor;
  private Cursor leaderboardCursor;
  private Cursor nonRepeatCursor;
  private Cursor playedQuestionCursor;
  private Cursor quesAnsCursor;
  private Cursor scoreTableCursor;
  private Cursor settingsCursor;
  private Cursor userCursor;
  private Cursor userRegistrationCursor;
  private Cursor tempNonRepeatCursor;
  /**
   * The directory holding the paid app's databases. It is set only in the Paid branch of the
   * constructor, just before copyLiteData uses it.
   */
  private String paidDatabasePath = "";
  /**
   * The context of the lite app's package, from which the path of its database file is resolved.
   */
  private Context liteContext;
  private String liteAppPackage = "";
  private String databaseName = "";

  /**
   * In a paid build, constructing this object runs the whole copy synchronously on the caller's
   * thread, database I/O included.
   */
  public LiteDataCopier(Context inContext) {
    context = inContext;
    liteAppPackage = inContext.getResources().getString(R.string.package_lite);
    databaseName = inContext.getResources().getString(R.string.database_name);

    // Check the app type to see if it is the lite version or the paid version
    if (inContext.getResources().getString(R.string.strAppType).equals("Paid")) {
      // The paid path has the form /data/data/<package_paid>/databases/, and databaseName is
      // appended to it when the target is opened.
      paidDatabasePath = "/data/data/" + inContext.getResources().getString(R.string.package_paid) +
          "/databases/";
      copyLiteData();
    }
  }

  private void copyLiteData() {
    Log.v("Share2", "Accessing db from Lite App");

    try {
      // Try to open the user's lite app database
      // If it's there, copy all the data into this app
      liteContext = context.createPackageContext(liteAppPackage, Context.CONTEXT_IGNORE_SECURITY);
      if (liteContext == null) {
        return;
      }
    } catch (PackageManager.NameNotFoundException e1) {
      Log.e("Error", e1.getMessage());
      // When the lite app is not installed there is nothing to copy. The copy is marked done and
      // the method returns before the TriviaDatabase updates at the end.
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putBoolean("LITE_DATA_COPIED", true);
      editor.commit();
      return;
    }
    try {
      // Resolves the path of databaseName inside the lite package's data. The copy runs only if
      // that file exists.
      File directory = liteContext.getDatabasePath(databaseName);

      if (directory.exists()) {
        liteDatabase = SQLiteDatabase.openDatabase(directory.getPath(), null,
            SQLiteDatabase.OPEN_READWRITE);
        try {
          appDatabase = SQLiteDatabase.openDatabase(paidDatabasePath + databaseName, null,
              SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
          // If the paid database cannot be opened, appDatabase stays null and the transaction
          // start below throws; the outer catch logs it.
          Toast.makeText(context, "This App DataBase Doesnot Exist", Toast.LENGTH_SHORT).show();
        }
        // All the deletes and inserts run in one transaction on the paid database. They are kept
        // only if setTransactionSuccessful at the end is reached.
        appDatabase.beginTransaction();
        // Every target table is emptied first. After a successful copy each table therefore holds
        // exactly the lite app's rows, not a merge with rows that were already there.
        appDatabase.execSQL("delete from application_backgrounds");
        appDatabase.execSQL("delete from apptype");
        appDatabase.execSQL("delete from button_image");
        appDatabase.execSQL("delete from defaultuser");
        appDatabase.execSQL("delete from google_analytics");
        appDatabase.execSQL("delete from image");
        appDatabase.execSQL("delete from leaderboard");
        appDatabase.execSQL("delete from non_repeat_ques");
        appDatabase.execSQL("delete from played_question_lite");
        appDatabase.execSQL("delete from ques_ans");
        appDatabase.execSQL("delete from scoretable");
        appDatabase.execSQL("delete from settings");
        appDatabase.execSQL("delete from user");
        appDatabase.execSQL("delete from user_registration");
        appDatabase.execSQL("delete from temp_non_repeat_ques");

        // application_backgrounds binds only its first two columns: column 0 as text and column 1
        // as a blob, so the image bytes go in as raw bytes.
        backgroundsCursor = liteDatabase.rawQuery("select * from application_backgrounds;", null);
        int columns = backgroundsCursor.getColumnCount();

        // moveToNext returns false after the last row, and at once for an empty table, which
        // leaves the target table empty.
        while (backgroundsCursor != null && backgroundsCursor.moveToNext()) {
          String querystring = buildInsertSql(backgroundsCursor, "application_backgrounds", columns);

          // The SQL text is the same for every row of a table, but a new statement is compiled,
          // bound, executed and closed for each row.
          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          stmt.bindString(1, backgroundsCursor.getString(0));
          stmt.bindBlob(2, backgroundsCursor.getBlob(1));
          stmt.executeInsert();
          stmt.close();
        }
        backgroundsCursor.close();

        appTypeCursor = liteDatabase.rawQuery("select * from apptype;", null);
        columns = appTypeCursor.getColumnCount();
        while (appTypeCursor != null && appTypeCursor.moveToNext()) {
          String querystring = buildInsertSql(appTypeCursor, "apptype", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          // Placeholders are numbered from 1, hence i + 1. A non-null id column is bound as an
          // integer, any other non-null value as text, and a NULL in the source becomes an empty
          // string in the target.
          for (int i = 0; i < columns; i++) {
            if (appTypeCursor.getString(i) != null) {
              if (appTypeCursor.getColumnName(i).equals("id")) {
                stmt.bindLong(i + 1, appTypeCursor.getInt(i));
              } else {
                stmt.bindString(i + 1, appTypeCursor.getString(i));
              }
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        appTypeCursor.close();

        buttonImageCursor = liteDatabase.rawQuery("select * from button_image;", null);

        columns = buttonImageCursor.getColumnCount();

        while (buttonImageCursor != null && buttonImageCursor.moveToNext()) {
          String querystring = buildInsertSql(buttonImageCursor, "button_image", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          // Uses the same binding rule as apptype: id as an integer, other values as text, NULL as
          // an empty string.
          for (int i = 0; i < columns; i++) {
            if (buttonImageCursor.getString(i) != null) {
              if (buttonImageCursor.getColumnName(i).equals("id")) {
                stmt.bindLong(i + 1, buttonImageCursor.getInt(i));
              } else {
                stmt.bindString(i + 1, buttonImageCursor.getString(i));
              }
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        buttonImageCursor.close();

        defaultUserCursor = liteDatabase.rawQuery("select * from defaultuser;", null);
        columns = defaultUserCursor.getColumnCount();

        while (defaultUserCursor != null && defaultUserCursor.moveToNext()) {
          String querystring = buildInsertSql(defaultUserCursor, "defaultuser", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          // Every non-null value in defaultuser is bound as text, with no per-column types.
          for (int i = 0; i < columns; i++) {
            if (defaultUserCursor.getString(i) != null) {
              stmt.bindString(i + 1, defaultUserCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        defaultUserCursor.close();

        googleAnalyticsCursor = liteDatabase.rawQuery("select * from google_analytics;", null);
        columns = googleAnalyticsCursor.getColumnCount();

        while (googleAnalyticsCursor != null && googleAnalyticsCursor.moveToNext()) {
          String querystring = buildInsertSql(googleAnalyticsCursor, "google_analytics", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (googleAnalyticsCursor.getString(i) != null) {
              // Every non-null column here is read with getInt and bound as a long. For example, a
              // stored value 12 is written as 12, and a NULL becomes an empty string.
              stmt.bindLong(i + 1, googleAnalyticsCursor.getInt(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        googleAnalyticsCursor.close();

        imageCursor = liteDatabase.rawQuery("select * from image;", null);
        columns = imageCursor.getColumnCount();

        while (imageCursor != null && imageCursor.moveToNext()) {
          String querystring = buildInsertSql(imageCursor, "image", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (imageCursor.getString(i) != null) {
              // Uses the same rule as apptype: id as an integer, other values as text.
              if (imageCursor.getColumnName(i).equals("id")) {
                stmt.bindLong(i + 1, imageCursor.getInt(i));
              } else {
                stmt.bindString(i + 1, imageCursor.getString(i));
              }
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        imageCursor.close();

        leaderboardCursor = liteDatabase.rawQuery("select * from leaderboard;", null);
        columns = leaderboardCursor.getColumnCount();

        while (leaderboardCursor != null && leaderboardCursor.moveToNext()) {
          String querystring = buildInsertSql(leaderboardCursor, "leaderboard", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            // Leaderboard rows are copied as text, value for value, with NULLs becoming empty
            // strings.
            if (leaderboardCursor.getString(i) != null) {
              stmt.bindString(i + 1, leaderboardCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        leaderboardCursor.close();

        nonRepeatCursor = liteDatabase.rawQuery("select * from non_repeat_ques;", null);
        columns = nonRepeatCursor.getColumnCount();

        while (nonRepeatCursor != null && nonRepeatCursor.moveToNext()) {
          String querystring = buildInsertSql(nonRepeatCursor, "non_repeat_ques", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (nonRepeatCursor.getString(i) != null) {
              // The same text-only binding is used here and for played_question_lite, ques_ans,
              // scoretable, user_registration and temp_non_repeat_ques.
              stmt.bindString(i + 1, nonRepeatCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        nonRepeatCursor.close();

        playedQuestionCursor = liteDatabase.rawQuery("select * from played_question_lite;", null);
        columns = playedQuestionCursor.getColumnCount();

        while (playedQuestionCursor != null && playedQuestionCursor.moveToNext()) {
          String querystring = buildInsertSql(playedQuestionCursor, "played_question_lite", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (playedQuestionCursor.getString(i) != null) {
              stmt.bindString(i + 1, playedQuestionCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        playedQuestionCursor.close();

        quesAnsCursor = liteDatabase.rawQuery("select * from ques_ans;", null);
        columns = quesAnsCursor.getColumnCount();

        while (quesAnsCursor != null && quesAnsCursor.moveToNext()) {
          String querystring = buildInsertSql(quesAnsCursor, "ques_ans", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (quesAnsCursor.getString(i) != null) {
              stmt.bindString(i + 1, quesAnsCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        quesAnsCursor.close();

        scoreTableCursor = liteDatabase.rawQuery("select * from scoretable;", null);
        columns = scoreTableCursor.getColumnCount();

        while (scoreTableCursor != null && scoreTableCursor.moveToNext()) {
          String querystring = buildInsertSql(scoreTableCursor, "scoretable", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (scoreTableCursor.getString(i) != null) {
              stmt.bindString(i + 1, scoreTableCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        scoreTableCursor.close();

        settingsCursor = liteDatabase.rawQuery("select * from settings;", null);
        columns = settingsCursor.getColumnCount();

        while (settingsCursor != null && settingsCursor.moveToNext()) {
          String querystring = buildInsertSql(settingsCursor, "settings", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (settingsCursor.getString(i) != null) {
              // Like google_analytics, every non-null settings value is bound as an integer
              // through getInt.
              stmt.bindLong(i + 1, settingsCursor.getInt(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        settingsCursor.close();

        userCursor = liteDatabase.rawQuery("select * from user;", null);
        columns = userCursor.getColumnCount();

        while (userCursor != null && userCursor.moveToNext()) {
          String querystring = buildInsertSql(userCursor, "user", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (userCursor.getString(i) != null) {
              // Only the verified and name columns are copied as text. Every other non-null user
              // column is bound as a long, so a value of 250 is written as the long 250.
              if (userCursor.getColumnName(i).equals("verified") || userCursor.getColumnName(i).equals("name")) {
                stmt.bindString(i + 1, userCursor.getString(i));
              } else {
                stmt.bindLong(i + 1, userCursor.getInt(i));
              }
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        userCursor.close();

        userRegistrationCursor = liteDatabase.rawQuery("select * from user_registration;", null);
        columns = userRegistrationCursor.getColumnCount();

        while (userRegistrationCursor != null && userRegistrationCursor.moveToNext()) {
          String querystring = buildInsertSql(userRegistrationCursor, "user_registration", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (userRegistrationCursor.getString(i) != null) {
              stmt.bindString(i + 1, userRegistrationCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        userRegistrationCursor.close();

        tempNonRepeatCursor = liteDatabase.rawQuery("select * from temp_non_repeat_ques;", null);
        columns = tempNonRepeatCursor.getColumnCount();

        while (tempNonRepeatCursor != null && tempNonRepeatCursor.moveToNext()) {
          String querystring = buildInsertSql(tempNonRepeatCursor, "temp_non_repeat_ques", columns);

          SQLiteStatement stmt = appDatabase.compileStatement(querystring);
          for (int i = 0; i < columns; i++) {
            if (tempNonRepeatCursor.getString(i) != null) {
              stmt.bindString(i + 1, tempNonRepeatCursor.getString(i));
            } else {
              stmt.bindString(i + 1, "");
            }
          }
          stmt.executeInsert();
          stmt.close();
        }
        tempNonRepeatCursor.close();
        // This point is reached only after every table has been copied without an exception.
        // endTransaction then commits the deletes and inserts together.
        appDatabase.setTransactionSuccessful();
        appDatabase.endTransaction();
      } else {
        Toast.makeText(context, "DataBase Doesnot Exist", Toast.LENGTH_SHORT).show();
      }

      liteDatabase.close();
      liteDatabase = null;
      // appDatabase is opened only when the lite database file exists, which is why it is checked
      // for null before closing.
      if (appDatabase != null) {
        appDatabase.close();
        appDatabase = null;
      }

    } catch (Exception e) {
      // Any failure part way rolls back the target tables to their previous rows, and the copy is
      // still marked done below.
      Log.i("\n\nTAG", e.toString());
      // inTransaction stops endTransaction from being called when the failure came before
      // beginTransaction.
      if (appDatabase != null && appDatabase.inTransaction())
        appDatabase.endTransaction();
      if (liteDatabase != null)
        liteDatabase.close();
    }

    // The flag is written both after a completed copy and after a caught failure. commit writes it
    // synchronously, before the updates below run.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("LITE_DATA_COPIED", true);
    editor.commit();

    // These updates run on the same paths as the flag write. After a rolled-back copy they
    // therefore work on the paid tables as they were before.
    TriviaDatabase db = new TriviaDatabase(context);
    db.openDatabase();
    db.updateAppType();
    db.updateQuestions();
    db.updateSettings();
    db.close();
  }

  /**
   * Builds "INSERT INTO table (c1,...,cn) values (?,...,?)" from the cursor's column names, with
   * one placeholder per column. For example, columns id and name on table user give "INSERT INTO
   * user (id,name) values (?,?)". With zero columns both loops are skipped and the result is just
   * "INSERT INTO user ".
   */
  private static String buildInsertSql(Cursor cursor, String Table_name, int columns) {
    String columnNames = "INSERT INTO " + Table_name + " ";
    String values = "";
    for (int i = 0; i < columns; i++) {
      if (i == 0) {
        columnNames = columnNames + ("(" + cursor.getColumnName(i));
      } else {
        columnNames = columnNames + ("," + cursor.getColumnName(i));
      }
      // ") values (" is appended after the last name only, so the first loop leaves the string
      // ready for the placeholders built next.
      if (i == columns - 1) {
        columnNames = columnNames + (") values (");
      }
    }

    // Adds one "?" for each column, with commas between them. The last one closes the parenthesis,
    // so 3 columns give "?,?,?)".
    for (int i = 0; i < columns; i++) {
      if (i == 0) {
        values = values + ("?");
      } else {
        values = values + (",?");
      }
      if (i == columns - 1) {
        values = values + (")");
      }
    }

    String queryString = columnNames + values;
    return queryString;
  }
}
