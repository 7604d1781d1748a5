package unnamed;

/** Runs each task at once on the calling thread. */
public final class ImmediateExecutor implements Executor2 {
    public static final ImmediateExecutor INSTANCE = new ImmediateExecutor();

    @Override
    public final void execute(Runnable task) {
        task.run();
    }
}
