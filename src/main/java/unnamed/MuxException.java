/*
 * Unchecked exception thrown when the MUX transport cannot be opened or used.
 */
package unnamed;

/** The MUX transport failed or could not be opened; a retry opens a new transport. */
public final class MuxException extends IllegalStateException {
    public MuxException(String message, Throwable cause) {
        super(message, cause);
    }
}
