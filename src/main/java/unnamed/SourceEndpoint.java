/*
 * Abstract subtype of Endpoint that adds no members of its own.
 */
package unnamed;

public abstract class SourceEndpoint extends Endpoint {
}
