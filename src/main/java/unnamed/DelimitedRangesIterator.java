/*
 * Splits the input lazily. hasNext asks the matcher for the next delimiter and stores the text
 * before it as a pending item, and next hands that item out and clears it. A nextSearchIndex of -1
 * marks that the final range has already been produced.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Gives each range of a DelimitedRanges as a MatchItem (first..last). */
public final class DelimitedRangesIterator implements Iterator {
    public final DelimitedRanges ranges;
    public int nextSearchIndex;
    public int currentStart;
    public int counter;
    public MatchItem nextItem;

    public DelimitedRangesIterator(DelimitedRanges ranges) {
        this.ranges = ranges;
    }

    @Override
    public boolean hasNext() {
        if (this.nextItem == null && this.nextSearchIndex >= 0) {
            CharSequence input = this.ranges.input;
            int[] match = null;
            // The counter counts ranges, so with limit 2 the second range is the last one and
            // takes the rest of the input, delimiters included.
            boolean last = (this.ranges.limit > 0 && ++this.counter >= this.ranges.limit) || this.nextSearchIndex > input.length()
                    || (match = this.ranges.matcher.find(input, this.nextSearchIndex)) == null;
            if (last) {
                // Input that ends in a delimiter gives an empty last range: "abc," ends with first
                // 4 and last 3.
                this.nextItem = new MatchItem(this.currentStart, input.length() - 1, 1);
                this.nextSearchIndex = -1;
            } else {
                // Example: "a,b" split on "," first gives 0..0. currentStart then becomes 2, and
                // since no further match exists, the last range is 2..2.
                this.nextItem = new MatchItem(this.currentStart, match[0] - 1, 1);
                this.currentStart = match[0] + match[1];
                // An empty match moves the search on by one so that it cannot match there again.
                this.nextSearchIndex = this.currentStart + (match[1] == 0 ? 1 : 0);
            }
        }
        return this.nextItem != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        MatchItem item = this.nextItem;
        this.nextItem = null;
        return item;
    }
}
