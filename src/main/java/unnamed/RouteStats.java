/*
 * Immutable snapshot of one route's measured quality. The constructor checks no ranges, so the
 * 0..1 loss range is kept by whoever builds it.
 */
package unnamed;

/**
 * Recorded quality of one route on one network: sample count, smoothed round-trip time and jitter
 * in ms, smoothed loss rate (0..1) and a failure score that decays on success.
 */
public final class RouteStats {
    public final int samples;
    public final double rtt;
    public final double jitter;
    public final double loss;
    public final double failures;

    public RouteStats(int samples, double rtt, double jitter, double loss, double failures) {
        this.samples = samples;
        this.rtt = rtt;
        this.jitter = jitter;
        this.loss = loss;
        this.failures = failures;
    }
}
