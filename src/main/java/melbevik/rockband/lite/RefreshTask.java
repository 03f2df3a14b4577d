package melbevik.rockband.lite;

/**
*The inner class used for playing the next timer sound.
*/
final class RefreshTask implements Runnable {

	private PlaybackStartListener holder;

	RefreshTask(PlaybackStartListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		// The true flag is passed through to playSound along with the next timer sound id.
		holder.host.view.playSound(holder.host.view.nextTimerSound(), true);
	}

}
