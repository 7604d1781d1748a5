/*
 * Returns the shared ImmediateExecutor instance; no new executor is made per call.
 */
package unnamed;

public abstract class Dispatchers {
    public static ImmediateExecutor immediate() {
        return ImmediateExecutor.INSTANCE;
    }
}
