/*
 * One Comparator whose kind chooses the rule: kind 0 ranks networks by transport score, highest
 * first; kind 3 compares keys given by a selector; kind 5 ranks candidates by route stats. The
 * argument's type must match the kind, or compare throws ClassCastException, and any other kind
 * throws IllegalStateException.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.Comparator;

/** A comparator picked by kind; each kind reads its own argument. */
public final class ComparatorDelegate implements Comparator {
    public final int kind;
    public final Object argument;

    public ComparatorDelegate(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                // Networks, highest transport score first.
                ConnectivityManager cm = (ConnectivityManager) this.argument;
                // second's score is compared against first's to reverse the order: scores of 3 for
                // first and 1 for second give compare(1, 3) = -1, so first sorts earlier.
                return Integer.compare(NetworkUtils.getTransportScore(cm, (Network) second), NetworkUtils.getTransportScore(cm, (Network) first));
            }
            case 3: {
                // Orders by the key that the selector gives each element; null keys come first.
                FailureCallback selector = (FailureCallback) this.argument;
                // The selector runs twice per comparison, once per element, so a costly key is
                // recomputed every time.
                return Equality.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
            }
            case 5: {
                // Candidates by their recorded route stats: lower failure score, then lower loss,
                // then lower round-trip time.
                FailureCallback stats = (FailureCallback) this.argument;
                RouteStats a = (RouteStats) stats.invoke(first);
                RouteStats b = (RouteStats) stats.invoke(second);
                // Double.compare places NaN after every number, so a NaN failure score sorts last.
                int byFailures = Double.compare(a.failures, b.failures);
                if (byFailures != 0) {
                    return byFailures;
                }
                int byLoss = Double.compare(a.loss, b.loss);
                // Ties fall through: failures of 1.0 and 1.0 with losses of 0.1 and 0.2 return -1
                // before rtt is read.
                return byLoss != 0 ? byLoss : Double.compare(a.rtt, b.rtt);
            }
            default:
                throw new IllegalStateException("Unknown comparator kind " + this.kind);
        }
    }
}
