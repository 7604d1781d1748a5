/*
 * Creates its OptionalValue task up front; setException only delegates to it, so the complete-once
 * rule is kept by OptionalValue.
 */
package unnamed;

/** Completes its task once, with a result or an exception. */
public final class TaskCompleter {
    public final OptionalValue task = new OptionalValue();

    public final void setException(Exception exception) {
        this.task.setException(exception);
    }
}
