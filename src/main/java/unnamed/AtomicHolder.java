/*
 * One public mutable reference, null until set, with no synchronization of its own.
 */
package unnamed;

public final class AtomicHolder {
    public Object state;
}
