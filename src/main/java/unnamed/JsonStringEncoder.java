/*
 * Builds escaped JSON string content without the surrounding quotes and returns it as a char
 * array.
 */
package unnamed;

/** Quotes text for JSON string content. */
public final class JsonStringEncoder {
    public static final JsonStringEncoder INSTANCE = new JsonStringEncoder();

    /** text with '"', '\\' and control characters escaped. */
    public static char[] quoteAsString(String text) {
        // Eight extra slots leave room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The position of c in "\b\t\n\f\r" picks the letter at the same position in "btnfr".
            // For example, a newline is at index 2 and becomes backslash n.
            int shortEscape = "\b\t\n\f\r".indexOf(c);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (shortEscape >= 0) {
                sb.append('\\').append("btnfr".charAt(shortEscape));
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        char[] quoted = new char[sb.length()];
        sb.getChars(0, sb.length(), quoted, 0);
        return quoted;
    }
}
