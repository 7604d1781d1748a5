/*
 * A thin entry point that forwards mapping a future's value to AddressNormalizer.transformAsync.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class Futures {
    /** Once input is done, function maps its value on executor. */
    public static FutureHandler transform(FutureWrapper input, ConfigListener function, Executor executor) {
        return AddressNormalizer.transformAsync(input, function, executor);
    }
}
