package unnamed;

import java.util.regex.Matcher;

/** A match of a Regex in input. */
public final class hk0 {
    public final Matcher matcher;
    public final CharSequence input;

    public hk0(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
