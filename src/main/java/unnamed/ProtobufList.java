/*
 * Extends ProtoList with a way to get a mutable, resized copy.
 */
package unnamed;

public interface ProtobufList extends ProtoList {
    /** A mutable copy with room for capacity elements. */
    ProtobufList mutableCopyWithCapacity(int capacity);
}
