/*
 * Writes six settings through TriviaDatabase and checks that getSettings returns each one in its
 * own field.
 */
package melbevik.rockband.lite;

import static melbevik.rockband.lite.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The database asset as TriviaDatabase copies, opens, writes and reads it. */
@RunWith(AppTestRunner.class)
public class FoundationTest {
	@Test
	public void settingsAreReadBackByMeaning() throws Exception {
		TriviaDatabase database = firstRun();
		database.openDatabase();
		// The argument order differs from the field order: the fourth argument comes back as
		// fifth, the fifth as sixth and the sixth as fourth. So 1,0,1,1,0,1 reads back as fourth
		// 1, fifth 1, sixth 0.
		database.updateSettings(1, 0, 1, 1, 0, 1);
		GameSettings settings = database.getSettings();
		database.close();
		assertEquals(1, settings.first);
		assertEquals(0, settings.second);
		assertEquals(1, settings.third);
		assertEquals("usebackground", 1, settings.fourth);
		assertEquals("useblackfont", 1, settings.fifth);
		assertEquals("usetranslucency", 0, settings.sixth);
	}
}
