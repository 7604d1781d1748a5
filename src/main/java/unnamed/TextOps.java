/*
 * Adds string-delimited splitting and a limit check to the StringUtils helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class TextOps extends StringUtils {
    public static void requireNonNegativeLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    /** Splits at delimiter (not empty); a limit above 0 caps the parts, the last holding the rest. */
    public static List splitToList(CharSequence text, String delimiter, int limit) {
        requireNonNegativeLimit(limit);
        String value = text.toString();
        ArrayList parts = new ArrayList();
        int start = 0;
        int index;
        // The limit is checked before each search, so "a::b::c" with "::" and limit 2 gives ["a",
        // "b::c"]. An empty delimiter would match at the same start forever unless a limit stops
        // it, which is why the delimiter must not be empty.
        while ((limit == 0 || parts.size() < limit - 1) && (index = value.indexOf(delimiter, start)) >= 0) {
            parts.add(value.substring(start, index));
            start = index + delimiter.length();
        }
        // The rest is always added, so text without the delimiter comes back as a single part.
        parts.add(value.substring(start));
        return parts;
    }

    public static boolean containsChar(CharSequence text, char c) {
        return text.toString().indexOf(c) >= 0;
    }

    /**
     * Same as StringUtils.split, including the use of flags bit 4 and the limit.
     */
    public static List splitOnChars(CharSequence text, char[] delimiters, int flags) {
        return split(text, delimiters, flags);
    }
}
