/*
 * A FailureResult subtype that adds no state beyond the thrown exception.
 */
package unnamed;

public final class ErrorWrapper extends FailureResult {
    public ErrorWrapper(Throwable exception) {
        super(exception);
    }
}
