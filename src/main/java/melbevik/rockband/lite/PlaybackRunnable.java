package melbevik.rockband.lite;

/**
 * Plays the next incorrect-answer sound on the owning game view.
 */
final class PlaybackRunnable implements Runnable {
	
	private BonusSubmitConfirmListener target;
	
	PlaybackRunnable(BonusSubmitConfirmListener target) {
		this.target = target;
	}

	@Override
	public final void run() {		
		target.owner.gameView.playSound(target.owner.gameView.nextIncorrectSound(), true);	
	}

}
