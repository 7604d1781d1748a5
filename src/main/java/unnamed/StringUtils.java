/*
 * String helpers that accept a CharSequence and work on it through toString or charAt, with
 * whitespace defined by CharClass.isWhitespace rather than String.trim. split and lines return
 * plain mutable ArrayLists and always add a final part, so they never return an empty list.
 * startsWith, endsWith and contains rely on String.regionMatches, which returns false instead of
 * throwing for an out-of-range offset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Text helpers; whitespace here is CharClass.isWhitespace. */
public abstract class StringUtils {
    /** Null counts as blank. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        // Empty text has no characters to test, so it also counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!CharClass.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && CharClass.isWhitespace(text.charAt(start))) {
            start++;
        }
        // The end scan stops at start. All-whitespace text such as "  " ends with start 2 and end
        // 2 and gives "".
        while (end > start && CharClass.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end).toString();
    }

    /** Strips every leading and trailing {@code c}. */
    public static String trimChar(String text, char c) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == c) {
            start++;
        }
        while (end > start && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(start, end);
    }

    /**
     * Only trailing c is removed; for example "a//" with '/' gives "a", and "///" gives "".
     */
    public static String trimEnd(String text, char c) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Splits at any of the delimiters. The last argument carries which optional arguments the
     * caller left out: with bit 4 set there is no limit; otherwise its value is the limit (at
     * most that many parts, the last one holding the rest).
     */
    public static List split(CharSequence text, char[] delimiters, int flags) {
        // Bit 4 forces limit 0, meaning unlimited; otherwise the whole flags value is the limit.
        // With limit 1 the loop never runs and the text comes back as its only part.
        int limit = (flags & 4) != 0 ? 0 : flags;
        String value = text.toString();
        ArrayList parts = new ArrayList();
        int start = 0;
        // Scanning stops once limit - 1 parts are collected, so the rest of the text, delimiters
        // included, becomes the last part. For example "a,b,c" with ',' and limit 2 gives ["a",
        // "b,c"].
        for (int i = 0; i < value.length() && (limit == 0 || parts.size() < limit - 1); i++) {
            char c = value.charAt(i);
            for (char delimiter : delimiters) {
                if (c == delimiter) {
                    // Adjacent delimiters give empty parts, and a delimiter at the very end gives
                    // a trailing empty part.
                    parts.add(value.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        // Always added, so empty text yields a single empty part.
        parts.add(value.substring(start));
        return parts;
    }

    /** Lines split at "\r\n", "\n" or "\r". */
    public static List lines(CharSequence text) {
        ArrayList lines = new ArrayList();
        String value = text.toString();
        int start = 0;
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            if (c == '\n' || c == '\r') {
                lines.add(value.substring(start, i));
                // A "\r\n" pair counts as one break because the index steps over two characters; a
                // lone '\r' or '\n' steps over one. For example "a\r\nb\n" gives ["a", "b", ""].
                i += c == '\r' && i + 1 < value.length() && value.charAt(i + 1) == '\n' ? 2 : 1;
                start = i;
            } else {
                i++;
            }
        }
        // The last segment is added even when it is empty, so text that ends in a break ends with
        // an empty line.
        lines.add(value.substring(start));
        return lines;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // When prefix is longer than text, regionMatches returns false instead of throwing.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(CharSequence text, String suffix, boolean ignoreCase) {
        String value = text.toString();
        // A suffix longer than the text makes the start offset negative, and regionMatches then
        // returns false.
        return value.regionMatches(ignoreCase, value.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean endsWith(CharSequence text, String suffix) {
        return endsWith(text, suffix, false);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        String value = text.toString();
        String part = other.toString();
        // Tries every start index at which part still fits. An empty part matches at index 0, so
        // it is contained in any text, even empty text.
        for (int i = 0; i + part.length() <= value.length(); i++) {
            if (value.regionMatches(ignoreCase, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return contains(text, other, false);
    }

    /** The index of c at or after startIndex, or -1; the last argument is unused. */
    public static int indexOf(CharSequence text, char c, int startIndex, int flags) {
        return text.toString().indexOf(c, startIndex);
    }

    /** The text before the first c, or all of it when there is none. */
    public static String substringBefore(String text, char c) {
        int index = text.indexOf(c);
        return index == -1 ? text : text.substring(0, index);
    }

    /** The text after the first delimiter, or missing when there is none. */
    public static String substringAfter(String text, String delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + delimiter.length());
    }

    public static String removePrefix(String text, String prefix) {
        // Only one leading occurrence of prefix is removed.
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }
}
