package melbevik.rockband.lite;

/**
 * Holds six integer values.
 *
 */
public final class CounterBlock
{
	/**
	 * The six values are package-private and default to 0; only third is read in the shown code,
	 * where 1 turns on showing the correct answer.
	 */
	int first;
	int second;
	int third;
	int fourth;
	int fifth;
	int sixth;
}
