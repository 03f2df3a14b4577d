/*
 * Runs once a single-player game has ended. It turns the finished game's raw score into a
 * percentage, plays a voice clip chosen for that result, logs a game-end event and submits the
 * score. All shared state lives in the OnePlayerGameResult it is given: the title, database, clip
 * counters, SharedPreferences, tracker and active flag. Each game has four score buckets, and each
 * bucket has numbered raw clips played in turn (1, 2, 3 …) that wrap back to 1 when the next
 * number is missing. If a game has no clip for a bucket, a generic clip pool for that bucket is
 * used, rotating the same way, and every counter change is committed at once so the rotation
 * continues in later sessions.
 */
package melbevik.rockband.lite;

import android.content.SharedPreferences;

/**
 * Because this is a Thread, everything in run executes on its own thread once started, not on the
 * thread that constructs it, so the database read, resource lookups and preference commits do not
 * run on the caller's thread.
 */
final class ResultSaveThread extends Thread {
    /**
     * The game result this thread reads from and writes back to: run increments its counters and
     * clears its isActive flag in place, so any other holder of the same object sees those
     * changes.
     */
    private OnePlayerGameResult  result;

	/**
	 * Stores the reference as given; nothing is read from the result until run executes.
	 */
	ResultSaveThread (OnePlayerGameResult result) {
	    this.result = result;
	}

