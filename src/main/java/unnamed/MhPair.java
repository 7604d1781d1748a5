/*
 * Mutable pair of Handle references, start and end, initially null.
 */
package unnamed;

public final class MhPair {
    public Handle start;
    public Handle end;
}
