/*
 * A mutable slot holding one completer handle, which other code sets and reads.
 */
package unnamed;

/** Holds the completer of work that is still to finish. */
public final class CompleterHolder {
    public CompleterHandle completer;
}
