/*
 * Passes each observed value, unchanged, to the callback's invoke and drops invoke's return value;
 * every kind behaves the same.
 */
package unnamed;

import androidx.lifecycle.Observer;

/** Hands each observed value to a callback. */
public final class ObserverAdapter implements Observer<Object> {
    public final FailureCallback callback;
    public final int kind;

    public ObserverAdapter(FailureCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        this.callback.invoke(value);
    }
}
