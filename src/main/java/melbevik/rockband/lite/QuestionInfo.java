package melbevik.rockband.lite;

/**
 * The <code>QuestionInfo</code> class holds six string values of a question.
 */
public final class QuestionInfo {
	/**
	 * The meaning of each value depends on the code that fills it.
	 */
	String phistory;
	String atable;
	String firstName;
	String lastName;
	String email;
	String isVerified;
}
