/*
 * Kind 4 maps a RoutePoolRegion to its endpoints and kind 5 maps an EndpointCandidate to its
 * priority; any other kind returns the value unchanged. A value of the wrong type throws
 * ClassCastException.
 */
package unnamed;

/** Key and mapping functions of MobileConfigParser, picked by kind. */
public final class Selector implements FailureCallback {
    public final int kind;

    public Selector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 4:
                return ((RoutePoolRegion) value).endpoints;
            case 5:
                return ((EndpointCandidate) value).priority;
            default:
                return value;
        }
    }
}
