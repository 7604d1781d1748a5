/*
 * Pulls the first key match out of free text using one shared compiled pattern.
 */
package unnamed;

/** Finds a connection key in a link or a shared text. */
public abstract class LinkParser {
    /**
     * Matches the scheme, with or without +gzip, then one or more URL-safe base64 characters and
     * optional '=' padding. Text around the match is ignored.
     */
    public static final Regex sink = new Regex("allalia(\\+gzip)?://[A-Za-z0-9_-]+=*");

    /** The first allalia:// or allalia+gzip:// key in text, or null. */
    public static String extractPayload(String text) {
        if (text == null) {
            return null;
        }
        RegexMatch match = Regex.a(sink, text);
        // group() returns the whole match, scheme included.
        return match == null ? null : match.matcher.group();
    }
}
