/*
 * A mutable holder for one boolean, set by the constructor and readable or writable through its
 * public field.
 */
package melbevik.rockband.lite;

final class BooleanHolder {
    public boolean value = false;

    public BooleanHolder(boolean initialValue) {
        this.value = initialValue;
    }
}
