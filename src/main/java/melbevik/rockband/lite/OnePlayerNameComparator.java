/*
 * Orders Question objects by questionText alphabetically, ignoring case, for sorting a raw list of
 * questions.
 */
package melbevik.rockband.lite;

import java.util.Comparator;

/**
 * Comparator class to compare question text in the array list.
 * 
 */

final class OnePlayerNameComparator implements Comparator {
    private GoMillionaireOnePlayerGameView view;

    OnePlayerNameComparator(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public final int compare(Object a, Object b) {
        Question aItem = (Question) a;
        Question bItem = (Question) b;
        // For example, "apple" against "Banana" gives a negative result; a non-Question element
        // throws ClassCastException at the casts.
        return aItem.questionText.compareToIgnoreCase(bItem.questionText);
    }
}
