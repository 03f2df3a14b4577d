package melbevik.rockband.lite;

/**
 * The <code>QuestionInfo</code> class holds six string values of a question.
 */
public final class QuestionInfo {
	/**
	 * The meaning of each value depends on the code that fills it.
	 */
	String value1;
	String value2;
	String value3;
	String value4;
	String value5;
	String value6;
}
