/*
 * A single method that may throw any checked exception while building its future.
 */
package unnamed;

/** One asynchronous step: turns a value into a future of the next value. */
public interface ConfigListener {
    FutureWrapper apply(Object input) throws Exception;
}
