/*
 * A checked exception that carries a message and the cause of a failed detection.
 */
package unnamed;

/** A detection that failed. */
public final class DetectionException extends Exception {
    public DetectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
