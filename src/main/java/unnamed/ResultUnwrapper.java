/*
 * Static helpers that treat an Object either as a plain value or as a FailureResult wrapping a
 * Throwable, plus an instance hook, unwrap, that returns null unless overridden.
 */
package unnamed;

/** Helpers for a call's outcome held as Object: the value itself, or a FailureResult. */
public abstract class ResultUnwrapper {
    public static Object createFailure(Throwable exception) {
        return new FailureResult(exception);
    }

    public static boolean isFailure(Object result) {
        return result instanceof FailureResult;
    }

    public static Throwable exceptionOrNull(Object result) {
        // Also null for a plain value, including a null value, so a null result doesn't mean
        // failure.
        return result instanceof FailureResult ? ((FailureResult) result).exception : null;
    }

    /** Introspectors override this: the content serializer that member's annotations name, or null. */
    public Object unwrap(AnnotatedMember member) {
        return null;
    }
}
