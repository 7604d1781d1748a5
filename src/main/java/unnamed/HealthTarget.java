/*
 * Immutable value describing where the entry health check sends its request and which responses
 * count as healthy. Every field is set once by the constructor and read directly.
 */
package unnamed;

import java.util.Set;

/** Where the entry health check sends its request and what it accepts as healthy. */
public final class HealthTarget {
    public final String host;
    public final int port;
    public final String path;
    public final String expectedBody;
    /**
     * Raw set, so this class does not fix the type of its elements.
     */
    public final Set acceptedStatuses;

    public HealthTarget(String host, int port, String path, String expectedBody, Set acceptedStatuses) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.expectedBody = expectedBody;
        this.acceptedStatuses = acceptedStatuses;
    }
}
