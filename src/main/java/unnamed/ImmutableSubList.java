/*
 * Read-only window of length elements over another immutable list, starting offset elements into
 * it and sharing its backing array. Indices are checked against the window, then shifted. With
 * delegate start 5, offset 2 and length 3, the window spans 7 to 10 of the array and get(1) reads
 * delegate index 3.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableListBase {
    public final transient int length;
    public final transient int offset;
    public final ImmutableListBase delegate;

    public ImmutableSubList(ImmutableListBase delegate, int offset, int length) {
        this.delegate = delegate;
        this.length = length;
        this.offset = offset;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkIndex(index, this.length);
        return this.delegate.get(index + this.offset);
    }

    @Override
    public final int getEndIndex() {
        return this.delegate.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final int getStartIndex() {
        return this.delegate.getStartIndex() + this.offset;
    }

    @Override
    public final Object[] internalArray() {
        return this.delegate.internalArray();
    }

    @Override
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        IndexChecks.checkRange(fromIndex, toIndex, this.length);
        // Asks the delegate for the shifted range directly instead of wrapping this view again, so
        // nested sublists stay one level deep over the delegate.
        return this.delegate.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
