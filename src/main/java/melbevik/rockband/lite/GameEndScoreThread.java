/*
 * Picks and plays one end-of-game sound for a finished two-player game, chosen by game mode and by
 * which of four score bands the higher score falls in, then reports a game-end event and submits
 * the scores once. All state lives on the TwoPlayerGameResult passed to the constructor. run()
 * reads its scores, title and answered counts, and reads and advances its per-mode and shared
 * sound counters, saving each advance through its SharedPreferences. Within a band, a mode steps
 * through numbered sounds and restarts at 1 when the next number is missing; it falls back to a
 * shared numbered sequence when it has no sound numbered 1. The work runs on this thread once
 * start() is called.
 */
package melbevik.rockband.lite;

import android.content.SharedPreferences;

/**
 * As a Thread subclass, an instance can be started only once; a second start() throws
 * IllegalThreadStateException, so each game end needs a new instance. Calling run() directly
 * instead of start() would do the database read, sound lookups and preference commits on the
 * caller's thread.
 */
final class GameEndScoreThread extends Thread {

    /**
     * The constructor keeps the caller's reference rather than a copy, so the counters and
     * isActive flag that run() changes are changed on the caller's own object.
     */
    private TwoPlayerGameResult gameResult;

    /**
     * Only stores the reference and reads nothing yet, so the title, scores and counters used are
     * whatever the result object holds when the thread actually runs.
     */
    GameEndScoreThread(TwoPlayerGameResult gameResult) {
        this.gameResult = gameResult;
    }

