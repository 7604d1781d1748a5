/*
 * Mutable retry and attempt counters, plus a volatile stopped flag whose writes other threads see.
 */
package unnamed;

public final class RetryState {

    public int retries, attempts; public volatile boolean stopped;
}
