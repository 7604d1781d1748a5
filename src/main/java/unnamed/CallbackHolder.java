/*
 * Keeps a single callback object that is set once and never replaced.
 */
package unnamed;

/** Holds the callback that camera events are forwarded to. */
public final class CallbackHolder {
    public final Object callback;

    public CallbackHolder(Object callback) {
        this.callback = callback;
    }
}
