/*
 * Consumer adapter that forwards each accepted result unchanged to CompleterHandle.set, so a
 * completer can receive the outcome of a surface request.
 */
package unnamed;

import androidx.core.util.Consumer;

/** Hands the result of a provided surface to the completer (kind 2). */
public final class SurfaceSetter implements Consumer {
    public final int kind;
    public final CompleterHandle completer;

    public SurfaceSetter(int kind, CompleterHandle completer) {
        this.kind = kind;
        this.completer = completer;
    }

    @Override
    public final void accept(Object result) {
        this.completer.set(result);
    }
}
