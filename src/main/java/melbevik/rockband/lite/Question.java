/*
 * Plain data holder for one trivia question: its text, five choice strings, the correct answer,
 * its id and its version.
 */
package melbevik.rockband.lite;

public final class Question {
    String choice1;
    String choice2;
    String choice3;
    String choice4;
    String choice5;
    String correctAnswer;
    String questionId;
    String questionText;
    String version;
}
