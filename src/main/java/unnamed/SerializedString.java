/*
 * Holds a non-null string for JSON output, computing its quoted character form on first request
 * and caching it. Equality and hash follow the string, and only objects of exactly this class
 * compare equal.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedString implements Serializable {
    public static final JsonStringEncoder CHAR_CONVERTER = JsonStringEncoder.INSTANCE;
    public char[] cachedChars;
    public final String value;

    public SerializedString(String value) {
        if (value != null) {
            this.value = value;
            return;
        }
        // If Console.s returns, throw null raises a NullPointerException, so construction never
        // succeeds with null.
        Console.s("Null String illegal for SerializedString");
        throw null;
    }

    public final char[] asQuotedChars() {
        char[] chars = this.cachedChars;
        // Later calls hand back the same cached array, so callers must not modify it.
        if (chars != null) {
            return chars;
        }
        CHAR_CONVERTER.getClass();
        char[] quoted = JsonStringEncoder.quoteAsString(this.value);
        this.cachedChars = quoted;
        return quoted;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != SerializedString.class) {
            return false;
        }
        return this.value.equals(((SerializedString) obj).value);
    }
}
