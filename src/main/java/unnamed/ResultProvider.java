/*
 * Single-method interface that gives a Result for a request and an attempt number.
 */
package unnamed;

public interface ResultProvider {
    Result provide(RequestInfo request, int attempt);
}
