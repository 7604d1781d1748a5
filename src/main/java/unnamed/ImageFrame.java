/*
 * close is redeclared without a throws clause, so callers need not catch Exception.
 */
package unnamed;

/** An image from the camera; it must be closed when done with. */
public interface ImageFrame extends AutoCloseable {
    @Override
    void close();
}
