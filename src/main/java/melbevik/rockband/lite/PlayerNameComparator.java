/*
 * Orders Question objects alphabetically by their question text, ignoring case.
 */
package melbevik.rockband.lite;

import java.util.Comparator;

final class PlayerNameComparator implements Comparator 
{


    PlayerNameComparator(GoMillionaireTwoPlayerGameViewPaid gameViewPaid) {
        
        game=gameViewPaid;
      }

	
	private GoMillionaireTwoPlayerGameViewPaid game;

	  
	@Override
	public final int compare(Object o1, Object o2) {
	      // Both arguments must be Question instances, or these casts throw ClassCastException.
	      Question p1 = (Question) o1;
	      Question p2 = (Question) o2;
	      return p1.questionText.compareToIgnoreCase(p2.questionText);
	  }
	
}
