/*
 * Wraps a Runnable so a static call can run it.
 */
package unnamed;

/** Holds an action; run runs it. */
public final class ActionRunner {
    public final Runnable action;

    public ActionRunner(Runnable action) {
        this.action = action;
    }

    /**
     * Runs the action on the calling thread; a null runner throws NullPointerException.
     */
    public static void run(ActionRunner runner) {
        runner.action.run();
    }
}
