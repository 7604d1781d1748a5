/*
 * Static helpers that chain futures through a CompleterHandle whose future is the returned
 * ResultFuture. transformAsync waits on its input, runs the function, then hands the function's
 * future to propagate, which copies its outcome into the completer. failWith maps each exception
 * to a cancel or a failure.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

/** Helpers that build futures from futures. */
public abstract class AddressNormalizer {
    /** A finished future of the list. */
    public static SessionStepFuture c(List list) {
        // Wraps the list as-is with 0 as the first constructor argument.
        return new SessionResult(0, list);
    }

    /**
     * The same chain as transformAsync, wrapped in a FluentFuture.
     */
    public static FluentFuture f(FutureWrapper input, ConfigListener function, Executor executor) {
        return new FluentFuture(transformAsync(input, function, executor));
    }

    /**
     * Once input is done, function runs on executor with its value, and the result is the future
     * that function returns. A failure of either step fails the result.
     */
    public static ResultFuture transformAsync(final FutureWrapper input, final ConfigListener function, Executor executor) {
        final CompleterHandle completer = new CompleterHandle();
        final ResultFuture output = new ResultFuture(completer);
        // Links the completer to its output before any listener can fire, since propagate and
        // failWith read completer.future.
        completer.future = output;
        // The listener runs on executor when input finishes, so function runs there, never on the
        // calling thread unless executor does so.
        input.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // The second step passes false, so cancelling the output does not reach the
                    // function's future, and ImmediateExecutor copies the result on whichever
                    // thread finishes it.
                    propagate(false, function.apply(input.get()), completer, ImmediateExecutor.INSTANCE);
                } catch (Exception e) {
                    // Catches checked exceptions as well, so a failing input.get or a throwing
                    // function both end the output future.
                    failWith(completer, e);
                }
            }
        }, executor);
        return output;
    }

    /**
     * Passes the outcome of input on to completer. With propagateCancellation, cancelling the
     * completer's future cancels input too.
     */
    public static void propagate(boolean propagateCancellation, final FutureWrapper input, final CompleterHandle completer, Executor executor) {
        input.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only RuntimeException is caught here, so failures from get reach failWith
                    // only when unchecked.
                    completer.set(input.get());
                } catch (RuntimeException e) {
                    failWith(completer, e);
                }
            }
        }, executor);
        // Null when the completer was never linked to a future, in which case no cancellation link
        // is made.
        final ResultFuture output = completer.future;
        // Cancellation flows back only for ResultFuture inputs; other input types keep running
        // after the output is cancelled.
        if (propagateCancellation && output != null && input instanceof ResultFuture) {
            output.addListener(new Runnable() {
                @Override
                public void run() {
                    // Any completion of output fires this listener; it acts only on cancellation,
                    // and cancel(true) may interrupt the input's running work.
                    if (output.isCancelled()) {
                        ((ResultFuture) input).cancel(true);
                    }
                }
            }, ImmediateExecutor.INSTANCE);
        }
    }

    private static void failWith(CompleterHandle completer, Exception error) {
        // A cancellation cancels the output without interrupting; cancel(false) never interrupts a
        // running task.
        if (error instanceof CancellationException) {
            completer.future.cancel(false);
        } else if (error instanceof CompletionException && error.getCause() != null) {
            completer.setException(error.getCause());
        } else {
            completer.setException(error);
        }
    }
}
