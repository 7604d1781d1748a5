/*
 * An abstract pairing of a source endpoint with a target endpoint.
 */
package unnamed;

public abstract class PairBase {
    public abstract Endpoint getSource();

    public abstract TargetEndpoint getTarget();
}
