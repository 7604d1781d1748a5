/*
 * A callback that takes one value and returns a result, which callers may ignore.
 */
package unnamed;

/** A one-argument callback (a socket to protect, a message to report, a payload to deliver). */
public interface FailureCallback {
    Object invoke(Object value);
}
