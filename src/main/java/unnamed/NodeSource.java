/*
 * Random access by position, which NodeIterator reads from 0 to size() - 1.
 */
package unnamed;

/** Nodes by position. */
public interface NodeSource {
    int size();

    Object get(int index);
}
