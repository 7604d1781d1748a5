/*
 * Scans for every delimiter string with String.indexOf and keeps the leftmost hit. It returns that
 * hit's index and length, which DelimitedRangesIterator uses to cut ranges.
 */
package unnamed;

import java.util.List;

/** Finds the first of the delimiters in a text. */
public final class DelimiterMatcher {
    public final List delimiters;

    public DelimiterMatcher(int kind, List delimiters) {
        this.delimiters = delimiters;
    }

    /** {index, length} of the earliest delimiter at or after from (the first listed wins a tie), or null. */
    public int[] find(CharSequence input, int from) {
        String text = input.toString();
        int[] best = null;
        for (Object delimiter : this.delimiters) {
            // Each delimiter is searched separately from from, so the work grows with the number
            // of delimiters times the text length.
            int index = text.indexOf((String) delimiter, from);
            if (index >= 0 && (best == null || index < best[0])) {
                best = new int[]{index, ((String) delimiter).length()};
            }
        }
        return best;
    }
}
