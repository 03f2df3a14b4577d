package melbevik.rockband.lite;

import java.util.Comparator;

/**
 * Comparator class to compare question text in the array list.
 * 
 */
final class TwoPlayerNameComparator implements Comparator {
    private GoMillionaireTwoPlayerGameViewPaid view;

    TwoPlayerNameComparator(GoMillionaireTwoPlayerGameViewPaid view) {
        this.view = view;
    }

    /**
     * @return 0 when they are equal, <0 if a < b, >0 if a > b
     *         compareToIgnoreCase is required to sort the questions in non-case
     *         sensitive way
     */
    @Override
    public final int compare(Object a, Object b) {
        Question aItem = (Question) a;
        Question bItem = (Question) b;
        return aItem.questionText.compareToIgnoreCase(bItem.questionText);
    }
}