	/**
	 * Scales the score first and then picks the bucket, because the bucket thresholds are
	 * percentages and the raw scores of some games are on other scales; after the clip it logs and
	 * submits.
	 */
	@Override
	public final void run() {

        // Float.parseFloat throws NumberFormatException on non-numeric text and
        // NullPointerException on null; either ends run before any clip, tracking or submission.
        // Trivia Fun has no scaling branch below, so its parsed score is used directly as the
        // percentage.
        float percentage = Float.parseFloat(result.score);

        // Bet Big is the one game whose divisor depends on stored data, so it is the only branch
        // that touches the database.
        if(result.gameTitle.equalsIgnoreCase("Bet Big")) {
		    // The database is opened only for this single read and closed again straight away.
		    // isPlus is compared directly afterwards, so getReg must not return null here.
		    result.db.openDatabase();
		    String isPlus = result.db.getReg();
		    result.db.close();
		    // The comparison ignores case, and any value other than "yes" takes the 75 divisor.
		    // Example: a score of 7500 becomes 50 (medium) with "yes" but 100 (win) otherwise, so
		    // the same score lands in different buckets.
		    if(isPlus.equalsIgnoreCase("yes"))
	    		percentage /= 150;
	    	else
	    		percentage /= 75;
    	} else if(result.gameTitle.equalsIgnoreCase("Go Fast")) {
    		// Example: a Go Fast score of 240 becomes 80, which is the high bucket; any score of
    		// 300 or more reaches 100 and the win bucket.
    		percentage /= 3;
    	} else if(result.gameTitle.equalsIgnoreCase("Go Millionaire")) {
    		// Go Millionaire ignores the parsed score and measures answersGiven out of 12: 6
    		// answers gives 600 / 12 = 50 (medium) and 12 answers gives exactly 100, which is the
    		// win bucket.
    		percentage = (result.answersGiven * 100) / 12;
    	}

	    // All four games use the same thresholds: at most 30 is low, at most 70 is medium, below
	    // 100 is high, and anything else is win, including NaN, since every comparison with NaN is
	    // false. A title matching none of the four plays no clip but still reaches tracking and
	    // submission.
	    if(result.gameTitle.equalsIgnoreCase("Trivia Fun")) {

	    	if(percentage <= 30) {
	    		// The counter holds the number of the next clip to try, so with triviaLowCounter
	    		// at 3 this looks up trivia_score_low3.
	    		String sound = "trivia_score_low"+result.triviaLowCounter;
	    		// A zero id is treated throughout as meaning that no clip with this name exists.
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			// The counter is advanced before it is saved, so the next low Trivia result
	    			// tries the following clip; from 3 the stored value becomes 4.
	    			result.triviaLowCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("trivia_low_counter", result.triviaLowCounter);
	    			// commit writes to storage before returning, here on this worker thread; its
	    			// boolean result is not checked, so a failed write only loses the stored
	    			// position and leaves the in-memory counter advanced.
	    			ed.commit();
	    		} else {
	    			// If the counter is still 1 and clip 1 is missing, the game has no low clips
	    			// at all, so the generic score_low pool is used instead. Its counter is shared
	    			// by all four games, so their fallback clips rotate together.
	    			if(result.triviaLowCounter == 1 && resId == 0) {
    				sound = "score_low"+result.scoreLowCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.scoreLowCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
    	    			ed.commit();
    				} else if(result.scoreLowCounter != 1 && resId == 0) {
    					result.scoreLowCounter = 1;
    					sound = "score_low"+result.scoreLowCounter;
    					resId = result.getRawResourceId(sound);
    					if(resId != 0) {
    						result.playSound(resId);
    						result.scoreLowCounter++;
    						SharedPreferences.Editor ed = result.preferences.edit();
    		    			ed.putInt("score_low_counter", result.scoreLowCounter);
    		    			ed.commit();
    					}
    				}
    			} else if(result.triviaLowCounter != 1 && resId == 0) {
    				result.triviaLowCounter = 1;
    				sound = "trivia_score_low"+result.triviaLowCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.triviaLowCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
    	    			ed.putInt("trivia_low_counter", result.triviaLowCounter);
    	    			ed.commit();
    				}
    			}
	    		}
	    		
	    	} else if (percentage <= 70) {
    			String sound = "trivia_score_med"+result.triviaMediumCounter;
    			int resId = result.getRawResourceId(sound);
    			if(resId != 0) {
    				result.playSound(resId);
    				result.triviaMediumCounter++;
    				SharedPreferences.Editor ed = result.preferences.edit();
    	    		ed.putInt("trivia_medium_counter", result.triviaMediumCounter);
    	    		ed.commit();
    			} 
    			// No medium Trivia clip exists even at number 1, so the generic score_med pool is
    			// used, with a counter shared across games.
    			if(result.triviaMediumCounter == 1 && resId == 0) {
    				sound = "score_med"+result.scoreMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.scoreMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
    	    			ed.putInt("score_medium_counter", result.scoreMediumCounter);
    	    			ed.commit();
    				} else if(result.scoreMediumCounter != 1 && resId == 0) {
    					result.scoreMediumCounter = 1;
    					sound = "score_med"+result.scoreMediumCounter;
    					resId = result.getRawResourceId(sound);
    					if(resId != 0) {
    						result.playSound(resId);
    						result.scoreMediumCounter++;
    						SharedPreferences.Editor ed = result.preferences.edit();
        	    			ed.putInt("score_medium_counter", result.scoreMediumCounter);
        	    			ed.commit();
    					}
    				}
    			} else if(result.triviaMediumCounter != 1 && resId == 0) {
    				result.triviaMediumCounter = 1;
    				sound = "trivia_score_med"+result.triviaMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.triviaMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
    	    			ed.putInt("trivia_medium_counter", result.triviaMediumCounter);
    	    			ed.commit();
    				}
    			}
	    	} else if(percentage < 100) {
	    		String sound = "trivia_score_high"+result.triviaHighCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.triviaHighCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("trivia_high_counter", result.triviaHighCounter);
	    			ed.commit();
	    		} 
	    		// The fallback to the generic score_high pool applies only when the Trivia high
	    		// pool has no clip 1.
	    		if(result.triviaHighCounter == 1 && resId == 0) {
	    			sound = "score_high"+result.scoreHighCounter;
	    			resId = result.getRawResourceId(sound);
	    			if(resId != 0) {
	    				result.playSound(resId);
	    				result.scoreHighCounter++;
	    				SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("score_high_counter", result.scoreHighCounter);
	    	    		ed.commit();
	    			} else if(result.scoreHighCounter != 1 && resId == 0) {
	    				result.scoreHighCounter = 1;
	    				sound = "score_high"+result.scoreHighCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.scoreHighCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("score_high_counter", result.scoreHighCounter);
	    	    			ed.commit();
	    				}
	    			}
	    		} else if(result.triviaHighCounter != 1 && resId == 0) {
	    			result.triviaHighCounter = 1;
	    			sound = "trivia_score_high"+result.triviaHighCounter;
	    			resId = result.getRawResourceId(sound);
	    			if(resId != 0) {
	    				result.playSound(resId);
	    				result.triviaHighCounter++;
	    				SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("trivia_high_counter", result.triviaHighCounter);
	    	    		ed.commit();
	    			}
	    		}
	    	}	else {
	    		// Same rotation for the win clips, keyed by trivia_win_counter in preferences.
	    		String sound = "trivia_score_win"+result.triviaWinCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.triviaWinCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("trivia_win_counter", result.triviaWinCounter);
	    			ed.commit();
	    		}
	    		// The generic score_win pool is shared with the other three games' win fallbacks.
	    		if(result.triviaWinCounter == 1 && resId == 0) {
	    			sound = "score_win"+result.scoreWinCounter;
	    			resId = result.getRawResourceId(sound);
	    			if(resId != 0) {
	    				result.playSound(resId);
	    				result.scoreWinCounter++;
	    				SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("score_win_counter", result.scoreWinCounter);
	    	    		ed.commit();
	    			} else if(result.scoreWinCounter != 1 && resId == 0) {
	    				result.scoreWinCounter = 1;
	    				sound = "score_win"+result.scoreWinCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.scoreWinCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("score_win_counter", result.scoreWinCounter);
	    	    			ed.commit();
	    				}
	    			}
	    		} else if(result.triviaWinCounter != 1 && resId == 0) {
	    			result.triviaWinCounter = 1;
	    			sound = "trivia_score_win"+result.triviaWinCounter;
	    			resId = result.getRawResourceId(sound);
	    			if(resId != 0) {
	    				result.playSound(resId);
	    				result.triviaWinCounter++;
	    				SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("trivia_win_counter", result.triviaWinCounter);
	    	    		ed.commit();
	    			}
	    		}
	    	}

        } else if(result.gameTitle.equalsIgnoreCase("Bet Big")) {

    		// These thresholds apply to the Bet Big value already divided by 75 or 150 above, not
    		// to the raw score.
    		if(percentage <= 30) {
	    		// Bet Big clips use the bet_big_score_ prefix and are stored under
	    		// bet_big_*_counter keys, separate from the Trivia counters.
	    		String sound = "bet_big_score_low"+result.betBigLowCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.betBigLowCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("bet_big_low_counter", result.betBigLowCounter);
	    			ed.commit();
	    		} else {
	    			// No Bet Big low clips exist, so the generic score_low pool is used; a Trivia
	    			// result may already have advanced the same counter.
	    			if(result.betBigLowCounter == 1 && resId == 0) {
	    				sound = "score_low"+result.scoreLowCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.scoreLowCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
	    	    			ed.commit();
	    				} else if(result.scoreLowCounter != 1 && resId == 0) {
	    					result.scoreLowCounter = 1;
	    					sound = "score_low"+result.scoreLowCounter;
	    					resId = result.getRawResourceId(sound);
	    					if(resId != 0) {
	    						result.playSound(resId);
	    						result.scoreLowCounter++;
	    						SharedPreferences.Editor ed = result.preferences.edit();
		    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
		    	    			ed.commit();
	    					}
	    				}
	    			} else if(result.betBigLowCounter != 1 && resId == 0) {
	    				result.betBigLowCounter = 1;
	    				sound = "bet_big_score_low"+result.betBigLowCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.betBigLowCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("bet_big_low_counter", result.betBigLowCounter);
	    	    			ed.commit();
	    				}
	    			}
	    		} 
	    	} else if (percentage <= 70) {
    			// Medium Bet Big results, for example 7500 scaled by 150 to 50.
    			String sound = "bet_big_score_med"+result.betBigMediumCounter;
    			int resId = result.getRawResourceId(sound);
    			if(resId != 0) {
    				result.playSound(resId);
    				result.betBigMediumCounter++;
    				SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("bet_big_medium_counter", result.betBigMediumCounter);
	    			ed.commit();
    			} 
    			
    			// The resId == 0 test stops this fallback from running after the lookup above has
    			// played a clip.
    			if(result.betBigMediumCounter == 1 && resId == 0) {
    				sound = "score_med"+result.scoreMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.scoreMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("score_medium_counter", result.scoreMediumCounter);
	    	    		ed.commit();
    				} else if(result.scoreMediumCounter != 1 && resId == 0) {
    					result.scoreMediumCounter = 1;
    					sound = "score_med"+result.scoreMediumCounter;
    					resId = result.getRawResourceId(sound);
    					if(resId != 0) {
    						result.playSound(resId);
    						result.scoreMediumCounter++;
    						SharedPreferences.Editor ed = result.preferences.edit();
		    	    		ed.putInt("score_medium_counter", result.scoreMediumCounter);
		    	    		ed.commit();
    					}
    				}
    			} else if(result.betBigMediumCounter != 1 && resId == 0) {
    				result.betBigMediumCounter = 1;
    				sound = "bet_big_score_med"+result.betBigMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.betBigMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("bet_big_medium_counter", result.betBigMediumCounter);
	    	    		ed.commit();
    				}
    			}
	    	} else if(percentage < 100) {
	    		// High Bet Big results, for example 6000 / 75 = 80.
	    		String sound = "bet_big_score_high"+result.betBigHighCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.betBigHighCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("bet_big_high_counter", result.betBigHighCounter);
	    			ed.commit();
	    		} 
	    		// Fall back to the shared score_high pool when bet_big_score_high1 is absent.
	    		if(result.betBigHighCounter == 1 && resId == 0) {
	    			sound = "score_high"+result.scoreHighCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.scoreHighCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("score_high_counter", result.scoreHighCounter);
		    			ed.commit();
		    		} else if (result.scoreHighCounter != 1 && resId == 0) {
		    			result.scoreHighCounter = 1;
		    			sound = "score_high"+result.scoreHighCounter;
			    		resId = result.getRawResourceId(sound);
			    		if(resId != 0) {
			    			result.playSound(resId);
			    			result.scoreHighCounter++;
			    			SharedPreferences.Editor ed = result.preferences.edit();
			    			ed.putInt("score_high_counter", result.scoreHighCounter);
			    			ed.commit();
			    		}
		    		}
	    		} else if(result.betBigHighCounter != 1 && resId == 0) {
	    			result.betBigHighCounter = 1;
	    			sound = "bet_big_score_high"+result.betBigHighCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.betBigHighCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("bet_big_high_counter", result.betBigHighCounter);
		    			ed.commit();
		    		}
	    		}
	    	}	else {
	    		// Win-level Bet Big results reach this branch, for example 7500 / 75 = 100 without
	    		// the "yes" flag.
	    		String sound = "bet_big_score_win"+result.betBigWinCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.betBigWinCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("bet_big_win_counter", result.betBigWinCounter);
	    			ed.commit();
	    		}
	    		// The shared score_win pool is used only when Bet Big has no win clip at all.
	    		if(result.betBigWinCounter == 1 && resId == 0) {
	    			sound = "score_win"+result.scoreWinCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.scoreWinCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("score_win_counter", result.scoreWinCounter);
		    			ed.commit();
		    		} else if(result.scoreWinCounter != 1 && resId == 0) {
		    			result.scoreWinCounter = 1;
		    			sound = "score_win"+result.scoreWinCounter;
			    		resId = result.getRawResourceId(sound);
			    		if(resId != 0) {
			    			result.playSound(resId);
			    			result.scoreWinCounter++;
			    			SharedPreferences.Editor ed = result.preferences.edit();
			    			ed.putInt("score_win_counter", result.scoreWinCounter);
			    			ed.commit();
			    		}
		    		}
	    		} else if(result.betBigWinCounter != 1 && resId == 0) {
	    			result.betBigWinCounter = 1;
	    			sound = "bet_big_score_win"+result.betBigWinCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.betBigWinCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("bet_big_win_counter", result.betBigWinCounter);
		    			ed.commit();
		    		}
	    		}
	    	}

        } else if(result.gameTitle.equalsIgnoreCase("Go Fast")) {

    		// Go Fast thresholds apply to the score after division by 3, so a raw 90 or less
    		// counts as low.
    		if(percentage <= 30) {
	    		String sound = "go_fast_score_low"+result.goFastLowCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.goFastLowCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_fast_low_counter", result.goFastLowCounter);
	    			ed.commit();
	    		} else {
	    			// Fall back to the shared score_low pool when go_fast_score_low1 does not
	    			// exist.
	    			if(result.goFastLowCounter == 1 && resId == 0) {
	    				sound = "score_low"+result.scoreLowCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.scoreLowCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
	    	    			ed.commit();
	    				} else if(result.scoreLowCounter != 1 && resId == 0) {
	    					result.scoreLowCounter = 1;
	    					sound = "score_low"+result.scoreLowCounter;
	    					resId = result.getRawResourceId(sound);
	    					if(resId != 0) {
	    						result.playSound(resId);
	    						result.scoreLowCounter++;
	    						SharedPreferences.Editor ed = result.preferences.edit();
		    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
		    	    			ed.commit();
	    					}
	    				}
	    			} else if(result.goFastLowCounter != 1 && resId == 0) {
	    				result.goFastLowCounter = 1;
	    				sound = "go_fast_score_low"+result.goFastLowCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.goFastLowCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("go_fast_low_counter", result.goFastLowCounter);
	    	    			ed.commit();
	    				}
	    			}
	    		} 
	    	} else if (percentage <= 70) {
    			// Go Fast medium covers raw scores above 90 and up to 210.
    			String sound = "go_fast_score_med"+result.goFastMediumCounter;
    			int resId = result.getRawResourceId(sound);
    			if(resId != 0) {
    				result.playSound(resId);
    				result.goFastMediumCounter++;
    				SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_fast_medium_counter", result.goFastMediumCounter);
	    			ed.commit();
    			} 
    			
    			// This fallback is skipped after a successful play because resId is then nonzero.
    			if(result.goFastMediumCounter == 1 && resId == 0) {
    				sound = "score_med"+result.scoreMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.scoreMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("score_medium_counter", result.scoreMediumCounter);
	    	    		ed.commit();
    				} else if(result.scoreMediumCounter != 1 && resId == 0) {
    					result.scoreMediumCounter = 1;
    					sound = "score_med"+result.scoreMediumCounter;
    					resId = result.getRawResourceId(sound);
    					if(resId != 0) {
    						result.playSound(resId);
    						result.scoreMediumCounter++;
    						SharedPreferences.Editor ed = result.preferences.edit();
		    	    		ed.putInt("score_medium_counter", result.scoreMediumCounter);
		    	    		ed.commit();
    					}
    				}
    			} else if(result.goFastMediumCounter != 1 && resId == 0) {
    				result.goFastMediumCounter = 1;
    				sound = "go_fast_score_med"+result.goFastMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.goFastMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("go_fast_medium_counter", result.goFastMediumCounter);
	    	    		ed.commit();
    				}
    			}
	    	} else if(percentage < 100) {
	    		// Go Fast high covers raw scores above 210 and below 300.
	    		String sound = "go_fast_score_high"+result.goFastHighCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.goFastHighCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_fast_high_counter", result.goFastHighCounter);
	    			ed.commit();
	    		} 
	    		// The shared score_high fallback applies only when Go Fast has no high clips.
	    		if(result.goFastHighCounter == 1 && resId == 0) {
	    			sound = "score_high"+result.scoreHighCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.scoreHighCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("score_high_counter", result.scoreHighCounter);
		    			ed.commit();
		    		} else if (result.scoreHighCounter != 1 && resId == 0) {
		    			result.scoreHighCounter = 1;
		    			sound = "score_high"+result.scoreHighCounter;
			    		resId = result.getRawResourceId(sound);
			    		if(resId != 0) {
			    			result.playSound(resId);
			    			result.scoreHighCounter++;
			    			SharedPreferences.Editor ed = result.preferences.edit();
			    			ed.putInt("score_high_counter", result.scoreHighCounter);
			    			ed.commit();
			    		}
		    		}
	    		} else if(result.goFastHighCounter != 1 && resId == 0) {
	    			result.goFastHighCounter = 1;
	    			sound = "go_fast_score_high"+result.goFastHighCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.goFastHighCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("go_fast_high_counter", result.goFastHighCounter);
		    			ed.commit();
		    		}
	    		}
	    	}	else {
	    		// Go Fast win starts at a raw score of 300, which scales to 100.
	    		String sound = "go_fast_score_win"+result.goFastWinCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.goFastWinCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_fast_win_counter", result.goFastWinCounter);
	    			ed.commit();
	    		}
	    		// Fall back to the shared score_win pool when go_fast_score_win1 is absent.
	    		if(result.goFastWinCounter == 1 && resId == 0) {
	    			sound = "score_win"+result.scoreWinCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.scoreWinCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("score_win_counter", result.scoreWinCounter);
		    			ed.commit();
		    		} else if(result.scoreWinCounter != 1 && resId == 0) {
		    			result.scoreWinCounter = 1;
		    			sound = "score_win"+result.scoreWinCounter;
			    		resId = result.getRawResourceId(sound);
			    		if(resId != 0) {
			    			result.playSound(resId);
			    			result.scoreWinCounter++;
			    			SharedPreferences.Editor ed = result.preferences.edit();
			    			ed.putInt("score_win_counter", result.scoreWinCounter);
			    			ed.commit();
			    		}
		    		}
	    		} else if(result.goFastWinCounter != 1 && resId == 0) {
	    			result.goFastWinCounter = 1;
	    			sound = "go_fast_score_win"+result.goFastWinCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.goFastWinCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("go_fast_win_counter", result.goFastWinCounter);
		    			ed.commit();
		    		}
	    		}
	    	}

        } else if(result.gameTitle.equalsIgnoreCase("Go Millionaire")) {

    		// The Millionaire percentage comes from answersGiven out of 12 rather than from the
    		// parsed score.
    		if(percentage <= 30) {
	    		// Clip names use the millionaire_ prefix while the preference keys use
	    		// go_millionaire_, so renaming one does not rename the other.
	    		String sound = "millionaire_score_low"+result.goMillionaireLowCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.goMillionaireLowCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_millionaire_low_counter", result.goMillionaireLowCounter);
	    			ed.commit();
	    		} else {
	    			// Fall back to the shared score_low pool when millionaire_score_low1 is
	    			// absent.
	    			if(result.goMillionaireLowCounter == 1 && resId == 0) {
	    				sound = "score_low"+result.scoreLowCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.scoreLowCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
	    	    			ed.commit();
	    				} else if(result.scoreLowCounter != 1 && resId == 0) {
	    					result.scoreLowCounter = 1;
	    					sound = "score_low"+result.scoreLowCounter;
	    					resId = result.getRawResourceId(sound);
	    					if(resId != 0) {
	    						result.playSound(resId);
	    						result.scoreLowCounter++;
	    						SharedPreferences.Editor ed = result.preferences.edit();
		    	    			ed.putInt("score_low_counter", result.scoreLowCounter);
		    	    			ed.commit();
	    					}
	    				}
	    			} else if(result.goMillionaireLowCounter != 1 && resId == 0) {
	    				result.goMillionaireLowCounter = 1;
	    				sound = "millionaire_score_low"+result.goMillionaireLowCounter;
	    				resId = result.getRawResourceId(sound);
	    				if(resId != 0) {
	    					result.playSound(resId);
	    					result.goMillionaireLowCounter++;
	    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    			ed.putInt("go_millionaire_low_counter", result.goMillionaireLowCounter);
	    	    			ed.commit();
	    				}
	    			}
	    		} 
	    	} else if (percentage <= 70) {
    			// Medium Millionaire results, for example 6 of 12 answers giving 50.
    			String sound = "millionaire_score_med"+result.goMillionaireMediumCounter;
    			int resId = result.getRawResourceId(sound);
    			if(resId != 0) {
    				result.playSound(resId);
    				result.goMillionaireMediumCounter++;
    				SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_millionaire_medium_counter", result.goMillionaireMediumCounter);
	    			ed.commit();
    			} 
    			
    			// The shared score_med fallback is used only when this game has no medium clips.
    			if(result.goMillionaireMediumCounter == 1 && resId == 0) {
    				sound = "score_med"+result.scoreMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.scoreMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("score_medium_counter", result.scoreMediumCounter);
	    	    		ed.commit();
    				} else if(result.scoreMediumCounter != 1 && resId == 0) {
    					result.scoreMediumCounter = 1;
    					sound = "score_med"+result.scoreMediumCounter;
    					resId = result.getRawResourceId(sound);
    					if(resId != 0) {
    						result.playSound(resId);
    						result.scoreMediumCounter++;
    						SharedPreferences.Editor ed = result.preferences.edit();
		    	    		ed.putInt("score_medium_counter", result.scoreMediumCounter);
		    	    		ed.commit();
    					}
    				}
    			} else if(result.goMillionaireMediumCounter != 1 && resId == 0) {
    				result.goMillionaireMediumCounter = 1;
    				sound = "millionaire_score_med"+result.goMillionaireMediumCounter;
    				resId = result.getRawResourceId(sound);
    				if(resId != 0) {
    					result.playSound(resId);
    					result.goMillionaireMediumCounter++;
    					SharedPreferences.Editor ed = result.preferences.edit();
	    	    		ed.putInt("go_millionaire_medium_counter", result.goMillionaireMediumCounter);
	    	    		ed.commit();
    				}
    			}
	    	} else if(percentage < 100) {
	    		// High Millionaire results, for example 10 of 12 answers giving 1000 / 12, just
	    		// over 83.
	    		String sound = "millionaire_score_high"+result.goMillionaireHighCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.goMillionaireHighCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_millionaire_high_counter", result.goMillionaireHighCounter);
	    			ed.commit();
	    		} 
	    		// Fall back to the shared score_high pool when the Millionaire high pool is empty.
	    		if(result.goMillionaireHighCounter == 1 && resId == 0) {
	    			sound = "score_high"+result.scoreHighCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.scoreHighCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("score_high_counter", result.scoreHighCounter);
		    			ed.commit();
		    		} else if (result.scoreHighCounter != 1 && resId == 0) {
		    			result.scoreHighCounter = 1;
		    			sound = "score_high"+result.scoreHighCounter;
			    		resId = result.getRawResourceId(sound);
			    		if(resId != 0) {
			    			result.playSound(resId);
			    			result.scoreHighCounter++;
			    			SharedPreferences.Editor ed = result.preferences.edit();
			    			ed.putInt("score_high_counter", result.scoreHighCounter);
			    			ed.commit();
			    		}
		    		}
	    		} else if(result.goMillionaireHighCounter != 1 && resId == 0) {
	    			result.goMillionaireHighCounter = 1;
	    			sound = "millionaire_score_high"+result.goMillionaireHighCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.goMillionaireHighCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("go_millionaire_high_counter", result.goMillionaireHighCounter);
		    			ed.commit();
		    		}
	    		}
	    	}	else {
	    		// Win is reached only with all 12 answers, since 12 × 100 / 12 is exactly 100.
	    		String sound = "millionaire_score_win"+result.goMillionaireWinCounter;
	    		int resId = result.getRawResourceId(sound);
	    		if(resId != 0) {
	    			result.playSound(resId);
	    			result.goMillionaireWinCounter++;
	    			SharedPreferences.Editor ed = result.preferences.edit();
	    			ed.putInt("go_millionaire_win_counter", result.goMillionaireWinCounter);
	    			ed.commit();
	    		}
	    		// The shared score_win fallback applies when millionaire_score_win1 does not
	    		// exist.
	    		if(result.goMillionaireWinCounter == 1 && resId == 0) {
	    			sound = "score_win"+result.scoreWinCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.scoreWinCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("score_win_counter", result.scoreWinCounter);
		    			ed.commit();
		    		} else if(result.scoreWinCounter != 1 && resId == 0) {
		    			result.scoreWinCounter = 1;
		    			sound = "score_win"+result.scoreWinCounter;
			    		resId = result.getRawResourceId(sound);
			    		if(resId != 0) {
			    			result.playSound(resId);
			    			result.scoreWinCounter++;
			    			SharedPreferences.Editor ed = result.preferences.edit();
			    			ed.putInt("score_win_counter", result.scoreWinCounter);
			    			ed.commit();
			    		}
		    		}
	    		} else if(result.goMillionaireWinCounter != 1 && resId == 0) {
	    			result.goMillionaireWinCounter = 1;
	    			sound = "millionaire_score_win"+result.goMillionaireWinCounter;
		    		resId = result.getRawResourceId(sound);
		    		if(resId != 0) {
		    			result.playSound(resId);
		    			result.goMillionaireWinCounter++;
		    			SharedPreferences.Editor ed = result.preferences.edit();
		    			ed.putInt("go_millionaire_win_counter", result.goMillionaireWinCounter);
		    			ed.commit();
		    		}
	    		}
	    	}

        }
	    
		// Log a Game End event
		result.tracker.trackEvent(result.resources.getString(R.string.strPlatformTopic), "Game_End", result.gameTitle, (int) percentage);

		// The event above was logged with the percentage cast to int, which drops any fraction
		// (83.3 becomes 83). isActive lets the score be submitted only once: it is cleared right
		// after submitScore, so running again on the same result logs another event but does not
		// resubmit, and if submitScore throws the flag stays set.
		if(result.isActive) {
			result.submitScore();
			result.isActive = false;
		}
			
	}

}
