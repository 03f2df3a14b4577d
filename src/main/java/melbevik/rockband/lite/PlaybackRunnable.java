package melbevik.rockband.lite;

/**
 * Plays the next question timer sound on the owning game view.
 */
final class PlaybackRunnable implements Runnable {
	
	private BonusSubmitConfirmListener target;
	
	PlaybackRunnable(BonusSubmitConfirmListener target) {
		this.target = target;
	}

	@Override
	public final void run() {		
		target.owner.view.playSound(target.owner.view.nextQuestionTimerResId(), true);	
	}

}
