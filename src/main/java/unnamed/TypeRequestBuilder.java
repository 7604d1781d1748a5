/*
 * An abstract RequestBuilder that adds no members of its own.
 */
package unnamed;

public abstract class TypeRequestBuilder extends RequestBuilder {
}
