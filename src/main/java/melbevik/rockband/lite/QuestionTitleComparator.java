/*
 * Orders Question objects by their questionText, ignoring case. The result is the negative, zero
 * or positive value from compareToIgnoreCase.
 */
package melbevik.rockband.lite;

import java.util.Comparator;

// Comparator that sorts QuestionItems by their question text, ignoring case.
final class QuestionTitleComparator implements Comparator {
	private GoMillionaireTwoPlayerGameView gameView;

  QuestionTitleComparator(GoMillionaireTwoPlayerGameView inGameView) {
    gameView = inGameView;  
  }
	
	@Override
	public final int compare(Object object1, Object object2) {		
		// Both arguments are cast to Question, so comparing anything else throws
		// ClassCastException. With this order "apple" sorts before "Banana".
		Question tempItem1 = (Question) object1;
		Question tempItem2 = (Question) object2;
		int returnValue = tempItem1.questionText.compareToIgnoreCase(tempItem2.questionText);
		return returnValue;
	}
}
