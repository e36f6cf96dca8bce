/*
 * Immutable pair of a string key and a byte value, both fixed at construction.
 */
package unnamed;

public final class Token {

    public Token(String key, byte value) {
        this.key = key;
        this.value = value;
    }

    public final String key;
    public final byte value;
}
