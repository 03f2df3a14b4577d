package melbevik.rockband.lite;

/**
 * Runnable that plays the next timer sound with looping on for the non-paid screen; onStart posts
 * it only when the music setting is on.
 */
final class ViewLoadQuestionTask implements Runnable  {


    ViewLoadQuestionTask(GoMillionaireTwoPlayerGameView twoPlayerGameView) {
         view=twoPlayerGameView;
     }

	private GoMillionaireTwoPlayerGameView view;
	
	@Override
	public final void run() {
        	
		view.playSound(view.nextTimerSoundId(), true);
	}
}
