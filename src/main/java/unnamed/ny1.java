package unnamed;

public interface ny1 extends ProtoList {
    /** A mutable copy with room for capacity elements. */
    ny1 a(int capacity);
}
