/*
 * Wraps a Throwable as the failure form of FailureResult.
 */
package unnamed;

public final class OutcomeFailure extends FailureResult {
    public OutcomeFailure(Throwable exception) {
        super(exception);
    }
}
