/*
 * An immutable list of exactly one element read from a shared array. Elements sit two slots apart
 * from offset, so index i maps to slot offset + 2i.
 */
package unnamed;

public final class SingletonList extends BaseImmutableList {
  public final transient Object[] array;
  public final transient int offset;
  public final transient int size;

  public SingletonList(Object[] elements, int offset_) {
    array = elements;
    offset = offset_;
    size = 1;
  }

  @Override
  public final Object get(int index) {
    // With size fixed at 1, only index 0 passes this check; offset 3 then reads array[3].
    IndexChecks.checkIndex(index, size);
    // elements sit in every second slot, starting at offset
    Object element = array[index + index + offset];
    // getClass throws NullPointerException for a null element, so a null slot fails here instead
    // of being returned.
    element.getClass();
    return element;
  }

  @Override
  public final int size() {
    return size;
  }
}
