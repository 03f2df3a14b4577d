/*
 * Compares two Question objects by their text, ignoring case, so "Rock" and "rock" compare as
 * equal (0). Casting means only Question objects can be passed.
 */
package melbevik.rockband.lite;

import java.util.Comparator;

final class QuestionTextComparatorTwo implements Comparator {
    private GoMillionaireOnePlayerGameViewPaid paidGameView;
    QuestionTextComparatorTwo(GoMillionaireOnePlayerGameViewPaid goMillionaireOnePlayerGameViewPaid) {
        this.paidGameView = goMillionaireOnePlayerGameViewPaid;
    }

    @Override
    public final int compare(Object first, Object second) {
        Question question1 = (Question) first;
        Question question2 = (Question) second;
        return question1.questionText.compareToIgnoreCase(question2.questionText);
    }
}
