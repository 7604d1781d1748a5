/*
 * Keeps the input, the cap and the matcher. Each iterator() call returns a fresh
 * DelimitedRangesIterator, so the same ranges can be walked more than once.
 */
package unnamed;

import java.util.Iterator;

/** The ranges of input between delimiter matches; a limit above 0 caps their number. */
public final class DelimitedRanges implements SequenceSource {
    public final CharSequence input;
    public final int limit;
    public final DelimiterMatcher matcher;

    public DelimitedRanges(CharSequence input, int limit, DelimiterMatcher matcher) {
        this.input = input;
        this.limit = limit;
        this.matcher = matcher;
    }

    @Override
    public Iterator iterator() {
        return new DelimitedRangesIterator(this);
    }
}
