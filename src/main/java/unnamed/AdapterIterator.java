/*
 * Turns a reader into an iterator that reads one line ahead at most, and wraps read errors as
 * unchecked ones.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** The lines of the BufferedReader that adapter holds, read as they are asked for. */
public final class AdapterIterator implements Iterator {
    public final BufferedReader reader;
    public String nextLine;
    public boolean done;

    public AdapterIterator(IterableAdapter adapter) {
        // adapter.source must be a BufferedReader, or the cast throws ClassCastException here at
        // construction.
        this.reader = (BufferedReader) adapter.source;
    }

    @Override
    public boolean hasNext() {
        // Reads only when no line is waiting and the end has not been seen, so repeated hasNext
        // calls never consume extra lines.
        if (this.nextLine == null && !this.done) {
            try {
                this.nextLine = this.reader.readLine();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Once readLine returns null, done stays true and the reader is never read again.
            this.done = this.nextLine == null;
        }
        return this.nextLine != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String line = this.nextLine;
        // Clearing the slot makes the next hasNext read a fresh line; for a reader holding "a\nb"
        // this yields "a", then "b", then NoSuchElementException.
        this.nextLine = null;
        return line;
    }
}
