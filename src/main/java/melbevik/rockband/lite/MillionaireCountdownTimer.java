/*
 * Drives a 31-second answer clock for two players, each with twelve question slots. Each
 * one-second tick writes the remaining whole seconds into timerText, capped at 30, but only while
 * the current player's slot for the current question is open; onFinish calls the owner's onTimeOut
 * under the same check. The slot is chosen from currentPlayer (1 or 2) and questionIndex + 1 (1 to
 * 12), both read from the owner at every callback, so a turn change while the timer runs switches
 * which flag is tested.
 */
package melbevik.rockband.lite;

import android.os.CountDownTimer;

public final class MillionaireCountdownTimer extends CountDownTimer {
	
	private GoMillionaireTwoPlayerGameView owner;

	public MillionaireCountdownTimer(GoMillionaireTwoPlayerGameView owner) {
		// 31000 ms total with 1000 ms ticks; a tick that reports 31 whole seconds is shown as "30"
		// by the cap in onTick.
		super(31000, 1000);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		// A currentPlayer value other than 1 or 2 matches neither branch, so the timer ends
		// without calling onTimeOut.
		if(owner.currentPlayer == 1) {
			// questionIndex is zero-based; adding 1 gives the slot number, so questionIndex 0
			// checks player1Slot1Open and questionIndex 11 checks player1Slot12Open.
			switch(owner.questionIndex+1) {
			case 1:
				// onTimeOut runs only while the slot flag is true; if it is false when the time
				// runs out, the timer ends with no effect.
				if(owner.player1Slot1Open) owner.onTimeOut();
				break;
			case 2:
				if(owner.player1Slot2Open) owner.onTimeOut();
				break;
			case 3:
				if(owner.player1Slot3Open) owner.onTimeOut();
				break;
			case 4:
				if(owner.player1Slot4Open) owner.onTimeOut();
				break;
			case 5:
				if(owner.player1Slot5Open) owner.onTimeOut();
				break;
			case 6:
				if(owner.player1Slot6Open) owner.onTimeOut();
				break;
			case 7:
				if(owner.player1Slot7Open) owner.onTimeOut();
				break;
			case 8:
				if(owner.player1Slot8Open) owner.onTimeOut();
				break;
			case 9:
				if(owner.player1Slot9Open) owner.onTimeOut();
				break;
			case 10:
				if(owner.player1Slot10Open) owner.onTimeOut();
				break;
			case 11:
				if(owner.player1Slot11Open) owner.onTimeOut();
				break;
			case 12:
				if(owner.player1Slot12Open) owner.onTimeOut();
				break;
			// questionIndex below 0 or above 11 lands here and nothing happens.
			default:
			}
		} else if(owner.currentPlayer == 2) {
			switch(owner.questionIndex+1) {
			case 1:
				// For example, player 2 on questionIndex 0 times out only if player2Slot1Open is
				// still true.
				if(owner.player2Slot1Open) owner.onTimeOut();
				break;
			case 2:
				if(owner.player2Slot2Open) owner.onTimeOut();
				break;
			case 3:
				if(owner.player2Slot3Open) owner.onTimeOut();
				break;
			case 4:
				if(owner.player2Slot4Open) owner.onTimeOut();
				break;
			case 5:
				if(owner.player2Slot5Open) owner.onTimeOut();
				break;
			case 6:
				if(owner.player2Slot6Open) owner.onTimeOut();
				break;
			case 7:
				if(owner.player2Slot7Open) owner.onTimeOut();
				break;
			case 8:
				if(owner.player2Slot8Open) owner.onTimeOut();
				break;
			case 9:
				if(owner.player2Slot9Open) owner.onTimeOut();
				break;
			case 10:
				if(owner.player2Slot10Open) owner.onTimeOut();
				break;
			case 11:
				if(owner.player2Slot11Open) owner.onTimeOut();
				break;
			case 12:
				if(owner.player2Slot12Open) owner.onTimeOut();
				break;
			// An index outside 0 to 11 for player 2 is also ignored.
			default:
			}
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The tick uses the same player and slot selection as onFinish, so a closed slot freezes
		// the displayed value rather than clearing it.
		if(owner.currentPlayer == 1){
			// questionIndex + 1 again maps the zero-based index onto slots 1 to 12.
			switch(owner.questionIndex+1) {
			case 1:
				if(owner.player1Slot1Open) {
					// Worked values: 30999 ms gives 30 and is shown; 4200 ms gives "4"; 31000 ms
					// gives 31, which falls to the else branch.
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						// Caps the display so it never shows more than 30.
						owner.timerText.setText("30");   
					}
				}
				break;
			case 2:
				if(owner.player1Slot2Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 3:
				if(owner.player1Slot3Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 4:
				if(owner.player1Slot4Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 5:
				if(owner.player1Slot5Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 6:
				if(owner.player1Slot6Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 7:
				if(owner.player1Slot7Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 8:
				if(owner.player1Slot8Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 9:
				if(owner.player1Slot9Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 10:
				if(owner.player1Slot10Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 11:
				if(owner.player1Slot11Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 12:
				// Slot 12 is the last one with a case; questionIndex 12 or more reaches default.
				if(owner.player1Slot12Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			// An unmatched index leaves timerText showing whatever it last held.
			default:
			}
		} else if(owner.currentPlayer == 2) {
			switch(owner.questionIndex+1) {
			case 1:
				if(owner.player2Slot1Open) {
					// Same division and cap as for player 1: 12800 ms left shows "12".
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 2:
				if(owner.player2Slot2Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 3:
				if(owner.player2Slot3Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 4:
				if(owner.player2Slot4Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 5:
				if(owner.player2Slot5Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 6:
				if(owner.player2Slot6Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 7:
				if(owner.player2Slot7Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 8:
				if(owner.player2Slot8Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 9:
				if(owner.player2Slot9Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 10:
				if(owner.player2Slot10Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 11:
				if(owner.player2Slot11Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			case 12:
				if(owner.player2Slot12Open) {
					if((millisUntilFinished/1000) <= 30) {
						owner.timerText.setText(new StringBuilder().append(millisUntilFinished/1000).toString());
					} else {
						owner.timerText.setText("30");   
					}
				}
				break;
			// Out-of-range index for player 2: no update.
			default:
			}
		}
	}
}
