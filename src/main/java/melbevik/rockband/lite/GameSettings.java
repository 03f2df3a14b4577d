package melbevik.rockband.lite;

/**
 * Holds six integer values.
 *
 */
public final class GameSettings
{
	/**
	 * The six values are package-private and default to 0; TriviaDatabase.getSettings() fills them
	 * from the settings columns soundeffect, backgroundmusic, displayanswer (1 shows the correct
	 * answer), usebackground, useblackfont and usetranslucency (1 = opaque skins), in that order.
	 */
	int first;
	/**
	 * second, third and fourth follow the column order given above; reordering shifts their
	 * meaning.
	 */
	int second;
	int third;
	int fourth;
	int fifth;
	int sixth;
}
