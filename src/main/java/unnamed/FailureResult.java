/*
 * Wraps a thrown exception with value equality, a matching hash, and a Failure(...) string form.
 */
package unnamed;

import java.io.Serializable;

/** The failed outcome of a call run for its result: holds what it threw. */
public class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the held exceptions with equals, which Throwable inherits from Object. Two
        // results therefore match only when they hold the same throwable, unless its class
        // overrides equals. A null exception makes this throw.
        return other instanceof FailureResult && this.exception.equals(((FailureResult) other).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ")";
    }
}
