package unnamed;

import java.util.Iterator;

/** The lines of a string. */
public final class StringIterator implements Iterator {
    public final Iterator lines;

    public StringIterator(String text) {
        this.lines = StringUtils.lines(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return this.lines.hasNext();
    }

    @Override
    public Object next() {
        return this.lines.next();
    }
}
