/*
 * Counts down a shared latch when a relay response carries the same id as the probe query.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/** Waits for the relay's answer to a probe DNS query: an answer with the query's id opens the latch. */
public final class PendingProbe implements FailureCallback {
    private final byte[] query;
    private final CountDownLatch latch;

    public PendingProbe(byte[] query, CountDownLatch latch) {
        this.query = query;
        this.latch = latch;
    }

    @Override
    public Object invoke(Object value) {
        byte[] response = (byte[]) value;
        // The first two bytes of a DNS message are its id. A response shorter than 2 bytes never
        // matches, and any non-matching response is ignored without error.
        if (response.length >= 2 && response[0] == query[0] && response[1] == query[1]) {
            latch.countDown();
        }
        return Success.INSTANCE;
    }
}
