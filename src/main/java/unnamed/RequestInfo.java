/*
 * Carries no state, so instances differ only by identity.
 */
package unnamed;

public final class RequestInfo {
}
