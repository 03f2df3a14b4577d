package melbevik.rockband.lite;

/**
 * Runnable that plays the next timer sound with looping on; onStart posts it only when the
 * music setting is on.
 */
final class PaidLoadQuestionTask implements Runnable  {


    PaidLoadQuestionTask(GoMillionaireTwoPlayerGameViewPaid view) {
        game=view;
    }

	private GoMillionaireTwoPlayerGameViewPaid game;

	@Override
	public final void run() {
        	
		game.playMusic(game.nextTicker(), true);
	}
}
