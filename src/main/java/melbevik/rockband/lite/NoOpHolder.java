/*
 * Declares an empty final class with no fields or methods.
 */
package melbevik.rockband.lite;

public final class NoOpHolder
{
}
