package unnamed;

/** Completes its task once, with a result or an exception. */
public final class TaskCompleter {
    public final Task task = new Task();

    public final void setException(Exception exception) {
        this.task.setException(exception);
    }

    public static final class Task {
        public boolean complete;
        public Object result;
        public Exception exception;

        public final synchronized void setResult(Object result) {
            if (!this.complete) {
                this.complete = true;
                this.result = result;
            }
        }

        public final synchronized void setException(Exception exception) {
            if (!this.complete) {
                this.complete = true;
                this.exception = exception;
            }
        }
    }
}
