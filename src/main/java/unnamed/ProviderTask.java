/*
 * Returns the client options' instance id whatever kind was given, because call never reads the
 * kind field.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Kind 2: the library instance id of the client options. */
public final class ProviderTask implements Callable {
    public final Object target;
    public final int kind;

    public ProviderTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return ((ClientOptions) this.target).instanceId();
    }
}
