package melbevik.rockband.lite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The database asset as TriviaDatabase copies, opens, reads and writes it. */
@RunWith(AppTestRunner.class)
public class FoundationTest {
	private Activity activity;
	private TriviaDatabase database;

	@Before
	public void copyAndOpen() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		database = new TriviaDatabase(activity);
		database.copyDatabaseFromAssets();
		database.close();
		database.openDatabase();
	}

	@Test
	public void assetIsCopiedWithItsSeedRows() {
		assertEquals(0, database.getQuestionCount());
		assertEquals("TriviaFun", database.getGameType());
		assertEquals("no", database.getReg());
		assertEquals("0", database.getRegistrationStatus());
		assertEquals("", database.getDefaultUsers()[0]);
	}

	@Test
	public void settingsAreReadBackByMeaning() {
		database.updateSettings(1, 0, 1, 1, 0, 1);
		GameSettings settings = database.getSettings();
		assertEquals(1, settings.first);
		assertEquals(0, settings.second);
		assertEquals(1, settings.third);
		assertEquals("usebackground", 1, settings.fourth);
		assertEquals("useblackfont", 1, settings.fifth);
		assertEquals("usetranslucency", 0, settings.sixth);
	}

	@Test
	public void scoresAreReadBackRankedPerGame() {
		database.insertScore("ann", "90", "g1", "Trivia Fun");
		database.insertScore("bob", "100", "g2", "Trivia Fun");
		database.insertScore("cat", "500", "g3", "Bet Big");
		ArrayList rows = database.getScoreboard("Trivia Fun");
		assertEquals(2, rows.size());
		ScoreEntry first = (ScoreEntry) rows.get(0);
		assertEquals("1 bob 100", first.rank + " " + first.name + " " + first.score);
		assertEquals("100", database.getMaxScore("bob", "Trivia Fun"));
	}

	@Test
	public void liteGetsItsQuestionCountAndTheBonusOnceRegistered() {
		for (int i = 1; i <= 90; i++) {
			database.insertQuestion("" + i, "Q" + i, "a", "b", "c", "d", "A", "" + (i % 6 + 1), "1", "rock");
		}
		assertEquals(50, database.loadQuestions(activity, "Lite").size());
		assertEquals(40, database.loadQuestions(activity, "Paid").size());
		database.markRegistered();
		ArrayList questions = database.loadQuestions(activity, "Lite");
		assertEquals(75, questions.size());
		Question question = (Question) questions.get(0);
		assertEquals("Q1 a A", question.choice1 + " " + question.choice2 + " " + question.correctAnswer);
		assertEquals(90, database.loadQuestions(activity, "Paid").size());
	}
}
