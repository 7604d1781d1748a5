/*
 * Callback interface for starting asynchronous work that reports through a CompleterHandle;
 * starting the work may throw.
 */
package unnamed;

/** Starts work that completes the given completer; returns a tag that describes the work. */
public interface Tagged {
    Object describe(CompleterHandle completer) throws Exception;
}