    /**
     * Three stages in fixed order: reduce the two scores to one band score (scaled per mode), play
     * at most one sound for that band, then report the event and send scores. The report and send
     * happen even when no sound was found, but an exception in an earlier stage ends the thread
     * before them.
     */
    @Override
    public final void run() {
        // Float.parseFloat trims surrounding whitespace, throws NumberFormatException for text
        // that is not a float and NullPointerException for null; either one ends the thread before
        // any sound, report or send. Both strings are parsed in every mode, including Go
        // Millionaire, whose band score ignores them.
        float player1Score = Float.parseFloat(this.gameResult.player1Score);
        float player2Score = Float.parseFloat(this.gameResult.player2Score);
        // Keeps the larger of the two values; on a tie, or when the comparison involves NaN, the
        // second player's value is taken. Example: 42.5 and 61 give 61. A NaN that survives into
        // the band checks fails every <= and < test and lands in the win band.
        float score = player1Score > player2Score ? player1Score: player2Score;
        // For Bet Big the higher score is divided before banding, and the divided value is what
        // both the 30/70/100 thresholds and the reported event see. Example: a higher score of
        // 4500 becomes 60 (medium) with divisor 75, or 30 (low) with divisor 150.
        if (this.gameResult.gameTitle.equalsIgnoreCase("Bet Big")) {
            // The database is opened only around the single getReg call and closed again before
            // any sound lookup or playback starts.
            this.gameResult.database.openDatabase();
            String answer = this.gameResult.database.getReg();
            this.gameResult.database.close();
            // The comparison ignores case, so "yes" and "YES" both select divisor 150, and any
            // other text selects 75. The method is called on the returned string, so a null answer
            // would throw NullPointerException here.
            if (answer.equalsIgnoreCase("yes")) {
                score /= 150;
            } else {
                // Example: 2250 with this divisor gives exactly 30, the top of the low band; the
                // same 2250 with divisor 150 gives 15.
                score /= 75;
            }
        } else if (this.gameResult.gameTitle.equalsIgnoreCase("Go Fast")) {
            // Go Fast divides by 3: 90 gives 30 (low), 210 gives 70 (medium), 299 gives about
            // 99.67 (high) and 300 gives 100 (win). Trivia Fun has no branch here, so its raw
            // higher score goes to the bands unscaled.
            score /= 3;
        } else if (this.gameResult.gameTitle.equalsIgnoreCase("Go Millionaire")) {
            // Go Millionaire discards the parsed scores and uses the larger answered count times
            // 100 over 12, taking the second player's count on a tie. Example: 3 answered gives 25
            // (low), 6 gives 50 (medium), 9 gives 75 (high), 12 gives 100 (win). If the counts are
            // integers, the division truncates before the result becomes a float, so 5 gives 41
            // rather than 41.67.
            score = this.gameResult.player1Answered > this.gameResult.player2Answered ?
            (this.gameResult.player1Answered * 100) / 12: (this.gameResult.player2Answered * 100) / 12;
        }
        // Play the next sound of the mode's score band; when the sequence runs out it restarts,
        // or the shared score sounds are used if the mode has none.
        if (this.gameResult.gameTitle.equalsIgnoreCase("Trivia Fun")) {
            // Bands are tested in this order: at most 30 is low, above 30 up to 70 is medium,
            // above 70 and below 100 is high, and 100 or more (or NaN) is win. Trivia Fun example
            // with unscaled scores: 30 is low, 30.5 medium, 70 medium, 99.9 high, 100 win.
            if (score <= 30) {
                // A sound name is the band prefix plus the current counter, so a counter of 2
                // looks up "trivia_score_low2". Sounds numbered after a gap are never reached,
                // because the first missing number is treated as the end of the sequence.
                String track = "trivia_score_low" + gameResult.triviaLowCounter;
                // A result of 0 is treated throughout this method as "no such sound", and every
                // branch below is chosen by comparing ids against 0.
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    // The counter advances only after a sound has actually been played, so the
                    // next low-band Trivia Fun game asks for the next number. For example, counter
                    // 2 plays trivia_score_low2 and leaves 3.
                    this.gameResult.triviaLowCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("trivia_low_counter", this.gameResult.triviaLowCounter);
                    // commit() writes synchronously on this worker thread and returns a success
                    // flag that is ignored here; the in-memory counter has already moved whether
                    // or not the write succeeds.
                    editor.commit();
                } else if (this.gameResult.triviaLowCounter == 1 && id == 0) {
                    // scoreLowCounter is separate from the mode counters and is also advanced by
                    // the Bet Big, Go Fast and Go Millionaire fallbacks, so fallbacks from all
                    // modes walk one common score_low sequence. For example, a Trivia Fun fallback
                    // that plays score_low1 leaves 2 for the next fallback from any mode.
                    String track1 = "score_low" + this.gameResult.scoreLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreLowCounter != 1 && id1 == 0) {
                        // The reset is made in memory only and reaches preferences only if the
                        // retried sound exists and the commit below runs. Example: counter 5 with
                        // score_low1 to score_low4 present misses on score_low5, resets to 1,
                        // plays score_low1 and saves 2.
                        this.gameResult.scoreLowCounter = 1;
                        String track2 = "score_low" + this.gameResult.scoreLowCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreLowCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.triviaLowCounter != 1 && id == 0) {
                    // If trivia_score_low1 is missing as well, the counter stays at 1 in memory
                    // only and nothing plays on this run.
                    this.gameResult.triviaLowCounter = 1;
                    String track1 = "trivia_score_low" + this.gameResult.triviaLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.triviaLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("trivia_low_counter", this.gameResult.triviaLowCounter);
                        editor.commit();
                    }
                }
            } else if (score <= 70) {
                // Medium band covers scores above 30 up to 70. Unlike the low band, the play step
                // here is a separate if rather than the head of an else-if chain, so both checks
                // below still run after a sound plays; their id == 0 tests keep them from acting
                // in that case.
                String track = "trivia_score_med" + this.gameResult.triviaMediumCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.triviaMediumCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("trivia_medium_counter", this.gameResult.triviaMediumCounter);
                    editor.commit();
                }
                // The id == 0 test is what prevents a double play. If a counter of 0 had a
                // matching sound, the play above would raise it to 1, and without this test the
                // shared score_med sound would then play as well.
                if (this.gameResult.triviaMediumCounter == 1 && id == 0) {
                    String track1 = "score_med" + this.gameResult.scoreMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreMediumCounter != 1 && id1 == 0) {
                        this.gameResult.scoreMediumCounter = 1;
                        String track2 = "score_med" + this.gameResult.scoreMediumCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreMediumCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.triviaMediumCounter != 1 && id == 0) {
                    this.gameResult.triviaMediumCounter = 1;
                    String track1 = "trivia_score_med" + this.gameResult.triviaMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.triviaMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("trivia_medium_counter", this.gameResult.triviaMediumCounter);
                        editor.commit();
                    }
                }
            } else if (score < 100) {
                // High band covers scores above 70 and below 100. A Trivia Fun higher score of 85
                // lands here and looks up trivia_score_high followed by the current counter.
                String track = "trivia_score_high" + this.gameResult.triviaHighCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.triviaHighCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("trivia_high_counter", this.gameResult.triviaHighCounter);
                    editor.commit();
                }
                // Falls back to the shared score_high sequence only when the mode's high counter
                // is 1 and its lookup missed. scoreHighCounter is the same field the other three
                // modes' high-band fallbacks advance.
                if (this.gameResult.triviaHighCounter == 1 && id == 0) {
                    String track1 = "score_high" + this.gameResult.scoreHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreHighCounter != 1 && id1 == 0) {
                        this.gameResult.scoreHighCounter = 1;
                        String track2 = "score_high" + this.gameResult.scoreHighCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreHighCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.triviaHighCounter != 1 && id == 0) {
                    // This reset keeps the mode's own high sequence cycling: once
                    // trivia_score_highN misses, play resumes at 1 and the saved value becomes 2.
                    this.gameResult.triviaHighCounter = 1;
                    String track1 = "trivia_score_high" + this.gameResult.triviaHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.triviaHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("trivia_high_counter", this.gameResult.triviaHighCounter);
                        editor.commit();
                    }
                }
            } else {
                // Win band covers 100 or more, plus NaN, since both fail every earlier test.
                // Trivia Fun reaches it only with a raw higher score of at least 100.
                String track = "trivia_score_win" + this.gameResult.triviaWinCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.triviaWinCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("trivia_win_counter", this.gameResult.triviaWinCounter);
                    editor.commit();
                }
                // Same guarded fallback as the other bands, this time to the shared score_win
                // sequence and scoreWinCounter.
                if (this.gameResult.triviaWinCounter == 1 && id == 0) {
                    String track1 = "score_win" + this.gameResult.scoreWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreWinCounter != 1 && id1 == 0) {
                        this.gameResult.scoreWinCounter = 1;
                        String track2 = "score_win" + this.gameResult.scoreWinCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreWinCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.triviaWinCounter != 1 && id == 0) {
                    this.gameResult.triviaWinCounter = 1;
                    String track1 = "trivia_score_win" + this.gameResult.triviaWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.triviaWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("trivia_win_counter", this.gameResult.triviaWinCounter);
                        editor.commit();
                    }
                }
            }
        } else if (this.gameResult.gameTitle.equalsIgnoreCase("Bet Big")) {
            // With divisor 75, raw higher scores up to 2250 land in this band; with divisor 150,
            // raw scores up to 4500 do.
            if (score <= 30) {
                String track = "bet_big_score_low" + this.gameResult.betBigLowCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.betBigLowCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("bet_big_low_counter", this.gameResult.betBigLowCounter);
                    editor.commit();
                } else if (this.gameResult.betBigLowCounter == 1 && id == 0) {
                    String track1 = "score_low" + this.gameResult.scoreLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreLowCounter != 1 && id1 == 0) {
                        this.gameResult.scoreLowCounter = 1;
                        String track2 = "score_low" + this.gameResult.scoreLowCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreLowCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.betBigLowCounter != 1 && id == 0) {
                    this.gameResult.betBigLowCounter = 1;
                    String track1 = "bet_big_score_low" + this.gameResult.betBigLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.betBigLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("bet_big_low_counter", this.gameResult.betBigLowCounter);
                        editor.commit();
                    }
                }
            } else if (score <= 70) {
                // With divisor 75, raw scores above 2250 up to 5250 land in this band (5250 / 75 =
                // 70); with divisor 150, raw scores above 4500 up to 10500 do.
                String track = "bet_big_score_med" + this.gameResult.betBigMediumCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.betBigMediumCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("bet_big_medium_counter", this.gameResult.betBigMediumCounter);
                    editor.commit();
                }
                // Guarded by id == 0 for the same reason as in the Trivia Fun medium band, so a
                // sound just played here never also triggers the shared score_med fallback.
                if (this.gameResult.betBigMediumCounter == 1 && id == 0) {
                    String track1 = "score_med" + this.gameResult.scoreMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreMediumCounter != 1 && id1 == 0) {
                        this.gameResult.scoreMediumCounter = 1;
                        String track2 = "score_med" + this.gameResult.scoreMediumCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreMediumCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.betBigMediumCounter != 1 && id == 0) {
                    this.gameResult.betBigMediumCounter = 1;
                    String track1 = "bet_big_score_med" + this.gameResult.betBigMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.betBigMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("bet_big_medium_counter", this.gameResult.betBigMediumCounter);
                        editor.commit();
                    }
                }
            } else if (score < 100) {
                // With divisor 75, raw scores above 5250 and below 7500 land in this band, for
                // example 6000 / 75 = 80; with divisor 150, raw scores above 10500 and below 15000
                // do.
                String track = "bet_big_score_high" + this.gameResult.betBigHighCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.betBigHighCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("bet_big_high_counter", this.gameResult.betBigHighCounter);
                    editor.commit();
                }
                if (this.gameResult.betBigHighCounter == 1 && id == 0) {
                    String track1 = "score_high" + this.gameResult.scoreHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreHighCounter != 1 && id1 == 0) {
                        this.gameResult.scoreHighCounter = 1;
                        String track2 = "score_high" + this.gameResult.scoreHighCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreHighCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.betBigHighCounter != 1 && id == 0) {
                    this.gameResult.betBigHighCounter = 1;
                    String track1 = "bet_big_score_high" + this.gameResult.betBigHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.betBigHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("bet_big_high_counter", this.gameResult.betBigHighCounter);
                        editor.commit();
                    }
                }
            } else {
                // Bet Big reaches the win band with a raw higher score of 7500 or more under
                // divisor 75, or 15000 or more under divisor 150.
                String track = "bet_big_score_win" + this.gameResult.betBigWinCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.betBigWinCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("bet_big_win_counter", this.gameResult.betBigWinCounter);
                    editor.commit();
                }
                // Uses the same shared scoreWinCounter as the other modes, so a Bet Big win
                // fallback continues from wherever the last win fallback from any mode left off.
                if (this.gameResult.betBigWinCounter == 1 && id == 0) {
                    String track1 = "score_win" + this.gameResult.scoreWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreWinCounter != 1 && id1 == 0) {
                        this.gameResult.scoreWinCounter = 1;
                        String track2 = "score_win" + this.gameResult.scoreWinCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreWinCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.betBigWinCounter != 1 && id == 0) {
                    this.gameResult.betBigWinCounter = 1;
                    String track1 = "bet_big_score_win" + this.gameResult.betBigWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.betBigWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("bet_big_win_counter", this.gameResult.betBigWinCounter);
                        editor.commit();
                    }
                }
            }
        } else if (this.gameResult.gameTitle.equalsIgnoreCase("Go Fast")) {
            // Raw Go Fast higher scores up to 90 land in this band, since 90 / 3 = 30 and the test
            // is inclusive.
            if (score <= 30) {
                String track = "go_fast_score_low" + this.gameResult.goFastLowCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goFastLowCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_fast_low_counter", this.gameResult.goFastLowCounter);
                    editor.commit();
                } else if (this.gameResult.goFastLowCounter == 1 && id == 0) {
                    String track1 = "score_low" + this.gameResult.scoreLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreLowCounter != 1 && id1 == 0) {
                        this.gameResult.scoreLowCounter = 1;
                        String track2 = "score_low" + this.gameResult.scoreLowCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreLowCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goFastLowCounter != 1 && id == 0) {
                    this.gameResult.goFastLowCounter = 1;
                    String track1 = "go_fast_score_low" + this.gameResult.goFastLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goFastLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_fast_low_counter", this.gameResult.goFastLowCounter);
                        editor.commit();
                    }
                }
            } else if (score <= 70) {
                // Raw scores above 90 up to 210 land in this band; 210 / 3 = 70 still counts as
                // medium.
                String track = "go_fast_score_med" + this.gameResult.goFastMediumCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goFastMediumCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_fast_medium_counter", this.gameResult.goFastMediumCounter);
                    editor.commit();
                }
                if (this.gameResult.goFastMediumCounter == 1 && id == 0) {
                    String track1 = "score_med" + this.gameResult.scoreMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreMediumCounter != 1 && id1 == 0) {
                        this.gameResult.scoreMediumCounter = 1;
                        String track2 = "score_med" + this.gameResult.scoreMediumCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreMediumCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goFastMediumCounter != 1 && id == 0) {
                    this.gameResult.goFastMediumCounter = 1;
                    String track1 = "go_fast_score_med" + this.gameResult.goFastMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goFastMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_fast_medium_counter", this.gameResult.goFastMediumCounter);
                        editor.commit();
                    }
                }
            } else if (score < 100) {
                // Raw scores above 210 and below 300 land in this band, for example 255 / 3 = 85.
                String track = "go_fast_score_high" + this.gameResult.goFastHighCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goFastHighCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_fast_high_counter", this.gameResult.goFastHighCounter);
                    editor.commit();
                }
                if (this.gameResult.goFastHighCounter == 1 && id == 0) {
                    String track1 = "score_high" + this.gameResult.scoreHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreHighCounter != 1 && id1 == 0) {
                        this.gameResult.scoreHighCounter = 1;
                        String track2 = "score_high" + this.gameResult.scoreHighCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreHighCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goFastHighCounter != 1 && id == 0) {
                    this.gameResult.goFastHighCounter = 1;
                    String track1 = "go_fast_score_high" + this.gameResult.goFastHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goFastHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_fast_high_counter", this.gameResult.goFastHighCounter);
                        editor.commit();
                    }
                }
            } else {
                // Raw Go Fast higher scores of 300 or more reach the win band.
                String track = "go_fast_score_win" + this.gameResult.goFastWinCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goFastWinCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_fast_win_counter", this.gameResult.goFastWinCounter);
                    editor.commit();
                }
                if (this.gameResult.goFastWinCounter == 1 && id == 0) {
                    String track1 = "score_win" + this.gameResult.scoreWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreWinCounter != 1 && id1 == 0) {
                        this.gameResult.scoreWinCounter = 1;
                        String track2 = "score_win" + this.gameResult.scoreWinCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreWinCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goFastWinCounter != 1 && id == 0) {
                    this.gameResult.goFastWinCounter = 1;
                    String track1 = "go_fast_score_win" + this.gameResult.goFastWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goFastWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_fast_win_counter", this.gameResult.goFastWinCounter);
                        editor.commit();
                    }
                }
            }
        } else if (this.gameResult.gameTitle.equalsIgnoreCase("Go Millionaire")) {
            // A higher answered count from 0 to 3 lands in this band; 3 gives 25, and 4 gives
            // about 33.3, which is already medium.
            if (score <= 30) {
                String track = "millionaire_score_low" + this.gameResult.goMillionaireLowCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goMillionaireLowCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_millionaire_low_counter", this.gameResult.goMillionaireLowCounter);
                    editor.commit();
                } else if (this.gameResult.goMillionaireLowCounter == 1 && id == 0) {
                    String track1 = "score_low" + this.gameResult.scoreLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreLowCounter != 1 && id1 == 0) {
                        this.gameResult.scoreLowCounter = 1;
                        String track2 = "score_low" + this.gameResult.scoreLowCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreLowCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_low_counter", this.gameResult.scoreLowCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goMillionaireLowCounter != 1 && id == 0) {
                    this.gameResult.goMillionaireLowCounter = 1;
                    String track1 = "millionaire_score_low" + this.gameResult.goMillionaireLowCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goMillionaireLowCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_millionaire_low_counter", this.gameResult.goMillionaireLowCounter);
                        editor.commit();
                    }
                }
            } else if (score <= 70) {
                // Answered counts from 4 to 8 land in this band, giving about 33.3 up to 66.67.
                String track = "millionaire_score_med" + this.gameResult.goMillionaireMediumCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goMillionaireMediumCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_millionaire_medium_counter", this.gameResult.goMillionaireMediumCounter);
                    editor.commit();
                }
                if (this.gameResult.goMillionaireMediumCounter == 1 && id == 0) {
                    String track1 = "score_med" + this.gameResult.scoreMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreMediumCounter != 1 && id1 == 0) {
                        this.gameResult.scoreMediumCounter = 1;
                        String track2 = "score_med" + this.gameResult.scoreMediumCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreMediumCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_medium_counter", this.gameResult.scoreMediumCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goMillionaireMediumCounter != 1 && id == 0) {
                    this.gameResult.goMillionaireMediumCounter = 1;
                    String track1 = "millionaire_score_med" + this.gameResult.goMillionaireMediumCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goMillionaireMediumCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_millionaire_medium_counter", this.gameResult.goMillionaireMediumCounter);
                        editor.commit();
                    }
                }
            } else if (score < 100) {
                // Answered counts from 9 to 11 land in this band, giving 75, about 83.3 and about
                // 91.67.
                String track = "millionaire_score_high" + this.gameResult.goMillionaireHighCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goMillionaireHighCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_millionaire_high_counter", this.gameResult.goMillionaireHighCounter);
                    editor.commit();
                }
                if (this.gameResult.goMillionaireHighCounter == 1 && id == 0) {
                    String track1 = "score_high" + this.gameResult.scoreHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreHighCounter != 1 && id1 == 0) {
                        this.gameResult.scoreHighCounter = 1;
                        String track2 = "score_high" + this.gameResult.scoreHighCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreHighCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_high_counter", this.gameResult.scoreHighCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goMillionaireHighCounter != 1 && id == 0) {
                    this.gameResult.goMillionaireHighCounter = 1;
                    String track1 = "millionaire_score_high" + this.gameResult.goMillionaireHighCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goMillionaireHighCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_millionaire_high_counter", this.gameResult.goMillionaireHighCounter);
                        editor.commit();
                    }
                }
            } else {
                // An answered count of 12 or more gives 100 or above and reaches the win band.
                String track = "millionaire_score_win" + this.gameResult.goMillionaireWinCounter;
                int id = this.gameResult.getRawResourceId(track);
                if (id != 0) {
                    this.gameResult.playSound(id);
                    this.gameResult.goMillionaireWinCounter++;
                    SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                    editor.putInt("go_millionaire_win_counter", this.gameResult.goMillionaireWinCounter);
                    editor.commit();
                }
                if (this.gameResult.goMillionaireWinCounter == 1 && id == 0) {
                    String track1 = "score_win" + this.gameResult.scoreWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.scoreWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                        editor.commit();
                    } else if (this.gameResult.scoreWinCounter != 1 && id1 == 0) {
                        this.gameResult.scoreWinCounter = 1;
                        String track2 = "score_win" + this.gameResult.scoreWinCounter;
                        int id2 = this.gameResult.getRawResourceId(track2);
                        if (id2 != 0) {
                            this.gameResult.playSound(id2);
                            this.gameResult.scoreWinCounter++;
                            SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                            editor.putInt("score_win_counter", this.gameResult.scoreWinCounter);
                            editor.commit();
                        }
                    }
                } else if (this.gameResult.goMillionaireWinCounter != 1 && id == 0) {
                    // As in the other modes, the millionaire win sequence restarts at 1 only after
                    // a miss with the counter past 1, and the restart is saved only if
                    // millionaire_score_win1 exists.
                    this.gameResult.goMillionaireWinCounter = 1;
                    String track1 = "millionaire_score_win" + this.gameResult.goMillionaireWinCounter;
                    int id1 = this.gameResult.getRawResourceId(track1);
                    if (id1 != 0) {
                        this.gameResult.playSound(id1);
                        this.gameResult.goMillionaireWinCounter++;
                        SharedPreferences.Editor editor = this.gameResult.prefs.edit();
                        editor.putInt("go_millionaire_win_counter", this.gameResult.goMillionaireWinCounter);
                        editor.commit();
                    }
                }
            }
        }
        // Report the game end event with the final score.
        this.gameResult.tracker.trackEvent(this.gameResult.resources.getString(R.string.strPlatformTopic), "Game_End", this.gameResult.gameTitle, (int) score);
        // The event just reported carries the band score cast to int, which drops the fraction
        // (66.67 becomes 66), so for Bet Big, Go Fast and Go Millionaire it is the scaled value
        // rather than a player's raw score. Scores are then sent only while isActive is set.
        if (this.gameResult.isActive) {
            // sendScores runs before the flag is cleared, so if it throws, the flag stays set.
            this.gameResult.sendScores();
            // Because the flag is cleared here, a later run over the same result object still
            // reports the event but does not send scores again.
            this.gameResult.isActive = false;
        }
    }
}
