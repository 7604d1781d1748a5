/*
 * ResultProvider whose provide method returns null for every request and index.
 */
package unnamed;

public final class NullProvider implements ResultProvider {
    @Override
    public final Result provide(RequestInfo oh, int i) {
        return null;
    }
}
