/*
 * A minimal future contract: register listeners paired with an executor, or block for the value.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A result that arrives later; its listeners run on their executors once it is done. */
public interface FutureWrapper {
    void addListener(Runnable listener, Executor executor);

    /**
     * Waits for the result. A failure is thrown as a CompletionException holding the cause, a
     * cancellation as a CancellationException.
     */
    Object get();
}
