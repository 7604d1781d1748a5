/*
 * Singleton marker: the private constructor makes INSTANCE the only object, so callers can compare
 * by identity.
 */
package unnamed;

public final class Success {
    public static final Success INSTANCE = new Success();

    private Success() {
    }
}
