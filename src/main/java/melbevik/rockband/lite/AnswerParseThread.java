package melbevik.rockband.lite;

/**
*The thread that stores whether the given answer flag is set ("0" means not set),
*and then marks the flag as received.
*/
final class AnswerParseThread extends Thread {

	private final String answer;
	private UpgradeYesListener3 holder;

	AnswerParseThread(UpgradeYesListener3 holder, String answer) {
		this.holder = holder;
		this.answer = answer;
	}

	@Override
	public final void run() {
		// Only the text "0" clears the flag; any other text, empty included, sets it. A null
		// answer throws.
		if (answer.equalsIgnoreCase("0"))
			holder.view.helpShown = false;
		else
			holder.view.helpShown = true;
		// This is set on every run, whatever the answer was.
		holder.view.resultPending = true;
	}
}
