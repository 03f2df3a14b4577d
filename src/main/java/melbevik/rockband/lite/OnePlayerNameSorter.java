/*
 * Sorts Question objects by questionText without regard to letter case, giving a case-insensitive
 * alphabetical order.
 */
package melbevik.rockband.lite;

import java.util.Comparator;

/**
 * Comparator class to compare question text in the array list.
 * 
 */

final class OnePlayerNameSorter implements Comparator {
    private GoMillionaireOnePlayerGameView view;

    OnePlayerNameSorter(GoMillionaireOnePlayerGameView view) {
        this.view = view;
    }

    @Override
    public final int compare(Object a, Object b) {
        Question aItem = (Question) a;
        Question bItem = (Question) b;
        // A positive result puts a after b; "zebra" against "Apple" is positive, so "Apple" sorts
        // first.
        return aItem.questionText.compareToIgnoreCase(bItem.questionText);
    }
}
