/*
 * call ignores kind and asks TokenProvider's shared instance for a token keyed by the target's
 * module name.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Kind 3: the version of a library client's module. */
public final class CallableTask implements Callable {
    public final int kind;
    public final Object target;

    public CallableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        // The target must be a BarcodeInput, or the cast throws ClassCastException.
        return TokenProvider.instance.getToken(((BarcodeInput) this.target).moduleName);
    }
}
