/*
 * Pairs a matcher with the input it ran on, so the match can be read later.
 */
package unnamed;

import java.util.regex.Matcher;

/** A match of a Regex in input. */
public final class RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
