/*
 * Adds no behaviour; the constructor passes the text straight to LineIterator.
 */
package unnamed;

/** LineIterator under the name IterableAdapter uses. */
public final class StringIterator extends LineIterator {
    public StringIterator(String text) {
        super(text);
    }
}
