/*
 * Has no state of its own; EMPTY is the one shared instance.
 */
package unnamed;

/** A repeated enum field's numbers. */
public final class FlagSet {
    public static final FlagSet EMPTY = new FlagSet();
}
