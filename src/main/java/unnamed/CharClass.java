/*
 * Static character checks: a wider whitespace test, and a radix guard that throws on values
 * outside the allowed range.
 */
package unnamed;

public abstract class CharClass {
    /** Java whitespace or a Unicode space character such as the no-break space. */
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Accepts 2..36 inclusive; 1 or 37 throws IllegalArgumentException, and the message gives the
     * allowed range.
     */
    public static void checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
    }
}
