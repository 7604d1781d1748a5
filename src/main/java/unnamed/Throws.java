/*
 * Static throw helpers. illegalArgument casts c to a char, so ("size ", 5, ')') gives the message
 * "size 5)".
 */
package unnamed;

public abstract class Throws {
    /** An argument check that failed: the message is prefix, value and the char c. */
    public static void illegalArgument(String prefix, int value, int c) {
        throw new IllegalArgumentException(prefix + value + (char) c);
    }

    public static void illegalState() {
        throw new IllegalStateException();
    }
}
