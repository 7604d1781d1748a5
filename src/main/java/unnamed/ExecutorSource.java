/*
 * Exposes the immediate executor inherited from Dispatchers as the default executor.
 */
package unnamed;

public abstract class ExecutorSource extends Dispatchers {
    public static ImmediateExecutor defaultExecutor() {
        return immediate();
    }
}
