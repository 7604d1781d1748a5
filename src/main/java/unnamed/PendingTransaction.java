/*
 * Starts one fragment transaction when constructed, lets callers add or replace fragments on it,
 * and then commits it.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** A fragment transaction being built. */
public final class PendingTransaction {
    public final FragmentTransaction transaction;

    public PendingTransaction(FragmentHostManager manager) {
        this.transaction = manager.manager().beginTransaction();
    }

    /** op 1 adds the fragment, 2 replaces the container's fragments with it. */
    public final void addOp(int containerViewId, Fragment fragment, String tag, int op) {
        // Any op other than 2 adds the fragment, not only op 1.
        if (op == 2) {
            this.transaction.replace(containerViewId, fragment, tag);
        } else {
            this.transaction.add(containerViewId, fragment, tag);
        }
    }

    public final void commit(boolean allowStateLoss) {
        if (allowStateLoss) {
            // Allows a commit after the host has saved its state, where plain commit would throw
            // IllegalStateException; the change may then be lost when the state is restored.
            this.transaction.commitAllowingStateLoss();
        } else {
            this.transaction.commit();
        }
    }
}
