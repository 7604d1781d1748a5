/*
 * Builds a ResultFuture and its completer, linked to each other, before handing the completer to
 * the resolver.
 */
package unnamed;

public abstract class FutureAdapter {
    /** A future completed by whatever the resolver does with its completer. */
    public static ResultFuture getFuture(Tagged resolver) {
        CompleterHandle completer = new CompleterHandle();
        ResultFuture future = new ResultFuture(completer);
        completer.future = future;
        // The default tag is the resolver's class, and a non-null describe result replaces it.
        completer.tag = resolver.getClass();
        try {
            Object tag = resolver.describe(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            // An Exception from describe fails the future instead of escaping, so the caller still
            // gets a future. An Error still propagates.
            future.setException(e);
        }
        return future;
    }
}
