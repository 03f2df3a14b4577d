-- Schema and seed rows of the bundled database asset src/main/assets/gotrivia_.s3db.
-- Rebuild (from the project root):
--   rm -f src/main/assets/gotrivia_.s3db && sqlite3 src/main/assets/gotrivia_.s3db < src/main/db/schema.sql
-- Every table and column below is named by SQL in TriviaDatabase, LiteDataCopier or TwoPlayerGameResult.
-- ques_ans ships empty: MainMenu imports res/xml/data.xml on first run (when ques_ans has no rows).

-- Matches the SQLiteOpenHelper version (TriviaDatabase passes 1), so the helper never runs onCreate/onUpgrade on it.
PRAGMA user_version = 1;

BEGIN TRANSACTION;

-- Android: openDatabase without NO_LOCALIZED_COLLATORS reads/sets the locale here.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');

-- TriviaDatabase get/updateEmail, getUser/updateUser, getLastName, getReg/markRegistered, getVarify/markVerified, getNever/updateNever (all "id=1"); LiteDataCopier.
CREATE TABLE apptype (
  id        INTEGER PRIMARY KEY,
  email     TEXT,
  user      TEXT,
  last_name TEXT,
  reg       TEXT,
  varify    TEXT,
  never     TEXT
);
INSERT INTO apptype (id, email, user, last_name, reg, varify, never) VALUES (1, NULL, '', '', 'no', 'no', '1');

-- TriviaDatabase.getRegistrationStatus ("0" = not yet registered) / setRegistrationComplete; LiteDataCopier.
CREATE TABLE user_registration (registration_status TEXT);
INSERT INTO user_registration (registration_status) VALUES ('0');

-- TriviaDatabase.saveBackgroundImage (UPDATE id=1 only) / getBackgroundImage; LiteDataCopier copies exactly these 2 columns.
CREATE TABLE application_backgrounds (id TEXT, image_bitmap BLOB);
INSERT INTO application_backgrounds (id, image_bitmap) VALUES ('1', NULL);

-- TriviaDatabase.getSettings/updateSettings, isStartAgain/toggleStartAgain, isVolumeChanged/setVolumeChanged; LiteDataCopier.
CREATE TABLE settings (
  soundeffect     INTEGER,
  backgroundmusic INTEGER,
  displayanswer   INTEGER,
  useblackfont    INTEGER,
  usetranslucency INTEGER,
  usebackground   INTEGER,
  start_again     INTEGER,
  volume_changed  INTEGER
);
INSERT INTO settings (soundeffect, backgroundmusic, displayanswer, useblackfont, usetranslucency, usebackground, start_again, volume_changed)
  VALUES (1, 1, 1, 0, 0, 0, 1, 0);

-- TriviaDatabase.resetSessionGames/getTotalGames; TwoPlayerGameResult.onStart counters; LiteDataCopier.
CREATE TABLE google_analytics (app_current_session_games INTEGER, app_total_games INTEGER);
INSERT INTO google_analytics (app_current_session_games, app_total_games) VALUES (0, 0);

-- TriviaDatabase.getScoreType/getGameType/updateLeaderboard; LiteDataCopier.
CREATE TABLE leaderboard (score_type TEXT, game_type TEXT);
INSERT INTO leaderboard (score_type, game_type) VALUES ('local', 'TriviaFun');

-- TriviaDatabase.getDefaultUsers (needs exactly one row) / updateDefaultUser1/2 ("id==1"); LiteDataCopier.
CREATE TABLE defaultuser (id INTEGER, user1 TEXT, user2 TEXT);
INSERT INTO defaultuser (id, user1, user2) VALUES (1, '', '');

-- TriviaDatabase insertUser, getUserNames, userExists, isVerified/updateVerified, complete_* counts, donotshowagain; LiteDataCopier.
CREATE TABLE user (
  name                    TEXT,
  verified                TEXT,
  complete_game_count     INTEGER,
  complete_question_count INTEGER,
  donotshowagain          INTEGER
);

-- TriviaDatabase insertScore, getMaxScore (MAX(score): needs INTEGER affinity), getScoreboard, hasScore*, getScoreCount, updateScoreDate; LiteDataCopier.
CREATE TABLE scoretable (
  user      TEXT,
  score     INTEGER,
  gameid    TEXT,
  gamemode  TEXT,
  date_time TEXT
);

-- TriviaDatabase insertQuestion (MainMenu data.xml import), getQuestionCount, loadQuestions/loadQuestionsWithDifficulty (row order = insert order); LiteDataCopier. Ships empty.
CREATE TABLE ques_ans (
  id               TEXT,
  question         TEXT,
  ans_a            TEXT,
  ans_b            TEXT,
  ans_c            TEXT,
  ans_d            TEXT,
  correct_ans      TEXT,
  difficulty_level TEXT,
  version          TEXT,
  category         TEXT
);

-- TriviaDatabase insert/hasNonRepeatQuestion, delete*NonRepeat*, copyTemp* ("insert ... select *": same columns as temp_non_repeat_ques, no autoincrement); LiteDataCopier.
CREATE TABLE non_repeat_ques (
  username    TEXT,
  ques_id     TEXT,
  answer      TEXT,
  correct_ans TEXT,
  game_id     TEXT
);

-- TriviaDatabase insertTempNonRepeatQuestion/deleteTempNonRepeatQuestion, source of copyTemp*; LiteDataCopier. Keep identical to non_repeat_ques.
CREATE TABLE temp_non_repeat_ques (
  username    TEXT,
  ques_id     TEXT,
  answer      TEXT,
  correct_ans TEXT,
  game_id     TEXT
);

-- TriviaDatabase.hasPlayedQuestion; LiteDataCopier.
CREATE TABLE played_question_lite (user_name TEXT, question_id TEXT);

-- LiteDataCopier only (delete + copy); no other SQL names its columns.
CREATE TABLE button_image (id INTEGER);

-- LiteDataCopier only (delete + copy); no other SQL names its columns.
CREATE TABLE image (id INTEGER);

COMMIT;
