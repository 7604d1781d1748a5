/*
 * A Producer whose invoke returns a List in one of three ways, chosen by kind. Kind 0 returns the
 * held object cast to List. Kind 1 calls a wrapped Producer and turns SSLPeerUnverifiedException
 * into EmptyList.INSTANCE. Any other kind resolves a ListSource through ProcessUtils.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class LazyListSupplier
extends FunctionBase
implements Producer {
    public final int kind;
    public final Object source;

    public LazyListSupplier(int n, Object object) {
        super(0);
        this.kind = n;
        this.source = object;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        Object object = this.source;
        switch (n) {
            default: {
                return ProcessUtils.resolve((ListSource)object);
            }
            case 1: {
                List list;
                try {
                    // The producer may throw this checked exception without declaring it
                    if (false) {
                        throw (SSLPeerUnverifiedException)null;
                    }
                    list = (List)((Producer)object).invoke();
                }
                catch (SSLPeerUnverifiedException exception) {
                    // A failed peer verification yields an empty list instead of an exception, so
                    // callers cannot tell it from a truly empty result; other exceptions still
                    // propagate.
                    list = EmptyList.INSTANCE;
                }
                return list;
            }
            // Kind 0 leaves the switch and reaches the cast below.
            case 0: 
        }
        return (List)object;
    }
}
