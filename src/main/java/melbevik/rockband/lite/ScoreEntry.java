/*
 * Holds one score row's rank, name, score and info as text.
 */
package melbevik.rockband.lite;

public final class ScoreEntry
{   
   String rank;
   String name;
   String score;
   String info;

}
