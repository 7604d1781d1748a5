/*
 * Marks a java.util.List as a protobuf list without adding methods.
 */
package unnamed;

import java.util.List;

public interface ProtoList extends List {
}
