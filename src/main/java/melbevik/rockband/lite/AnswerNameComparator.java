package melbevik.rockband.lite;

import java.util.Comparator;

/**
*The comparator class used for ordering questions by their text,
*ignoring case.
*/
final class AnswerNameComparator implements Comparator {

	private GoMillionaireTwoPlayerGameView view;

	AnswerNameComparator(GoMillionaireTwoPlayerGameView view) {
		this.view = view;
	}

	@Override
	public final int compare(Object object1, Object object2) {
		// The cast throws ClassCastException for anything that is not a Question; a null
		// questionText throws as well.
		Question question1 = (Question) object1;
		Question question2 = (Question) object2;
		return question1.questionText.compareToIgnoreCase(question2.questionText);
	}

}
