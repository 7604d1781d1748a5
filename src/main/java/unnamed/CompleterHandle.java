/*
 * Forwards set and setException to the future it holds.
 */
package unnamed;

/** Completes the future it was made for; tag describes the work for debugging. */
public final class CompleterHandle {
    public Object tag;
    public ResultFuture future;
    public Object cancellation;

    public final boolean set(Object value) {
        ResultFuture target = this.future;
        // With no future set, the call does nothing and returns false.
        return target != null && target.set(value);
    }

    public final boolean complete(Object value) {
        // The same as set; both names complete the future with a value.
        return set(value);
    }

    public final boolean setException(Throwable error) {
        ResultFuture target = this.future;
        return target != null && target.setException(error);
    }
}
