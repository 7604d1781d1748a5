/*
 * Holds one value that setState replaces under the object's lock, with an odd/even sequence
 * counter that folds overlapping updates into the call already in progress.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ConflatedState {

    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(ConflatedState.class, Object.class, "_state");

    private volatile Object _state;
    public int sequence;

    public final void setState(Object obj) {
        if (obj == null) {
            obj = NullMarker.INSTANCE;
        }
        int expected;
        synchronized (this) {
            if (Equality.areEqual(stateUpdater.get(this), obj)) {
                return;
            }
            stateUpdater.set(this, obj);
            int current = this.sequence;
            // Odd means another caller is in its finishing loop; adding 2 keeps the counter odd
            // but changed (1 becomes 3), so that caller loops again.
            if ((current & 1) != 0) {
                this.sequence = current + 2;
                return;
            }
            expected = current + 1;
            this.sequence = expected;
        }
        // Repeats until the counter is unchanged since the last read, then makes it even: expected
        // 1, reads 3, retries, reads 3 again, sets 4.
        while (true) {
            synchronized (this) {
                int current = this.sequence;
                if (current != expected) {
                    expected = current;
                } else {
                    this.sequence = expected + 1;
                    return;
                }
            }
        }
    }

    public ConflatedState(Object obj) {
        this._state = obj;
    }
}
