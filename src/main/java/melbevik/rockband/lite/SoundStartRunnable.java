/*
 * When run, starts the first question timer sound on the timed screen, passing true to playSound.
 */
package melbevik.rockband.lite;

final class SoundStartRunnable implements Runnable {
	
	private GoFastOnePlayerGameViewPaid player;
	
	SoundStartRunnable(GoFastOnePlayerGameViewPaid player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		player.playSound(R.raw.question_timer1, true);
	}

}
