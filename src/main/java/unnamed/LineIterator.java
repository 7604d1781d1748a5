/*
 * Iterator over the lines StringUtils.lines gives for the text. The underlying iterator is
 * obtained at construction, and the two methods only forward to it.
 */
package unnamed;

import java.util.Iterator;

/** The lines of a text, split at "\r\n", "\n" or "\r". */
public class LineIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public LineIterator(CharSequence text) {
        this.lines = StringUtils.lines(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
